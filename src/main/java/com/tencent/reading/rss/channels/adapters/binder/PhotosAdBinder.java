/*
 * Binds ad items shown with images. PhotosBinder first binds the title, the three images and the
 * video flag. bindAdFunctionBar then gives the ad data, the channel id and the list view's touch
 * listener to the function bar, cast to ListAdFunctionBar, and hands the row to the adapter's
 * reporter. A lazily built exposure tracker reports an ad exposure for the row, and the images use
 * the small-pic ad config.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.rss.channels.view.ListAdFunctionBar;
import com.tencent.readingplus.R;

/**
 * Desc: 广告带有图片的 binder
 */
public class PhotosAdBinder extends PhotosBinder {

    public PhotosAdBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 30;
    }

    @Override
    public void bindItem(Item item, int position) {
        // When no item view was created, the row is not bound at all.
        if (itemView != null) {
            super.bindItem(item, position);
            bindAdFunctionBar(item, itemView, position);
        }
    }

    @Override
    protected FeedParamsProvider getImageConfig() {
        return FeedParamsRegistry.getInstance().getParams("key_small_pic_ad");
    }

    protected void bindAdFunctionBar(Item item, View itemView, int position) {
        AdReportEvents.AdTouchListener listener = null;
        // The listener is passed only when the list view implements the ad touch interface;
        // otherwise it stays null.
        if (getChannelAdapter().getListView() instanceof AdReportEvents.AdTouchListener) {
            listener = (AdReportEvents.AdTouchListener) getChannelAdapter().getListView();
        }
        Channel channel = getChannelAdapter().getChannel();
        String channelId = null;
        // A null channel fails the instanceof test, so the channel id stays null.
        if (channel instanceof Channel) {
            channelId = channel.getServerId();
        }
        int type = RadUtils.getAdButtonType(item);
        // Replaces the name set by updateChannelName with the ad's source name; the function bar
        // must be a ListAdFunctionBar, or the cast below throws.
        functionBar.setChannelName(item.getSrcName());
        ((ListAdFunctionBar) functionBar).bindAd(item, position, channelId, listener, type);

        if (getChannelAdapter().getAdReporter() != null) {
            getChannelAdapter().getAdReporter().report(itemView, item, position);
        }
    }

    @Override
    protected ExposureTracker getRapidViewContainer() {
        // Built once and then reused. The exposure callback reports the item at the current
        // position with the channel server id, scroll changes are ignored, and exposure is always
        // enabled.
        if (rapidViewContainer == null) {
            rapidViewContainer = new ExposureTracker(new ExposureListener() {

                @Override
                public View getTargetView() {
                    return itemView;
                }

                @Override
                public void onExposed() {
                    AdEventReporter.report(getItemAtPosition(), position, getChannelServerId(), 1);
                }

                @Override
                public void onScrollChanged(int position, float ratio) {
                    // ignore
                }

                @Override
                public boolean isExposeEnabled() {
                    return true;
                }

            }, new ExposureStrategy());
        }

        return rapidViewContainer;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_photos_ad;
    }
}
