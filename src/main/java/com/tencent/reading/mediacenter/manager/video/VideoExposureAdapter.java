/*
 * Collects the ids of items passed to recordExposure and reports how many there were as one
 * tracking event. Each id is stored at most once. reportExposure sends the count and clears the
 * list, so every batch is reported only once.
 */
package com.tencent.reading.mediacenter.manager.video;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.factory.BinderFactoryWrapper;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class VideoExposureAdapter extends ChannelListAdapter {
    /**
     * Duplicates are kept out by a linear contains check, so each record costs time proportional
     * to the ids already collected.
     */
    private List<String> exposedIds = new ArrayList();

    public VideoExposureAdapter(Context context) {
        super(context);
    }

    public void recordExposure(Item item) {
        if (item != null && !this.exposedIds.contains(item.getId())) {
            this.exposedIds.add(item.getId());
        }
    }

    @Override
    protected void createBinderFactory() {
        super.createBinderFactory();
        // Wraps the factory the base class has just created, so this must run after
        // super.createBinderFactory().
        this.binderFactory = new BinderFactoryWrapper((BinderFactory) this.binderFactory);
    }

    public void reportExposure() {
        // An empty batch sends no event.
        if (this.exposedIds.size() == 0) {
            return;
        }
        Properties props = new PropertiesSafeWrapper();
        props.put("tab", "video");
        props.put("type", "video");
        // Example: ids A, B, A and C recorded in turn leave three entries, so count is sent as
        // "3".
        props.put("count", this.exposedIds.size() + "");
        BossReporter.trackEventWithProps(this.context, "boss_user_center_tab_exposure", props);
        this.exposedIds.clear();
    }
}
