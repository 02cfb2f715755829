package com.tencent.reading.kkvideo.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.util.RssRefreshManager;
import com.tencent.reading.subscription.event.StringEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * What the user did with videos just now (shown, played, shared), sent with the next video list
 * request as "realTimeVideoData" so the server can recommend from it at once. An instance holds
 * the video a floating player shows.
 */
public class RealTimeVideoData {

    private static final int MAX_ACTIONS = 20;
    private static final String ACTION_DISPLAY = "display";
    private static final String ACTION_PLAY_START = "playStart";
    private static final String ACTION_PLAY_END = "playEnd";
    private static final String ACTION_SHARE = "share";
    /** The video area is as wide as the screen, 16:9. */
    private static final float VIDEO_RATIO = 9f / 16f;

    private static final LinkedList<JSONObject> sActions = new LinkedList<>();
    private static final LinkedList<JSONObject> sChannelActions = new LinkedList<>();
    private static String sDataChannel = "";

    public final String id;
    public final String vid;
    public final String chlid;
    public final String alginfo;

    private RealTimeVideoData(String id, String vid, String chlid, String alginfo) {
        this.id = id;
        this.vid = vid;
        this.chlid = chlid;
        this.alginfo = alginfo;
    }

    public static RealTimeVideoData from(Item item) {
        if (item == null) {
            return new RealTimeVideoData("", "", "", "");
        }
        return new RealTimeVideoData(item.getId(), VideoItemHelper.getVideoVid(item), item.getChlid(),
                item.getKkItemInfo() != null ? item.getKkItemInfo().getAlgo() : item.getVideoCommon());
    }

    private static synchronized void record(String action, Item item, String alginfo, String channelId, long time) {
        if (item == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("id", nonNull(item.getId()));
            json.put("vid", nonNull(VideoItemHelper.getVideoVid(item)));
            json.put("alginfo", nonNull(alginfo));
            json.put("chlid", nonNull(channelId));
            json.put("time", time);
            json.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            return;
        }
        add(sActions, json);
        if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, sDataChannel)) {
            add(sChannelActions, json);
        }
    }

    private static void add(LinkedList<JSONObject> actions, JSONObject json) {
        actions.addLast(json);
        while (actions.size() > MAX_ACTIONS) {
            actions.removeFirst();
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private static String toJson(LinkedList<JSONObject> actions) {
        JSONArray array = new JSONArray();
        for (JSONObject json : actions) {
            array.put(json);
        }
        return array.toString();
    }

    /** The latest actions of all channels, oldest first, as a JSON array. */
    public static synchronized String getData() {
        return toJson(sActions);
    }

    /** The latest actions of the channel last refreshed from a card footer. */
    public static synchronized String getChannelData() {
        return toJson(sChannelActions);
    }

    public static synchronized boolean useChannelData(String chlid) {
        return !TextUtils.isEmpty(chlid) && TextUtils.equals(chlid, sDataChannel);
    }

    /** A card footer asked for more of its channel: from now on that channel's actions go apart. */
    public static synchronized void refreshChannel(Context context, String chlid) {
        if (!TextUtils.equals(sDataChannel, chlid)) {
            sChannelActions.clear();
        }
        sDataChannel = nonNull(chlid);
    }

    /** Asks the video tab to refresh, telling it which footer asked. */
    public static void refreshSpecialFooter(String from) {
        EventBus.getInstance().post(new StringEvent(from));
    }

    public static void recordDisplay(Item item, String alginfo, String channelId) {
        record(ACTION_DISPLAY, item, alginfo, channelId, 0);
    }

    public static void report(Item item, String alginfo, String channelId) {
        recordDisplay(item, alginfo, channelId);
    }

    public static void startRecord(RssRefreshManager.ReportRecord reportRecord, Item item) {
        if (reportRecord == null) {
            return;
        }
        record(ACTION_PLAY_START, item, item != null && item.getKkItemInfo() != null ? item.getKkItemInfo().getAlgo() : "",
                item != null ? item.getChlid() : "", 0);
    }

    public static void stopRecord(RssRefreshManager.ReportRecord reportRecord, Item item) {
        if (reportRecord == null) {
            return;
        }
        long playTime = 0;
        try {
            playTime = Long.parseLong(reportRecord.getPlayTime());
        } catch (NumberFormatException e) {
            playTime = 0;
        }
        record(ACTION_PLAY_END, item, item != null && item.getKkItemInfo() != null ? item.getKkItemInfo().getAlgo() : "",
                item != null ? item.getChlid() : "", playTime);
    }

    public static void share(Context context, int shareType, Item item, String from, String channelId, VideosEntity entity) {
        record(ACTION_SHARE + shareType, item, entity != null ? entity.getAlginfo() : "", channelId, 0);
    }

    /** Gives an item the algorithm info of the entity the server sent for it. */
    public static void applyVideoEntity(VideosEntity entity, Item item, String channel) {
        if (entity == null || item == null) {
            return;
        }
        item.setKkItemInfo(new KkItemInfo(entity.getAlginfo()));
        if (TextUtils.isEmpty(item.getChlid()) && !TextUtils.isEmpty(channel)) {
            item.setChlid(channel);
        }
    }

    /** A real-time video is a short vertical one, played as it comes without a watch record. */
    public static boolean isRealTime(Item item) {
        return item != null && VideoItemHelper.isVerticalVideo(item);
    }

    public static boolean isRealTimeVideo(Item item) {
        return isRealTime(item);
    }

    public static boolean isValid(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Whether the played part has reached the given fraction of the video. */
    public static boolean isPlayEnough(long position, long duration, float ratio) {
        return duration > 0 && position >= duration * ratio;
    }

    /**
     * Whether the position lies in the last part of the video: from 80% of the length on, or the
     * last five seconds of a short one. The length is the player's, else the item's (seconds).
     */
    public static boolean isWithinWindow(long position, long total, long itemDurationSeconds) {
        long duration = total > 0 ? total : itemDurationSeconds * 1000;
        if (duration <= 0) {
            return false;
        }
        return position >= duration * 0.8f || duration - position <= 5000;
    }

    /** The height of the video area of an item: screen wide, 16:9. */
    public static int getItemHeight(Item item) {
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * VIDEO_RATIO);
    }

    /** The height of the video area on the given context's screen. */
    public static int getVideoCount(Context context) {
        if (context == null) {
            return 0;
        }
        return (int) (context.getResources().getDisplayMetrics().widthPixels * VIDEO_RATIO);
    }

    /** Keeps the id of the video the detail page closed on, for the page that opens next. */
    public static void saveCurrentVideo(Activity activity, String vid) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("video_id", vid);
        activity.setResult(Activity.RESULT_OK, data);
    }

    /** Back from a page opened by a push or a link: the app's launcher page comes next. */
    public static void handleReturn(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
