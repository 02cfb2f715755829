/*
 * Buffers list-item exposures per channel in concurrent queues and flushes them in batches.
 * addExposure places new items for the current channel in pendingExposures and items for other
 * channels in otherChannelExposures; switchChannel later moves the latter into pending. When a
 * queue reaches the size threshold, a background task run under the shared lock empties every
 * pending queue. It records the ids in exposedIds, sends one JSON batch per channel to
 * ChannelExposeToServerManager plus per-item tracking events, and then reports the items gathered
 * in duplicateExposures. Some article types also fire a separate event once per channel for the
 * life of the process, tracked by their own id maps.
 */
package com.tencent.reading.rss.channels.channel;

import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.rad.RadItemHelper;
import com.tencent.reading.push.report.PushReporter;
import com.tencent.reading.report.ReportManager;
import com.tencent.reading.rss.channels.channel.report.ChannelExposeToServerManager;
import com.tencent.reading.rss.channels.channel.report.ExposureReportEvent;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.shareprefrence.SpConfig;
import com.tencent.reading.subscription.boss.BossBuilder;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChannelExposureReporter {

    private static volatile ChannelExposureReporter instance;

    /**
     * Queues for the current channel that are waiting to be flushed; a flush removes each
     * channel's queue whole, and a later exposure creates a new one.
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>> pendingExposures = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>>();
    /**
     * Items exposed while their channel was not current; only switchChannel moves them into
     * pendingExposures, so they are not reported until that channel becomes current.
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>> otherChannelExposures = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>>();
    /**
     * Items seen again in the current channel, either still queued or already flushed;
     * reportListExposure empties these only when the default boss key is used.
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>> duplicateExposures = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Item>>();
    /**
     * Ids already flushed per channel, used to tell repeat exposures from new ones; nothing in
     * this class removes entries, so the lists grow for as long as the process lives.
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> exposedIds = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();

    // 记录type=4文章的曝光日志。
    // 该记录只在该进程存活期间有效，在该进程被杀，冷启动后，type=4文章会被重复记录。
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> exposedVideoIds = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();

    // 记录type=205文章（媒体卡片）的曝光日志。
    // 该记录只在该进程存活期间有效，在该进程被杀，冷启动后，媒体卡片文章会被重复记录。
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> exposedMediaCardIds = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();

    /**
     * 记录专题卡片的曝光日志。
     * tag：boss_careworld_card_exposure
     * 该记录只在该进程存活期间有效，在该进程被杀，冷启动后，专题卡片会被重复记录。
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> exposedCareWorldIds = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();

    /**
     *  记录type=119文章（青少年内容块）的曝光日志。
     *  该记录只在该进程存活期间有效，在该进程被杀，冷启动后，青少年内容块文章会被重复记录。
     */
    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> exposedYoungBlockIds = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();

    /**
     * Written only by switchChannel and compared in addExposure to decide which map receives an
     * item; an empty string matches no channel, because empty channel names are rejected in both
     * places.
     */
    private String currentChannel = "";

    /**
     * Shared by switchChannel's merge and the flush task, so a merge and a flush of
     * pendingExposures cannot interleave.
     */
    private Object lock = new Object();

    private  ChannelExposureReporter() {}
    /**
     * Ignores null or empty names, so the current channel stays unchanged. If the new channel has
     * buffered items, its queue is removed from the other-channel map and either appended to the
     * existing pending queue or installed as the pending queue. A flush starts if the merged size
     * reaches the limit. Exceptions are printed and swallowed.
     */
    public  void switchChannel(String channel) {
        try {
            if (channel != null && channel.length() > 0) {
                currentChannel = channel;
                if (!StringUtils.isEmpty(channel)) {
                    if (otherChannelExposures.containsKey(channel)) {
                        synchronized (lock) {
                        ConcurrentLinkedQueue<Item> currentList = otherChannelExposures.remove(channel);
                        ConcurrentLinkedQueue<Item> pendingList = pendingExposures.get(channel);
                        if(currentList != pendingList) {
                            if (pendingList != null) {
                                pendingList.addAll(currentList);
                                if (reachedExposeLimit(pendingList.size())) {
                                    reportPendingExposures();
                                }
                            } else {
                                pendingExposures.put(channel, currentList);
                                if (reachedExposeLimit(currentList.size())) {
                                    reportPendingExposures();
                                }
                            }
                        }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance lazily with double-checked locking; because the field is volatile, the
     * unlocked first read sees the fully constructed object.
     */
    public static ChannelExposureReporter getInstance() {
        if(instance == null) {
            synchronized(ChannelExposureReporter.class)
            {
                if (instance == null) {
                    instance = new ChannelExposureReporter();
                }
            }
        }
        return instance;
    }

    //缓存曝光上报
    //Performance: O(n)
    public void addExposure(String channel, final Item newsItem) {
        // Exceptions anywhere below are printed and dropped, so a failing item never reaches the
        // caller.
        try {
            if (newsItem == null)
            {
                return;
            }
            // Items without an id are ignored, since duplicate detection and every id-keyed map
            // depend on it.
            if (StringUtils.isEmpty(newsItem.getId())) {
                return;
            }
            // A null or empty channel skips all buffering and all one-off events.
            if (channel != null && channel.length() != 0) {
                ConcurrentLinkedQueue<Item> currentList;
                ConcurrentLinkedQueue<Item> duplicateList;
                ConcurrentLinkedQueue<String> avaiableNewsIds;
                // Tab and page id are captured now because the report is sent later, when
                // BossPageParams may already describe another page.
                newsItem.tabWhenExposure = BossPageParams.tab;
                newsItem.pageIdWhenExposure = BossPageParams.pageId;
                // A queue created here is not stored until it actually receives a new item, so a
                // duplicate never leaves behind an empty pending entry.
                if (channel.equals(currentChannel)) {
                    if (pendingExposures.containsKey(channel)) {
                        currentList = pendingExposures.get(channel);
                    } else {
                        currentList = new ConcurrentLinkedQueue<Item>();
                    }
                } else {
                    if (otherChannelExposures.containsKey(channel)) {
                        currentList = otherChannelExposures.get(channel);
                    } else {
                        currentList = new ConcurrentLinkedQueue<Item>();
                    }
                }

                if (exposedIds.containsKey(channel)) {
                    avaiableNewsIds = exposedIds.get(channel);
                } else {
                    avaiableNewsIds = new ConcurrentLinkedQueue<String>();
                }

                if (duplicateExposures.containsKey(channel)) {
                    duplicateList = duplicateExposures.get(channel);
                } else {
                    duplicateList = new ConcurrentLinkedQueue<Item>();
                }

                // An item counts as a repeat if an equal item is still queued or its id was
                // already flushed. For example, id "a" flushed earlier and shown again is a
                // repeat. Repeats are kept only for the current channel and are silently dropped
                // for other channels.
                if (currentList.contains(newsItem) || avaiableNewsIds.contains(newsItem.getId())) {
                    if (channel.equals(currentChannel)) {
                        duplicateList.add(newsItem);
                        if (!duplicateExposures.containsKey(channel)) {
                            duplicateExposures.put(channel, duplicateList);
                        }

                        // The duplicate queue's size alone can start a flush, which also empties
                        // every pending queue.
                        if (reachedExposeLimit(duplicateList.size())) {
                            reportPendingExposures();
                        }
                    }
                } else {
                    currentList.add(newsItem);
                    if (channel.equals(currentChannel)) {
                        if (!pendingExposures.containsKey(channel)) {
                            pendingExposures.put(channel, currentList);
                        }
                        if (reachedExposeLimit(currentList.size())) {
                            reportPendingExposures();
                        }
                    } else {
                        // The put runs on every new item; it is harmless when the queue is already
                        // stored, because it replaces the entry with the same object.
                        otherChannelExposures.put(channel, currentList);
                    }

                    // push文章曝光：记录时间并上报
                    if ("201".equals(newsItem.getArticletype()) && 3 == newsItem.getPtype()) {
                        SpConfig.setLastPushTime(System.currentTimeMillis());
                        PushReporter.reportPush(16);
                    }
                }

                // type=4文章曝光日志埋点，tag: list_video_exposure。只有当exposedVideoIds字典里没有该文章时，才记录一次，以此规避重复记录同一篇文章问题
                if (isType4Article(newsItem) && (!exposedVideoIds.containsKey(channel) || exposedVideoIds.get(channel) == null || !exposedVideoIds.get(channel).contains(newsItem.getId()))) {
                    // Properties are built before the task is submitted, so the task sends the id
                    // and channel as they are now.
                    final PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                    String newsItemId = newsItem.getId();
                    wrapper.put("id", newsItemId);
                    wrapper.put("chlid", channel);

                    TaskManager.execute(new NamedRunnable("ChannelExposureReporter_list_video_exposure") {
                        @Override
                        public void run() {
                            ReportManager.trackEventWithProps(Application.getInstance(), "list_video_exposure", wrapper);
                        }
                    }, 3);

                    // 记录该type=4文章id放入字典中，防止重复上报
                    if (exposedVideoIds.containsKey(channel) && exposedVideoIds.get(channel) != null) {
                        exposedVideoIds.get(channel).add(newsItemId);
                    } else {
                        ConcurrentLinkedQueue<String> avaiableVideoNewsIds = new ConcurrentLinkedQueue<String>();
                        avaiableVideoNewsIds.add(newsItemId);
                        exposedVideoIds.put(channel, avaiableVideoNewsIds);
                    }
                }

                // 媒体卡片（type=205）曝光日志埋点，tag: boss_tl_recommedcard_exposure。只有当exposedMediaCardIds字典里没有该文章时，才记录一次，以此规避重复记录同一篇文章问题
                if (isType205Article(newsItem) && (!exposedMediaCardIds.containsKey(channel) || exposedMediaCardIds.get(channel) == null || !exposedMediaCardIds.get(channel).contains(newsItem.getId()))) {

                    TaskManager.execute(new NamedRunnable("ChannelExposureReporter_list_mediacard_exposure") {
                        @Override
                        public void run() {
                            BossBuilder.newDataBuilder(Application.getInstance()).track("boss_tl_recommedcard_exposure").build().report();
                        }
                    }, 3);

                    // 记录该type=205文章id放入字典中，防止重复上报
                    String newsItemId = newsItem.getId();
                    if (exposedMediaCardIds.containsKey(channel) && exposedMediaCardIds.get(channel) != null) {
                        exposedMediaCardIds.get(channel).add(newsItemId);
                    } else {
                        ConcurrentLinkedQueue<String> avaiableMediaCardNewsIds = new ConcurrentLinkedQueue<String>();
                        avaiableMediaCardNewsIds.add(newsItemId);
                        exposedMediaCardIds.put(channel, avaiableMediaCardNewsIds);
                    }
                }

                // Care-world cards are articletype "100" with zhuantiType "1"; the "from" and "id"
                // properties are read when the task runs, from the captured channel and item.
                if (isZhuantiArticle(newsItem) && (!exposedCareWorldIds.containsKey(channel) || exposedCareWorldIds.get(channel) == null || !exposedCareWorldIds.get(channel).contains(newsItem.getId()))) {

                    TaskManager.execute(new NamedRunnable("ChannelExposureReporter_list_care_world_block_exposure") {
                        @Override
                        public void run() {
                            final PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                            p.put("from", channel);
                            p.put("id", newsItem.getId());
                            ReportManager.trackEventWithProps(Application.getInstance(), "boss_careworld_card_exposure", p);
                        }
                    }, 3);

                    // 记录该type=100文章id放入字典中，防止重复上报
                    String newsItemId = newsItem.getId();
                    if (exposedCareWorldIds.containsKey(channel) && exposedCareWorldIds.get(channel) != null) {
                        exposedCareWorldIds.get(channel).add(newsItemId);
                    } else {
                        ConcurrentLinkedQueue<String> avaiableMediaCardNewsIds = new ConcurrentLinkedQueue<String>();
                        avaiableMediaCardNewsIds.add(newsItemId);
                        exposedCareWorldIds.put(channel, avaiableMediaCardNewsIds);
                    }
                }

                // 青少年内容块曝光埋点
                if (isType119Article(newsItem) && (!exposedYoungBlockIds.containsKey(channel) || exposedYoungBlockIds.get(channel) == null || !exposedYoungBlockIds.get(channel).contains(newsItem.getId()))) {

                    TaskManager.execute(new NamedRunnable("ChannelExposureReporter_list_young_block_exposure") {
                        @Override
                        public void run() {
                            final PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                            p.put("chlid", channel);
                            p.put("theme_id", newsItem.getId());
                            ReportManager.trackEventWithProps(Application.getInstance(), "boss_tl_theme_exposure", p);
                        }
                    }, 3);

                    // 记录该type=119文章id放入字典中，防止重复上报
                    String newsItemId = newsItem.getId();
                    if (exposedYoungBlockIds.containsKey(channel) && exposedYoungBlockIds.get(channel) != null) {
                        exposedYoungBlockIds.get(channel).add(newsItemId);
                    } else {
                        ConcurrentLinkedQueue<String> avaiableIds = new ConcurrentLinkedQueue<>();
                        avaiableIds.add(newsItemId);
                        exposedYoungBlockIds.put(channel, avaiableIds);
                    }
                }

                // 时间线有神评曝光
                if (hasGodComment(newsItem)) {
                    TaskManager.execute(new NamedRunnable("ChannelExposureReporter_list_young_block_exposure") {
                        @Override
                        public void run() {
                            PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                            p.put("chlid", channel);
                            p.put("is_timeline", true);
                            p.put("article_type", null == newsItem ? "" : newsItem.getArticletype());
                            p.put("article_id", null == newsItem ? "" : newsItem.getId());
                            ReportManager.trackEventWithProps(Application.getInstance(), "boss_godcomments_exposure", p);
                        }
                    }, 3);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //判断文章是否为type=4文章
    private boolean isType4Article(Item item) {
        return "4".equals(item.getArticletype());
    }

    //判断文章是否为媒体卡片（type=205）文章
    private boolean isType205Article(Item item) {
        return "205".equals(item.getArticletype());
    }

    //判断文章是否为专题卡片（type=100, zhuantiType=1）文章
    private boolean isZhuantiArticle(Item item) {
        return "100".equals(item.getArticletype()) && "1".equals(item.zhuantiType);
    }

    //判断文章是否为青少年内容块（type=119）文章
    private boolean isType119Article(Item item) {
        return "119".equals(item.getArticletype());
    }

    /**
     * True when the item has at least one god comment and its godCommentType is 2 or 3.
     */
    private boolean hasGodComment(Item item) {
        return item.getGodCommentInfo().length > 0 && (item.godCommentType == 2 || item.godCommentType == 3);
    }

    /**
     * An empty key falls back to reportPendingExposures, which calls back with the default list
     * key. Any other key submits a task that takes the lock and removes each pending queue while
     * iterating; ConcurrentHashMap iterators allow that removal. Ids are recorded before
     * reportChannelExposures because that method drains the queue with poll, which would leave
     * nothing to record.
     */
    public void reportExposures(final String boss_key) {
        if (StringUtils.isEmpty(boss_key)) {
            reportPendingExposures();
        } else {
            TaskManager.execute(new NamedRunnable("ChannelExposureReporter_report") {
                @Override
                public void run() {
                    synchronized(lock) {
                        try {
                            for (Map.Entry<String, ConcurrentLinkedQueue<Item>> c : pendingExposures.entrySet()) {
                                if (c != null) {
                                    String channel = c.getKey();
                                    ConcurrentLinkedQueue<Item> list = pendingExposures.remove(channel);

                                    if (channel != null && list != null) {
                                        recordExposedIds(channel, list);
                                        reportChannelExposures(channel, list, boss_key);
                                    }
                                }
                            }
                            // Duplicates are sent after the pending queues, and only for the
                            // default key, because reportListExposure returns early for every
                            // other key.
                            reportListExposure(boss_key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 3);
        }
    }

    /**
     * Each duplicate queue is removed and polled until empty, so each repeat is sent once. The
     * area defaults to "list_followed" for followed channels and "list_article" otherwise, and a
     * non-empty expose tag from HotspotFeedsHelper replaces it.
     */
    private void reportListExposure(String boss_key) {
        if (!"boss_listView_articleCellExposure".equals(boss_key)) {
            return;
        }

        for (Map.Entry<String, ConcurrentLinkedQueue<Item>> entry : duplicateExposures.entrySet()) {
            if (entry != null) {
                String channel = entry.getKey();
                ConcurrentLinkedQueue<Item> list = duplicateExposures.remove(channel);
                if (list != null) {
                    while (true) {
                        Item item = list.poll();
                        if (item == null) {
                            break;
                        }
                        String areaKey = ChannelUtils.isFollowedChannel(channel)? "list_followed" : "list_article";
                        String exposeTag = com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.getExposeTag(item);
                        if (!TextUtils.isEmpty(exposeTag)) {
                            areaKey = exposeTag;
                        }
                        AreaElementReport areaElementReport = AreaElementReport.create().setArea(areaKey)
                                .setElement(ElementInfoBuilder.buildElementInfo(item, "1")).withParams(item.boss_extra_info)
                                .withParam("channel", channel).withParam("page_id", item.pageIdWhenExposure)
                                .withParam("rec_tag", item.getFlagType()).withParam("tab", item.tabWhenExposure);
                        if (!TextUtils.isEmpty(item.specialIDBelongto)) {
                            areaElementReport.withParam("specialID", item.specialIDBelongto);
                        }
                        String tplId = RadItemHelper.getCardId(item);
                        if (!TextUtils.isEmpty(tplId)) {
                            areaElementReport.withParam("tpl_id", tplId);
                        }
                        com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.addExtraInfo(areaElementReport, item);
                        areaElementReport.send();
                    }
                }
            }
        }
    }

    /**
     * Flushes with the default list key, which also sends the duplicate reports.
     */
    public void reportPendingExposures() {
        reportExposures("boss_listView_articleCellExposure");
    }

    // 排除内嵌文章
    private HashSet<Item> filterVisibleItems(ConcurrentLinkedQueue<Item> items){
        HashSet<Item> set = new HashSet<>();
        for (Item item : items){
            if (!"1".equals(com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.getExtraValue(item, "type_inner_article", null))) {
                set.add(item);
            }
        }
        return  set;
    }

    /**
     * Sends nothing for a null or empty queue or an empty channel. Otherwise one server batch is
     * built from the filtered set, and the queue is then drained, with one tracking event per item
     * under boss_key. Items filtered out as inner articles still get these per-item events; they
     * are left out only of the server batch.
     */
    private void reportChannelExposures(String channel,  ConcurrentLinkedQueue<Item> items, String boss_key) {
        if (items != null && items.size() > 0 && !StringUtils.isEmpty(channel)) {
            HashMap<String, ItemExposeReport> map = new HashMap<>();
            ItemExposeReport report = new ItemExposeReport();
            report.items = filterVisibleItems(items);
            map.put(channel, report);
            sendExposureReport(map);

            while (true) {
                Item item = items.poll();
                if (item == null) {
                    break;
                }

                if (item != null) {
                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    properties.put("channel", channel);
                    properties.put("newsId", item.getId());
                    properties.put("seq_no", item.getSeq_no());
                    properties.put("alg_version", item.getAlg_version());
                    properties.put("picShowType", item.getPicShowType());
                    properties.put("articletype", item.getArticletype());
                    properties.put("commentCount", item.getNotecount());
                    properties.put("cardShowType", item.getCardShowType());
                    properties.put("flagType", item.getFlagType());
                    properties.put("currentTab", item.tabWhenExposure);
                    RssCatListItem catListItem = item.getCard();
                    if (catListItem != null) {
                        properties.put("show_media", catListItem.show_media);
                    }
                    if (WeiboCellHelper.canFollowAuthor(item)) {
                        properties.put("isSub", item.isSubscribe());
                    }
                    // The user_center property is set only for channels whose names contain these
                    // two prefixes, with the media-center prefix checked first.
                    if (channel.contains("media_center_weibo_")) {
                        properties.put("user_center", "media");
                    } else if (channel.contains("person_weibo_article_")) {
                        properties.put("user_center", "common");
                    }
                    if ("100".equals(item.getArticletype())) {
                        properties.put("detailShowType", item.detailShowType);
                        properties.put("zhuantiType", item.zhuantiType);
                    }
                    properties.put("videoCommon", item.getVideoCommon());
                    String tplId = RadItemHelper.getCardId(item);
                    if (!TextUtils.isEmpty(tplId)) {
                        properties.put("tpl_id", tplId);
                    }
                    ReportManager.trackEventWithProps(Application.getInstance(), boss_key, properties);
                    // Only the default list key adds the area/element report; other keys send just
                    // the tracking event and the flag exposure.
                    if ("boss_listView_articleCellExposure".equals(boss_key)) {
                        String areaKey = ChannelUtils.isFollowedChannel(channel)? "list_followed" : "list_article";
                        String exposeTag = com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.getExposeTag(item);
                        if (!TextUtils.isEmpty(exposeTag)) {
                            areaKey = exposeTag;
                        }
                        AreaElementReport areaElementReport = AreaElementReport.create().setArea(areaKey)
                                .setElement(ElementInfoBuilder.buildElementInfo(item)).withParams(item.boss_extra_info)
                                .withParam("channel", channel).withParam("page_id", item.pageIdWhenExposure)
                                .withParam("tab", item.tabWhenExposure).withParam("rec_tag", item.getFlagType())
                                .withParam("style", com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.getStyle(item));
                        if (!TextUtils.isEmpty(item.specialIDBelongto)) {
                            areaElementReport.withParam("specialID", item.specialIDBelongto);
                        }
                        if (!TextUtils.isEmpty(tplId)) {
                            areaElementReport.withParam("tpl_id", tplId);
                        }
                        if (item.getCard() != null) {
                            areaElementReport.withParam("show_media", item.getCard().show_media)
                                    .withParam("card_type", item.getCard().cardType);
                        }
                        if (item.isVoice == 1) {
                            areaElementReport.withParam("has_voice", item.isVoice);
                        }
                        com.tencent.reading.hotspot.feeds.HotspotFeedsHelper.addExtraInfo(areaElementReport, item);
                        areaElementReport.send();
                    }
                    ExpressionTagHelper.reportFlagExposure(Application.getInstance(), item);
                }
            }
        }
    }

    /**
     * Appends each item's id to the channel's list, creating the list on first use and storing it
     * only if it was absent. Ids are not checked for repeats, so the same id can appear more than
     * once.
     */
    private void recordExposedIds(String channel,  ConcurrentLinkedQueue<Item> items) {
        ConcurrentLinkedQueue<String> ids;
        if (exposedIds.containsKey(channel)) {
            ids = exposedIds.get(channel);
        } else {
            ids = new ConcurrentLinkedQueue<String>();
        }

        for (Item item : items) {
            if (item != null) {
                ids.add(item.getId());
            }
        }

        if (!exposedIds.containsKey(channel)) {
            exposedIds.put(channel, ids);
        }

    }

    /**
     * Entries with a null report or no items are skipped, so a map whose every report is empty
     * queues no event. Each kept channel maps to the JSON string from getReportStr, and all of
     * them go into one ExposureReportEvent.
     */
    public static void sendExposureReport(HashMap<String, ItemExposeReport> map) {
        HashMap<String, String> realMap = new HashMap<String, String>();
        for (String key : map.keySet()) {
            ItemExposeReport info = map.get(key);
            if (info != null
                    && info.items != null
                    && info.items.size() > 0) {
                String json = info.getReportStr();
                realMap.put(key, json);
            }
        }
        if (realMap.size() > 0) {
            ExposureReportEvent event = new ExposureReportEvent();
            event.setReportMap(realMap);
            ChannelExposeToServerManager.getInstance().addExposureEvent(event);
        }
    }

    /**
     * The threshold is 20 unless the remote config gives a positive size. With no remote value, a
     * size of 19 returns false and 20 returns true; a remote value of 0 or less keeps 20.
     */
    private boolean reachedExposeLimit(int size) {
        int maxExposeItems = 20;
        if (RemoteConfigManager.getInstance().getRemoteConfig() != null && RemoteConfigManager.getInstance().getRemoteConfig().getItemExposeSize() > 0) {
            maxExposeItems = RemoteConfigManager.getInstance().getRemoteConfig().getItemExposeSize();
        }

        if (size >= maxExposeItems) {
            return true;
        } else {
            return false;
        }
    }
}
