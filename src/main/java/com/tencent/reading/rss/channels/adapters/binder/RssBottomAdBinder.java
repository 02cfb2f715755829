/*
 * Binds an ad row whose action button sits at the bottom. onViewCreated runs the AdItemBinder
 * setup and then finds the AdActionBar. bindAdInfo fills that bar with the item, position, channel
 * id, button type and touch listener, sets the source name on the function bar, and attaches a row
 * click that forwards to the adapter's item-action listener. The middle, normal and single
 * subclasses change only the section index and the layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdActionBar;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

public class RssBottomAdBinder extends AdItemBinder {
    public RssBottomAdBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 56;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // bindAdInfo uses it without a null check, so the layout must contain
        // func_btn_bottom.
        adActionBar = (AdActionBar) itemView.findViewById(R.id.func_btn_bottom);
    }

    @Override
    protected void bindAdInfo(Item item, View ownerView,int pos) {
        // The video listener is reused as the touch listener only when it implements
        // AdTouchListener. Otherwise null is passed.
        AdReportEvents.AdTouchListener listener = (getChannelAdapter().getVideoListener() instanceof AdReportEvents.AdTouchListener) ?
                (AdReportEvents.AdTouchListener) getChannelAdapter().getVideoListener() : null;
        Channel channel = getChannelAdapter().getChannel();
        // instanceof is false for null, so a missing channel gives a null channel id.
        String channelId = channel instanceof Channel ? channel.getServerId() : null;
        int type = RadUtils.getAdButtonType(item);
        // The source name goes to the function bar, while the ad data itself goes to adActionBar.
        functionBar.setChannelName(item.getSrcName());
        adActionBar.bindData(item, pos, channelId, listener, type);
        // The adapter's item-click listener, when set, is invoked when the row is tapped.
        if (getChannelAdapter().itemActionListener != null) {
            // Copied for the callback, which rechecks the adapter's listener at click time because
            // it may have been cleared after binding.
            final Item clickItem = item;
            final int clickPosition = pos;
            ownerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChannelAdapter().itemActionListener != null) {
                        getChannelAdapter().itemActionListener.onItemAction(clickItem, v, clickPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_ad_bottom_single;
    }
}
