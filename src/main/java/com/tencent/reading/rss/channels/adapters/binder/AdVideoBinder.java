/*
 * Binds an ad video row in a channel list. onViewCreated finds the AdVideoHolderView, and each
 * bind fills the parent big-image-video content, then the holder view, then the ad function bar.
 * The holder view is returned both as the video view provider and as the play listener through the
 * KkVideoHolderCallback methods, so those methods return null until onViewCreated has found it.
 * Exposure goes through a lazily built ExposureTracker, whose listener reports an ad exposure for
 * the item and position current when it fires.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.kkvideo.player.KkPlayListener;
import com.tencent.reading.kkvideo.view.KkVideoHolderCallback;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.ui.AdVideoHolderView;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.view.ListAdFunctionBar;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.readingplus.R;

public class AdVideoBinder extends RssBigImageVideoBinder implements KkVideoHolderCallback, AdReportEvents.VideoEventListener {
    private AdVideoHolderView videoHolderView;

    public AdVideoBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_rss_new_video_ad;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 59;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        if (itemView != null) {
            // The cast requires the layout from getLayoutId to hold an AdVideoHolderView under
            // ad_video_view. The field stays null when itemView is missing, and bindItem and
            // getAnimatingTargetView use it without a null check.
            videoHolderView = (AdVideoHolderView) itemView.findViewById(R.id.ad_video_view);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        if (itemView != null) {

            // Nothing is bound when itemView is null. Otherwise the base binding runs first, then
            // the holder view gets the item and the row view, then the adapter as its
            // communicator.
            super.bindItem(item, position);
            videoHolderView.bindItem(item, position, itemView);
            videoHolderView.setCommunicator(getChannelAdapter());
            bindAdFunctionBar(item, itemView, position);
        }
    }

    protected void bindAdFunctionBar(Item item, View itemView, int position) {
        // The button type is derived from the item here and passed unchanged into bindAd.
        int adButtonType = RadUtils.getAdButtonType(item);
        // The next call casts functionBar to ListAdFunctionBar, so the layout must supply that
        // type. The touch listener passed to it is null when the list view does not implement
        // AdTouchListener.
        functionBar.setChannelName(item.getSrcName());
        ((ListAdFunctionBar) functionBar).bindAd(item, position, getChannelServerId(), getVideoReportListener(), adButtonType);
        // The adapter's item-click listener, when set, is invoked when the row is tapped.
        if (getChannelAdapter().itemActionListener != null) {
            // These are captured copies of the arguments for the click handler. When the adapter
            // has no listener at bind time, this method sets no click listener on the row.
            final Item clickItem = item;
            final int clickPosition = position;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked again at tap time because the adapter field can be
                    // cleared after binding.
                    if (getChannelAdapter().itemActionListener != null) {
                        getChannelAdapter().itemActionListener.onItemAction(clickItem, v, clickPosition);
                    }
                }
            });
        }
    }

    private AdReportEvents.AdTouchListener getVideoReportListener() {
        // Returns the adapter's list view only if it implements AdTouchListener, and null
        // otherwise.
        if (getChannelAdapter().getListView() instanceof AdReportEvents.AdTouchListener) {
            return (AdReportEvents.AdTouchListener) getChannelAdapter().getListView();
        } else {
            return null;
        }
    }

    @Override
    public void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        // The listener is dropped when the holder view was not found in onViewCreated.
        if (videoHolderView != null) {
            videoHolderView.setVideoHolderViewListener(videoHolderViewListener);
        }
    }

    @Override
    public KkVideoViewProvider getVideoHolderViewProvider() {
        return videoHolderView;
    }

    @Override
    public KkPlayListener getOnKkPlayListener() {
        return videoHolderView;
    }

    @Override
    protected ExposureTracker getRapidViewContainer() {
        // The tracker is built once per binder and reused across binds. getItemAtPosition() and
        // position are read only when the exposure fires, so a recycled binder reports its latest
        // binding.
        if (rapidViewContainer == null) {
            rapidViewContainer = new ExposureTracker(new ExposureListener() {
                @Override
                public void onExposed() {
                    int mainAreaCode = 1;
                    AdEventReporter.reportExposure(getItemAtPosition(), position, getChannelServerId(), mainAreaCode);
                }

                @Override
                public View getTargetView() {
                    return itemView;
                }

                @Override
                public boolean isExposureEnabled() {
                    // Exposure reporting is enabled unconditionally for this row.
                    return true;
                }

                @Override
                public void onScroll(int currentVisibleItem, float percent) {

                }
            }, new ExposureStrategy());
        }
        return rapidViewContainer;
    }

    /**
     * The override replaces the parent's video flag update, so ad rows keep whatever flag state
     * the layout gives them.
     */
    @Override
    protected void updateVideoFlag(Item item) {
        // do nothing
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        if (videoHolderView != null) {
            // After the parent handles the item change, the holder view recomputes its image
            // margin.
            videoHolderView.updateImageMargin();
        }
    }

    @Override
    public View getAnimatingTargetView() {
        // Animations target the holder's inner view rather than the whole row.
        return videoHolderView.getHolderView();
    }

}
