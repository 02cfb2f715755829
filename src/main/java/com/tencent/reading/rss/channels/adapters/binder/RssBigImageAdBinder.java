/*
 * Binds a big-image video row as an ad. It reuses the video row's image layout, then fills the ad
 * function bar and attaches a row click that forwards to the adapter's item-action listener. The
 * parent's video cues are suppressed because updateVideoFlag hides both the flag layout and the
 * mask. Impressions go through a lazily built ExposureTracker whose listener sends an
 * AdEventReporter event for the current item, position and channel. Binding needs the channel
 * adapter, which supplies the listeners and the channel.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.view.ListAdFunctionBar;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.readingplus.R;

/**
 * 视频大图ad。
 */
public class RssBigImageAdBinder extends RssBigImageVideoBinder implements AdReportEvents.VideoEventListener {

    /**
     * Found in onViewCreated. It may be null when the layout lacks video_flag_layout, and
     * updateVideoFlag allows for that.
     */
    private RelativeLayout videoFlagLayout;

    public RssBigImageAdBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 58;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        videoFlagLayout = (RelativeLayout) itemView.findViewById(R.id.video_flag_layout);
    }

    @Override
    public void bindItem(Item item, int position) {
        // Nothing is bound while the row has no inflated view. Otherwise the video row is bound
        // first and the ad bar is layered on top of it.
        if (itemView != null) {
            super.bindItem(item, position);
            bindAdFunctionBar(item, itemView, position);
        }
    }

    @Override
    protected FeedParamsProvider getFeedListManager() {
        // Returns the same video feed parameters as the parent, so layoutSingleImage sizes this ad
        // exactly like a video row.
        return FeedParamsRegistry.getInstance().getVideoParams();
    }

    /**
     * 填充广告action逻辑
     *
     * @param item
     * @param ownerView
     */
    protected void bindAdFunctionBar(Item item, View ownerView, int pos) {
        // The adapter's video listener doubles as the ad touch listener only when it implements
        // AdTouchListener. Otherwise the bar receives null.
        AdReportEvents.AdTouchListener listener = (getChannelAdapter().getVideoListener() instanceof AdReportEvents.AdTouchListener) ?
                (AdReportEvents.AdTouchListener) getChannelAdapter().getVideoListener() : null;
        Channel channel = getChannelAdapter().getChannel();
        // instanceof is false for null, so a missing channel yields a null channel id rather than
        // an exception.
        String channelId = channel instanceof Channel ? channel.getServerId() : null;
        int type = RadUtils.getAdButtonType(item);
        functionBar.setChannelName(item.getSrcName());
        ((ListAdFunctionBar) functionBar).bindAd(item, pos, channelId, listener, type);
        // The adapter's item-click listener, when set, is invoked when the row is tapped.
        if (getChannelAdapter().itemActionListener != null) {
            // These copies are held for the click callback. The callback reads the adapter's
            // listener again at click time in case it was cleared after binding.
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
    protected void updateVideoFlag(Item item) {
        // Unlike the parent, this hides both views regardless of the item's content.
        if (videoFlagLayout != null) {
            videoFlagLayout.setVisibility(View.GONE);
        }

        if (bigVideoMask != null) {
            bigVideoMask.setVisibility(View.GONE);
        }
    }

    @Override
    protected ExposureTracker getRapidViewContainer() {
        // The tracker is created once per binder and reused afterwards. Its listener reads the
        // item and position when an exposure fires, not when the tracker is created.
        if (rapidViewContainer == null) {
            rapidViewContainer = new ExposureTracker(new ExposureListener() {
                @Override
                public void onScrolled(int ratio, float speed) {
                    // 此处暂无用到
                }

                @Override
                public void onExposed() {
                    // Reports the item the binder holds at that moment, passing the event code 1
                    // through as given.
                    AdEventReporter.report(getItemAtPosition(), position, getChannelServerId(), 1);
                }

                @Override
                public View getTargetView() {
                    return itemView;
                }

                @Override
                public boolean isEnabled() {
                    // Always returns true, so tracking is never switched off from this side.
                    return true;
                }
            }, new ExposureStrategy());
        }
        return rapidViewContainer;
    }

    @Override
    public View getAnimatingTargetView() {
        // Animations target the image view rather than the whole row.
        return singleImageView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_big_image_ad;
    }
}
