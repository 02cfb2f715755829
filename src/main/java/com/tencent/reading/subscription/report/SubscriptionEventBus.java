package com.tencent.reading.subscription.report;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects the media shown on the discover page under its channel tag and reports them when the
 * page pauses.
 */
public class SubscriptionEventBus extends ExposureReporterBase<ExposureReporterBase.ChannelTag, RssCatListItem> {

    private static final String EVENT_EXPOSURE = "boss_discovery_cp_exposure";

    private static final SubscriptionEventBus INSTANCE = new SubscriptionEventBus();

    public static SubscriptionEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The page of the tag is shown: media shown from now on are collected under it.
     */
    public void post(ChannelTag tag) {
        subscribe(tag);
    }

    /**
     * A media was shown on the page of the tag.
     */
    public void post(ChannelTag tag, RssCatListItem item) {
        expose(tag, item);
    }

    /**
     * The page went away: the media collected are reported.
     */
    public void pause() {
        unsubscribe();
    }

    @Override
    protected void reportQueue(ChannelTag tag, ConcurrentLinkedQueue<RssCatListItem> queue, String reportType) {
        RssCatListItem item;
        while ((item = queue.poll()) != null) {
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            props.put("channel", tag.tag == null ? "" : tag.tag);
            props.put("mediaId", item.getRealMediaId() == null ? "" : item.getRealMediaId());
            BossReporter.trackEventWithProps(Application.getInstance(), EVENT_EXPOSURE, props);
        }
    }
}
