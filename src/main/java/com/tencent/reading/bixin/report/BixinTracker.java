package com.tencent.reading.bixin.report;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.system.Application;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects the items clicked on a bixin channel while it is tracked, and sends each as a boss
 * click event (with the channel tag) when tracking stops.
 */
public class BixinTracker extends ExposureReporterBase<ExposureReporterBase.ChannelTag, Item> {

    private static final BixinTracker INSTANCE = new BixinTracker();

    private BixinTracker() {
    }

    public static BixinTracker getInstance() {
        return INSTANCE;
    }

    public void startTracking(ChannelTag channel) {
        subscribe(channel);
    }

    public void stopTracking() {
        unsubscribe();
    }

    public void trackItemClick(ChannelTag channel, Item item) {
        onItemClick(channel, item);
    }

    @Override
    protected void reportQueue(ChannelTag channelTag, ConcurrentLinkedQueue<Item> queue, String reportType) {
        if (channelTag == null || queue == null) {
            return;
        }
        Item item;
        while ((item = queue.poll()) != null) {
            BixinReporter.create(Application.getInstance())
                    .event("boss_sv_item_click_" + channelTag.tag)
                    .setItemId(item.getId())
                    .build()
                    .send();
        }
    }
}
