/*
 * Sends video play, progress, error and first-frame reports, and builds their parameter maps. A
 * shared per-vid counter gates them: reportPlay raises the count through shouldReport, and
 * reportProgress and reportError go out only while decrementCount finds a recorded play. So a
 * progress or error report needs an earlier play report for the same vid. The map is emptied once
 * it holds more than 50 vids. Parameters merge from caller maps, from the item's video extra
 * values and, for two picture show types, from selected extra values.
 */
package com.tencent.thinker.framework.core.video.report;

import android.text.TextUtils;

import com.tencent.reading.boss.good.report.builder.ConfigItem;
import com.tencent.reading.boss.good.report.ItemReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.thinker.framework.core.video.definition.DefinitionSettings;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.helper.VideoTypeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoReporter {

    /**
     * Keyed by vid. The value is the number of play reports not yet matched by a progress or error
     * report, and shouldReport never raises it above 11.
     */
    private static ConcurrentHashMap<String, AtomicInteger> playCounts = new ConcurrentHashMap<>();

    /**
     * Whether play reports are made at all; nothing in the app switches them off.
     */
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void reportPlay(Item item, boolean A, boolean B, String extraString, Map<String, String> params) {
        // Nothing is sent for a null item or when shouldReport refuses. When it accepts, the call
        // also records this play so a later progress or error report can match it.
        if (item == null || !shouldReport(item)) {
            return;
        }
        ItemReport.create(1)
                .setItem(item)
                .withFlagA(A)
                .withFlagB(B)
                .withExtra(parseJson(extraString))
                .withParams(params)
                .withParams(isSpecialPicType(item) ? buildExtraParams(item) : null)
                .withParams(item.mVideoExtraValues)
                .send();
    }

    public static void reportProgress(Item item, boolean A, boolean B, long timestamp, long duration, String extraString, Map<String, String> params) {
        // A negative duration is dropped. Items that are not video also need a positive timestamp.
        if (item == null || duration < 0) {
            return;
        }
        if (!VideoTypeUtils.isVideo(item)) {
            if (timestamp <= 0) {
                return;
            }
        }
        // 仅对已记录播放的视频上报
        if (!decrementCount(item)) {
            return;
        }
        ItemReport.create(2)
                .setItem(item)
                .withFlagA(A)
                .withFlagB(B)
                .setTimestamp(timestamp)
                .setDuration(duration)
                .withExtra(parseJson(extraString))
                .withParams(params)
                .withParams(isSpecialPicType(item) ? buildExtraParams(item) : null)
                .withParams(item.mVideoExtraValues)
                .send();
    }

    public static void reportError(Item item, boolean pageFlag, int domain, String detailValue, String extraString, Map<String, String> params) {
        // The count alone decides, and each report consumes one recorded play. After a single play
        // the count is 1, a progress report removes the entry, and a following error report then
        // finds none and sends nothing.
        if (!decrementCount(item)) {
            return;
        }
        ItemReport.create(3)
                .setItem(item)
                .withFlagB(pageFlag)
                .setType(domain, detailValue)
                .withExtra(parseJson(extraString))
                .withParams(params)
                .send();
    }

    public static void reportFirstFrame(Item item, int player, int stutterCount, long stutterTimeCost, int firstFrameTimeCost, int type, int dataSource) {
        // Nothing is sent unless the first frame cost is positive.
        if (firstFrameTimeCost <= 0) {
            return;
        }
        ConfigItem.create("3")
                .setValue(String.valueOf(player))
                .put("player_type", com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy.getInstance().shouldUseVideoInfo(item) ? "2" : "1")
                .put("stutter_times", String.valueOf(stutterCount))
                .put("stutter_timelong", String.valueOf(stutterTimeCost))
                .put("firstframe_timelong", String.valueOf(firstFrameTimeCost))
                .put("vid", VideoItemHelper.getVid(item))
                .put("player", String.valueOf(type))
                .put("datasource", String.valueOf(dataSource))
                .send();
    }

    /**
     * Reports how a play performed: first frame cost, buffering time and count, with the error
     * type (0 none).
     */
    public static void reportPerformance(Item item, int errorType, int firstFrameCost, long bufferTime, int bufferCount,
                                         int playerType, int dataSource) {
        // Arguments are forwarded by position: errorType goes in as the report's value,
        // bufferCount as the stutter count and bufferTime as the stutter time.
        reportFirstFrame(item, errorType, bufferCount, bufferTime, firstFrameCost, playerType, dataSource);
    }

    /**
     * The user changed the definition: it is kept as the one to ask for.
     */
    public static void reportDefinitionChange(String definition) {
        DefinitionSettings.onDefinitionChanged(definition);
    }

    /**
     * The definition the user chose ("auto" when none), sent with requests.
     */
    public static String getVcName() {
        return DefinitionSettings.getDefinition();
    }

    /**
     * Returns null for an empty string or for text that is not a JSON object; the parse error is
     * only printed.
     */
    private static JSONObject parseJson(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 用于管理每条 Item 的上报量
     */
    public static boolean shouldReport(Item item) {
        // Housekeeping comes first: more than 50 tracked vids empties the map before this vid is
        // looked up.
        clearCounts(false);
        boolean report = false;
        String vid = VideoItemHelper.getVid(item);
        // Items without a vid are never counted or reported.
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        AtomicInteger count = playCounts.get(vid);
        // On a vid's first play the count starts at 1 and the play is reported.
        if (count == null) {
            count = new AtomicInteger();
            int now = count.incrementAndGet();
            playCounts.put(vid, count);
            report = now > 0;
        } else {
            // Later plays are reported while the count is below 11. For example, at 10 the count
            // goes to 11 and the play reports; at 11 it stays and the play is dropped.
            boolean increase = count.get() < 11;
            int now = increase ? count.incrementAndGet() : count.get();
            if (now > 0 && increase) {
                report = true;
            }
        }
        return report;
    }

    public static boolean decrementCount(Item item) {
        String vid = VideoItemHelper.getVid(item);
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        AtomicInteger counts = playCounts.get(vid);
        if (counts != null) {
            // A count above 1 loses one play, and a last play removes the entry: count 2 becomes
            // 1, and count 1 disappears. Either way a recorded play existed, so the report may go
            // out.
            boolean decrement = counts.get() > 1;
            if (decrement) {
                counts.decrementAndGet();
            } else {
                playCounts.remove(vid);
            }
            return true;
        }
        // No entry means no play report to match, either because none was made or because the map
        // was cleared, so the caller sends nothing.
        return false;
    }

    /**
     * true empties the map at once; false empties it only past 50 entries, which is the bound that
     * shouldReport relies on.
     */
    public static void clearCounts(boolean clearAll) {
        if (clearAll) {
            playCounts.clear();
        } else {
            if (playCounts.size() > 50) {
                playCounts.clear();
            }
        }
    }

    public static int getPlayerType(Item item) {
        return com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy.getInstance().shouldUseVideoInfo(item) ? 2 : 1;
    }

    public static int getDataSource(Item item) {
        return com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy.getInstance().canPlayItem(item) ? 2 : 1;
    }

    /**
     * player and datasource are always present; isLoop is added only when non-empty.
     */
    public static Map<String, String> buildBaseParams(Item item, String isLoop) {
        Map<String, String> params = new HashMap<>();
        params.put("player", String.valueOf(getPlayerType(item)));
        params.put("datasource", String.valueOf(getDataSource(item)));
        if (!TextUtils.isEmpty(isLoop)) {
            params.put("isLoop", isLoop);
        }
        return params;
    }

    public static Map<String, String> buildFileSizeParams(Item item, String isLoop, long fileSize) {
        Map<String, String> params = buildBaseParams(item, isLoop);
        if (fileSize > 0) {
            // Bytes become thousands by integer division: 2,500,000 gives "2500", and 999 gives
            // "0".
            params.put("fileSize", String.valueOf(fileSize / 1000));
        }
        return params;
    }

    public static Map<String, String> buildErrorParams(Item item, String isLoop, long fileSize, int httpCode, String cdnUrl) {
        Map<String, String> params = buildFileSizeParams(item, isLoop, fileSize);
        // http_code and cdn_url are set even when they are zero or null.
        params.put("http_code", String.valueOf(httpCode));
        params.put("cdn_url", cdnUrl);
        return params;
    }

    /**
     * Copies, as strings, only those of the three listed keys present in the item's extra values,
     * plus the picture show type. An item without extra values gives an empty map, without
     * pic_type.
     */
    private static HashMap<String, String> buildExtraParams(Item item) {
        HashMap<String, String> params = new HashMap<>();
        if (item == null || CollectionUtils.isEmpty(item.mExtraValues)) {
            return params;
        }

        HashMap<String, Object> extra = item.mExtraValues;
        if (extra.containsKey("ref_style")) {
            params.put("ref_style", extra.get("ref_style").toString());
        }
        if (extra.containsKey("ref_small_part")) {
            params.put("ref_small_part", extra.get("ref_small_part").toString());
        }
        if (extra.containsKey("zhuanti_page_type")) {
            params.put("zhuanti_page_type", extra.get("zhuanti_page_type").toString());
        }

        params.put("pic_type", item.getPicShowType());

        DisplayUtils.isDebug();

        return params;
    }

    /**
     * True only for the two show types listed; reportPlay and reportProgress add buildExtraParams
     * only for these.
     */
    private static boolean isSpecialPicType(Item item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(item.getPicShowType(), "28")
                || TextUtils.equals(item.getPicShowType(), "29");
    }

}
