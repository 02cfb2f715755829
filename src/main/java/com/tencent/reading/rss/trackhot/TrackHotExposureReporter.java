/*
 * Sends exposure reports for items shown in a hot-tracking list. reportBatch sends one aggregated
 * report under the channel set by setChannel. It then drains the queue and sends one area/element
 * event per item. reportQueueItems lets the base class act first, then drains any items still
 * queued, building element info with "1". Both paths read channel, so setChannel should be called
 * before reports are sent.
 */
package com.tencent.reading.rss.trackhot;

import android.text.TextUtils;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.exposure.ExposureReporterBase.ExposureKey;
import com.tencent.reading.utils.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TrackHotExposureReporter extends ExposureReporterBase<ExposureKey, Item> {

    /**
     * Serves as the map key of the aggregated report and as the "channel" event parameter, and
     * stays null until setChannel is called.
     */
    private String channel;

    public void setChannel(String str) {
        this.channel = str;
    }

    @Override
    public void addExposure(ExposureKey exposureKey, Item item) {
        super.addExposure(exposureKey, item);
    }

    @Override
    protected void reportBatch(ExposureKey exposureKey, ConcurrentLinkedQueue<Item> concurrentLinkedQueue, String uniqueListPageSessionId) {
        // Does nothing for a null key or an empty queue.
        if (exposureKey != null && !CollectionUtils.isEmpty(concurrentLinkedQueue)) {
            HashMap hashMap = new HashMap();
            ItemExposeReport itemExposeReport = new ItemExposeReport();
            // The set is copied before the queue is drained, so the aggregated report still holds
            // the distinct items after polling empties the queue.
            itemExposeReport.items = new HashSet(concurrentLinkedQueue);
            hashMap.put(this.channel, itemExposeReport);
            ChannelExposureReporter.sendExposureReport(hashMap);
            // Each poll removes its item, so the queue is empty when the loop ends. The area falls
            // back to "list_article" when the item has no feed type. specialID and tpl_id are
            // added only when non-empty.
            while (true) {
                Item poll = concurrentLinkedQueue.poll();
                if (poll == null) {
                    break;
                } else if (poll != null) {
                    String area = FeedsUtils.getFeedType(poll);
                    if (TextUtils.isEmpty(area)) {
                        area = "list_article";
                    }
                    AreaElementReport withParam = AreaElementReport.create().setArea(area).setElement(ElementInfoBuilder.buildElementInfo(poll)).withParams(poll.boss_extra_info).withParam("channel", this.channel).withParam("page_id", poll.pageIdWhenExposure).withParam("tab", poll.tabWhenExposure);
                    if (!TextUtils.isEmpty(poll.specialIDBelongto)) {
                        withParam.withParam("specialID", poll.specialIDBelongto);
                    }
                    String cardId = RadUtils.getCardId(poll);
                    if (!TextUtils.isEmpty(cardId)) {
                        withParam.withParam("tpl_id", cardId);
                    }
                    FeedsUtils.attachExtra(withParam, poll);
                    withParam.send();
                }
            }
        }
    }

    @Override
    protected void reportQueueItems(ExposureKey exposureKey, ConcurrentLinkedQueue<Item> concurrentLinkedQueue, String uniqueListPageSessionId) {
        super.reportQueueItems(exposureKey, concurrentLinkedQueue, uniqueListPageSessionId);
        while (true) {
            Item poll = concurrentLinkedQueue.poll();
            if (poll != null) {
                String area = FeedsUtils.getFeedType(poll);
                if (TextUtils.isEmpty(area)) {
                    area = "list_article";
                }
                AreaElementReport withParam = AreaElementReport.create().setArea(area).setElement(ElementInfoBuilder.buildElementInfo(poll, "1")).withParams(poll.boss_extra_info).withParam("channel", this.channel).withParam("page_id", poll.pageIdWhenExposure).withParam("tab", poll.tabWhenExposure);
                if (!TextUtils.isEmpty(poll.specialIDBelongto)) {
                    withParam.withParam("specialID", poll.specialIDBelongto);
                }
                String cardId = RadUtils.getCardId(poll);
                if (!TextUtils.isEmpty(cardId)) {
                    withParam.withParam("tpl_id", cardId);
                }
                FeedsUtils.attachExtra(withParam, poll);
                withParam.send();
            } else {
                return;
            }
        }
    }
}
