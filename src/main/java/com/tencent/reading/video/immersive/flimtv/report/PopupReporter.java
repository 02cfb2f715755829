/*
 * Reports exposure of items shown in the bottom list of the popup, through a single shared
 * instance. Items are queued under an ExposureKey by the base class. When the base class flushes a
 * queue, each item is sent as an element report for area "popup_bottom"; the shown-variant adds an
 * extra "1" argument. Both report methods drain the queue by polling it.
 */
package com.tencent.reading.video.immersive.flimtv.report;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.exposure.ExposureReporterBase.ExposureKey;
import com.tencent.reading.utils.CollectionUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弹窗推荐相关埋点上报器
 */
public class PopupReporter extends ExposureReporterBase<ExposureKey, Item> {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final PopupReporter INSTANCE = new PopupReporter();

    public static PopupReporter getInstance() {
        return INSTANCE;
    }

    private PopupReporter() {
    }

    @Override
    public void addItem(ExposureKey key, Item item) {
        super.addItem(key, item);
    }

    @Override
    protected void reportQueuedItems(final ExposureKey tag,
                                     ConcurrentLinkedQueue<Item> queue, String reportMethod) {
        // With a null tag or an empty queue nothing is sent and the queue is left as it is.
        if (tag == null || CollectionUtils.isEmpty(queue)) {
            return;
        }

        Item item;
        // poll removes each item, so an item is sent at most once per flush.
        while ((item = queue.poll()) != null) {
            if (item != null) {
                AreaElementReport.create()
                        .setArea("popup_bottom")
                        .setElement(ElementInfoBuilder.buildElementInfo(item))
                        .send();
            }
        }
    }

    @Override
    protected void reportQueuedItemsAsShown(ExposureKey key, ConcurrentLinkedQueue<Item> queue, String reportMethod) {
        // The base handling runs first on the same queue; this loop then sends whatever items are
        // still left in it.
        super.reportQueuedItemsAsShown(key, queue, reportMethod);
        Item item;
        while ((item = queue.poll()) != null) {
            AreaElementReport.create()
                    .setArea("popup_bottom")
                    .setElement(ElementInfoBuilder.buildElementInfo(item, "1"))
                    .send();
        }
    }
}
