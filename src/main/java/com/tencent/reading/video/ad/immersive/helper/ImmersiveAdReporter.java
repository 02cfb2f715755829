/*
 * Builds and sends report events for immersive video ads, and limits exposure and click reports to
 * one per item until cleared. reportExposure and reportClick check static, process-wide id
 * records. In channel "kb_news_discovery" these are one flat list each. Elsewhere they are a map
 * from picShowType to id lists, so the same id can be reported once per picShowType. clearExposure
 * empties the matching lists so items count again, and every report method ends in sendEvent,
 * which fills a GeneralEvent builder and hands it to the AdReportEvents singleton.
 */
package com.tencent.reading.video.ad.immersive.helper;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.report.events.GeneralEvent;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImmersiveAdReporter {


    /**
     * Keys are picShowType values and each list holds ids already reported for that type;
     * clearExposure empties lists but never removes keys.
     */
    private static HashMap<String, ArrayList<String>> exposedIdsByPicType  = new HashMap<>();
    private static HashMap<String, ArrayList<String>> clickedIdsByPicType = new HashMap<>();

    /**
     * Flat id lists used only for the discovery channel, where picShowType plays no part.
     */
    private static ArrayList<String> exposedDiscoveryIds = new ArrayList<>();
    private static ArrayList<String> clickedDiscoveryIds = new ArrayList<>();




    public static void reportExposure(Item item, String channelId) {
        // Items that RadUtils does not treat as card video items are neither recorded nor
        // reported.
        if (item == null || !RadUtils.isCardVideoItem(item)) {
            return;
        }

        boolean shouldReport;
        // In the discovery channel an item is deduped by id alone. An id already in this list
        // is not reported again.
        if (TextUtils.equals("kb_news_discovery", channelId)) {
            shouldReport = !exposedDiscoveryIds.contains(item.getId());
            if (shouldReport) {
                exposedDiscoveryIds.add(item.getId());
            }
        } else {
            // If picShowType is empty, containsItem returns false and addItem does nothing, so
            // such an item is reported on every call.
            shouldReport = !containsItem(exposedIdsByPicType, item);
            if (shouldReport) {
                addItem(exposedIdsByPicType, item);
            }
        }

        if (shouldReport) {
            // Exposure is sent as event type 100, source 3, sub type 10, page 4, with no play
            // record.
            sendEvent(item, 100, 3, 10
                    , 0, 4, null);
        }
    }


    /**
     * Same dedupe as reportExposure but against the separate click lists, so an earlier exposure
     * never blocks a click report.
     */
    public static void reportClick(Item item, String channelId){
        if (item == null || !RadUtils.isCardVideoItem(item)) {
            return;
        }
        boolean shouldReport;
        if (TextUtils.equals("kb_news_discovery", channelId)) {
            shouldReport = !clickedDiscoveryIds.contains(item.getId());
            if (shouldReport) {
                clickedDiscoveryIds.add(item.getId());
            }
        } else {
            shouldReport = !containsItem(clickedIdsByPicType, item);
            if (shouldReport) {
                addItem(clickedIdsByPicType, item);
            }
        }
        if (shouldReport) {
            // Click events differ from exposure events only in type 200 and sub type 20.
            sendEvent(item, 200, 3, 20
                    , 0, 4, null);
        }


    }


    /**
     * Example: with picShowType "A" mapped to ids [x], an item with id x and type "A" returns
     * true, while the same id under type "B" returns false.
     */
    private static boolean containsItem(HashMap<String, ArrayList<String>> gropInfos, Item item) {
        if (gropInfos == null || item == null || TextUtils.isEmpty(item.getPicShowType())) {
            return false;
        }
        final ArrayList<String> ids = gropInfos.get(item.getPicShowType());
        return !CollectionUtils.isEmpty(ids) && ids.contains(item.getId());
    }


    private static void addItem(HashMap<String, ArrayList<String>> gropInfos, Item item) {
        if (gropInfos == null || item == null || TextUtils.isEmpty(item.getPicShowType())) {
            return;
        }
        ArrayList<String> ids = gropInfos.get(item.getPicShowType());
        // A list for a new picShowType is created and stored on its first add.
        if (ids == null) {
            ids = new ArrayList<>();
            gropInfos.put(item.getPicShowType(), ids);
        }
        ids.add(item.getId());
    }



    /**
     * 上报视频播放进度事件
     */
    public static void reportPlayProgress(Item item, long playTime, long totalDuration) {
        // Progress events carry an AdPlayRecord whose end time is the current clock, with play
        // type 2 and sub type 30.
        sendEvent(item, 200, 3, 30
                , 2, 4
                , new AdVideoReporter.AdPlayRecord(playTime, System.currentTimeMillis(), totalDuration));
    }

    /**
     * 上报播放结束事件
     */
    public static void reportPlayEnd(Item item, long playTime, long totalDuration) {
        // Same as reportPlayProgress except event type 300 and sub type 40.
        sendEvent(item, 300, 3, 40
                , 2, 4
                , new AdVideoReporter.AdPlayRecord(playTime, System.currentTimeMillis(), totalDuration));
    }

    /**
     * 上报行为事件
     */
    public static void reportAction(Item item, int action) {
        // Action events use type 200 and source 8, with the action code as sub type;
        // ImmersiveAdClickHandler sends its action codes through here.
        sendEvent(item, 200, 8
                , action, 0, 4, null);
    }
    /**
     * 上报行为事件
     */
    public static void reportActionWithType(Item item, int action, int eventType) {
        // Unlike reportAction, the caller chooses the event type and the source is 2.
        sendEvent(item, eventType, 2
                , action, 0, 4, null);
    }
    /**
     * 清除曝光与点击记录
     */
    public static void clearExposure(String picShowType, String channelId) {
        // The discovery channel clears both flat lists whatever picShowType is given; other
        // channels clear only that type's exposure and click lists, and an empty picShowType
        // clears nothing.
        if (TextUtils.equals("kb_news_discovery", channelId)) {
            exposedDiscoveryIds.clear();
            clickedDiscoveryIds.clear();
        } else if (!TextUtils.isEmpty(picShowType)) {
            ArrayList<String> ids = exposedIdsByPicType.get(picShowType);
            if (ids != null) {
                ids.clear();
            }
            ids = clickedIdsByPicType.get(picShowType);
            if (ids != null) {
                ids.clear();
            }
        }
    }


    /**
     *
     * @param eventType  类型
     * @param eventSource  来源
     * @param subType  小类型
     * @param playType 播放类型
     * @param infoPage 页面
     * @param playRecord 播放数据,如果没有可传空
     */
    public static void sendEvent(Item item, int eventType, int eventSource, int subType
            , int playType, int infoPage, AdVideoReporter.AdPlayRecord playRecord) {

        // Status 0 and visible 1 are the same for every event, and the channel comes from the
        // item's chlid, not from the channelId the reporting methods received.
        final GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setChannelId(item != null ? item.chlid : "")
                .setSubType(subType)
                .setType(eventType)
                .setSource(eventSource)
                .setPage(infoPage)
                .setStatus(0)
                .setVisible(1);
        // playType is applied only along with a play record; without one it is dropped and the
        // builder is marked as having no play record.
        if (playRecord != null) {
            builder.setPlayTime(playRecord.playTime)
                    .setEndTime(playRecord.endTime)
                    .setDuration(playRecord.duration)
                    .setPlayType(playType);
        } else {
            builder.markNoPlayRecord();
        }
        AdReportEvents.getInstance().report(builder.build());
    }




}
