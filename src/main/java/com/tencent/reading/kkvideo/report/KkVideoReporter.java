package com.tencent.reading.kkvideo.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

import java.util.Properties;

/**
 * Boss reports of the video pages: clicks, plays, likes, shares and exposures of the video cards,
 * the detail page and the player. Each report is one event with the area and element that were
 * touched plus the video id and its algorithm info.
 */
public class KkVideoReporter {

    private static final String EVENT_CLICK = "boss_kb_video_element_click";
    private static final String EVENT_EXPOSURE = "boss_kb_video_element_exposure";
    private static final String EVENT_PAGE = "boss_kb_video_page_exposure";
    private static final String EVENT_PLAY = "boss_kb_video_play";
    private static final String EVENT_ERROR = "boss_kb_video_parse_error";
    private static final String EVENT_PRELOAD = "boss_kb_video_preload_result";
    private static final String EVENT_DEFINITION = "boss_kb_video_definition_switch";
    private static final String EVENT_CACHE_PLAY = "boss_kb_video_cache_play";

    private static final String[] ELEMENT_KEYS = {"area", "element", "state", "vid", "alginfo", "extra", "source"};

    private KkVideoReporter() {
    }

    /**
     * Sends one event; the arguments after the event name are key/value pairs. A null value is
     * sent as an empty string.
     */
    private static void send(Context context, String event, String... keyValues) {
        Properties props = new Properties();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i] != null) {
                    props.setProperty(keyValues[i], keyValues[i + 1] != null ? keyValues[i + 1] : "");
                }
            }
        }
        BossReporter.trackEventWithProps(context != null ? context : Application.getInstance(), event, props);
    }

    /** The values fill area, element, state, vid, alginfo, extra and source in that order. */
    private static void sendElement(String event, String... values) {
        int count = Math.min(values.length, ELEMENT_KEYS.length);
        String[] keyValues = new String[count * 2];
        for (int i = 0; i < count; i++) {
            keyValues[i * 2] = ELEMENT_KEYS[i];
            keyValues[i * 2 + 1] = values[i];
        }
        send(null, event, keyValues);
    }

    public static String buildVideoKey(String vid) {
        return TextUtils.isEmpty(vid) ? "" : "vid=" + vid;
    }

    public static String getReportExtra(String vid) {
        return buildVideoKey(vid);
    }

    /** area, element and up to five more values (state, vid, alginfo, extra, source). */
    public static void report(String... values) {
        if (values == null || values.length == 0) {
            return;
        }
        if (values.length == 3 && values[0] != null && values[0].startsWith("boss_")) {
            send(null, values[0], values[1], values[2]);
            return;
        }
        sendElement(EVENT_CLICK, values);
    }

    /** A named boss event with key/value pairs. */
    public static void report(Context context, String event, String... keyValues) {
        send(context, event, keyValues);
    }

    public static void report(String element, String chlid, String vid, VideosEntity entity) {
        send(null, EVENT_CLICK, "area", "videoBigCard", "element", element, "chlid", chlid, "vid", vid,
                "alginfo", entity != null ? entity.getAlginfo() : "");
    }

    public static void report(String event, String itemId, String shareChannel, boolean isAutoPlay, String from) {
        send(null, event, "id", itemId, "share_channel", shareChannel, "auto_play", isAutoPlay ? "1" : "0", "from", from);
    }

    public static void report(String event, String itemId, boolean isAutoPlay, String where, String from) {
        send(null, event, "id", itemId, "auto_play", isAutoPlay ? "1" : "0", "where", where, "from", from);
    }

    /** A play start; tells whether the video came from the local cache. */
    public static void report(Item item, String cachePath, boolean cached, Context context, String channelId) {
        send(context, EVENT_CACHE_PLAY, "id", item != null ? item.getId() : "", "cache_path", cachePath,
                "cached", cached ? "1" : "0", "chlid", channelId);
    }

    public static void reportClick(String... values) {
        sendElement(EVENT_CLICK, values);
    }

    public static void reportButtonClick(String area, String element) {
        sendElement(EVENT_CLICK, area, element);
    }

    public static void reportStateClick(String area, String element, String state, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, state, vid, alginfo, extra);
    }

    public static void reportAreaClick(String area, String element, String state, String vid, String alginfo, String extra, String source) {
        sendElement(EVENT_CLICK, area, element, state, vid, alginfo, extra, source);
    }

    public static void reportWithAlg(String... values) {
        sendElement(EVENT_CLICK, values);
    }

    public static void reportInterest(String area, String element, String state, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, state, vid, alginfo, extra);
    }

    public static void reportCollect(String area, String element, String state, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, state, vid, alginfo, extra);
    }

    public static void reportShare(String area, String element, String target, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, target, vid, alginfo, extra);
    }

    public static void reportShareClick(String area, String element, String channel, String articleId, String source) {
        send(null, EVENT_CLICK, "area", area, "element", element, "channel", channel, "id", articleId, "source", source);
    }

    public static void reportLike(boolean selected) {
        send(null, EVENT_CLICK, "element", "likeBtn", "state", selected ? "selected" : "unselected");
    }

    public static void reportLike(String area, String element, String state, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, state, vid, alginfo, extra);
    }

    public static void reportVideoLike(String area, String element, String state, String vid, String channel, String source) {
        send(null, EVENT_CLICK, "area", area, "element", element, "state", state, "vid", vid, "channel", channel, "source", source);
    }

    public static void reportPlay(String area, String element, String vid, String alginfo, String extra) {
        sendElement(EVENT_PLAY, area, element, "", vid, alginfo, extra);
    }

    public static void reportPlayClick(String area, String element, String vid, String alginfo, String extra) {
        sendElement(EVENT_CLICK, area, element, "", vid, alginfo, extra);
    }

    public static void reportPlayPauseClick(int screenMode, boolean fullScreen, boolean vertical) {
        send(null, EVENT_CLICK, "area", fullScreen ? "playerFullScreen" : "player", "element", "playPauseBtn",
                "screen_mode", String.valueOf(screenMode), "is_vertical", vertical ? "1" : "0");
    }

    public static void reportSilentClick(boolean mute, int screenMode, boolean fullScreenOnly) {
        send(null, EVENT_CLICK, "area", "player", "element", "silentBtn", "state", mute ? "selected" : "unselected",
                "screen_mode", String.valueOf(screenMode), "full_screen_only", fullScreenOnly ? "1" : "0");
    }

    public static void reportFullScreenAction(String... values) {
        sendElement(EVENT_CLICK, values);
    }

    public static void reportComplete(Context context, Item item) {
        send(context, EVENT_PLAY, "element", "complete", "id", item != null ? item.getId() : "");
    }

    public static void reportExposure(String area) {
        sendElement(EVENT_EXPOSURE, area);
    }

    public static void reportLayerExposure(String area) {
        sendElement(EVENT_EXPOSURE, area);
    }

    public static void reportPage(String page) {
        send(null, EVENT_PAGE, "page", page);
    }

    public static void reportEvent(String... values) {
        if (values != null && values.length == 3 && values[0] != null && values[0].startsWith("boss_")) {
            send(null, values[0], values[1], values[2]);
            return;
        }
        sendElement(EVENT_EXPOSURE, values);
    }

    public static void reportBossEvent(String event, String key, String value) {
        send(null, event, key, value);
    }

    public static void reportVideoCard(String area, String vid, String alginfo, String source, String articleType, String state) {
        send(null, EVENT_EXPOSURE, "area", area, "vid", vid, "alginfo", alginfo, "source", source,
                "article_type", articleType, "state", state);
    }

    public static void reportRefresh(String... values) {
        sendElement(EVENT_CLICK, values);
    }

    public static void reportError(String className, String message) {
        send(null, EVENT_ERROR, "class", className, "message", message);
    }

    public static void reportPreloadResult(String result, String first, String second, String third) {
        send(null, EVENT_PRELOAD, "result", result, "info1", first, "info2", second, "info3", third);
    }

    public static void reportDefinition(Item item, String definition) {
        send(null, EVENT_DEFINITION, "id", item != null ? item.getId() : "", "definition", definition);
    }
}
