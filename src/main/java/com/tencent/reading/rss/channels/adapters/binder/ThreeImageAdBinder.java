/*
 * Binds ad items in the layout where the image strip sits above a separate action bar. The text
 * and image binding comes from PhotosBinder, after which bindAdFunctionBar gives the source name
 * to the function bar and the ad data, channel id, touch listener and button type to the action
 * bar. The row is also handed to the adapter's reporter, and a lazily built exposure tracker
 * reports an ad exposure. The images use the small-pic ad config.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdActionBar;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.readingplus.R;

public class ThreeImageAdBinder extends PhotosBinder {

    public ThreeImageAdBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 54;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Looked up after the base views exist; bindAdFunctionBar assumes it is not null.
        adActionBar = (AdActionBar) itemView.findViewById(R.id.func_btn_bottom);
    }

    @Override
    protected FeedParamsProvider getImageConfig() {
        return FeedParamsRegistry.getInstance().getParams("key_small_pic_ad");
    }

    @Override
    public void bindItem(Item item, int position) {
        // When no item view was created, the row is not bound at all.
        if (itemView != null) {
            super.bindItem(item, position);
            bindAdFunctionBar(item, itemView, position);
        }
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
        // Replaces the name set by updateChannelName with the ad's source name.
        functionBar.setChannelName(item.getSrcName());
        // Unlike the photo ad binder, the ad data goes to the action bar, so the function bar
        // needs no cast.
        adActionBar.bindData(item, position, channelId, listener, type);

        // Reporting is skipped when the adapter has no reporter.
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
        return R.layout.news_list_item_rss_bottom_three_image_ad;
    }

}
