/*
 * Connects a special-topic data provider to an exposure reporter for one channel. The constructor
 * wraps the channel id in a ChannelTag, and the provider's item clicks are forwarded to the
 * reporter under that tag. subscribe and unsubscribe only delegate to the reporter.
 */
package com.tencent.reading.rss.special2.presenter;

import android.text.TextUtils;

import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.exposure.ExposureReporterBase.ChannelTag;
import com.tencent.reading.utils.DisplayUtils;

/**
 * <pre>
 * 管理订阅和交互的apartment
 * </pre>
 */
public class SpecialSubscriptionPresenter implements SpecialPresenter {

    private ChannelTag topic;
    private SpecialDataProvider dataSource;

    private ExposureReporterBase repository;

    public SpecialSubscriptionPresenter(String channelId, SpecialDataProvider source,
                                        ExposureReporterBase repository) {
        // Missing arguments throw only in debug builds; otherwise construction continues, so the
        // later null checks on the provider and reporter still guard each use.
        if ((TextUtils.isEmpty(channelId) || source == null || repository == null)
                && DisplayUtils.isDebug()) {
            throw new NullPointerException(" any param can not be null");
        }
        this.topic = new ChannelTag(channelId);
        this.dataSource = source;
        this.repository = repository;
        if (null != dataSource) {
            dataSource.setItemClickCallback(new ExposureReporterBase.ItemClickCallback() {
                @Override
                public void onItemClick(Object tag, int action) {
                    if(SpecialSubscriptionPresenter.this.repository != null){
                        // The click's action code is dropped; only the channel tag and the clicked
                        // item's tag reach the reporter.
                        SpecialSubscriptionPresenter.this.repository.onItemClick(topic, tag);
                    }
                }
            });
        }
    }

    @Override
    public void subscribe(){
        if(repository != null){
            repository.subscribe(topic);
        }
    }

    @Override
    public void unsubscribe(){
        if(repository != null){
            repository.unsubscribe();
        }
    }

}
