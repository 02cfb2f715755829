/*
 * Runs the vertical small-video pager with several players, reusing
 * MultiChannelSmallVideoContainer instances through a VideoContainerPool. bindVideoAt plays the
 * current page in one of two ways: it starts a container already preloaded on that page, or it
 * builds one through loadViewContainer, which takes a container from the pool before creating a
 * new one. bindVideoAt then posts preloadRunnable, which attaches a container to the neighbouring
 * page once the current container exists and is not paused. The adapter's destroyItem returns
 * detached containers to the pool. onDestroy releases the containers still attached to pages,
 * cancels the pending preload and releases the pool.
 */
package com.tencent.reading.kkvideo.detail.small.multiplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.darkmode.view.multiplayer.VideoContainerPool;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoMultiPlayerStats;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideolFragment;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多player实现，支持多个player复用
 * 实现自己的container 作为多player的view
 */
public class MultiChannelSmallVideolFragment extends ChannelSmallVideolFragment {

    /**
     * Shared with the adapter through getMultiChannelVideoManager. destroyItem fills the pool, and
     * createVideoContainer and loadViewContainer draw from it or return to it.
     */
    protected VideoContainerPool<MultiChannelSmallVideoContainer> multiChannelVideoManager = new VideoContainerPool<>();
    public static final String TAG="MultiChannelSmallVideolFragment";

    public static MultiChannelSmallVideolFragment newInstance(Item item, String channelId, String schemeFrom, boolean onlyPlayLocal) {
        MultiChannelSmallVideolFragment fragment = new MultiChannelSmallVideolFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putBoolean("only_play_local_data", onlyPlayLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public VideoContainerPool<MultiChannelSmallVideoContainer> getMultiChannelVideoManager() {
        return multiChannelVideoManager;
    }

    @Override
    protected void loadPageVideo(int delayed) {
        // When there is no network and the current item has no vid, nothing is bound and the page
        // only shows its play views.
        if (!NetStatusReceiver.isNetworkConnected() &&
                TextUtils.isEmpty(VideoItemHelper.getVid(currentItem))) {
            if (viewPager != null) {
                ViewGroup currentView = (ViewGroup) viewPager.findViewById(getCurrentIndex());
                if (currentView instanceof BixinVideoItemView) {
                    BixinVideoItemView currentItemView = (BixinVideoItemView) currentView;
                    BixinVideoItemRightView rightLayout = currentItemView.getRightLayout();
                    if (rightLayout != null) {
                        rightLayout.setPlayViewsVisible(true);
                    }
                }
            }
        } else {
            // The delayed value becomes bindVideoAt's direction. For example, 1 or 2 preloads the
            // next page, and any other value preloads the previous one.
            bindVideoAt(getCurrentIndex(), delayed);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new MultiChannelSmallVideoAdapter(getActivity(), channelId, schemeFrom);
        // The adapter needs the fragment so that destroyItem can reach the container pool.
        adapter.setFragment(this);
        viewPager.setAdapter(adapter);

        List<Item> itemList = new ArrayList<Item>();
        // The pager starts with a single page holding currentItem, at index 0.
        itemList.add(currentItem);

        adapter.setData(itemList);
        setCurrentIndex(0, true);
        scrollToItem(getCurrentIndex());
        restartTimer();
        reportPageShow(getCurrentIndex());
        bindCallback();
    }

    @Override
    protected BixinVideoContainer createVideoContainer(int index) {
        MultiChannelSmallVideoContainer container;
        if (!multiChannelVideoManager.isEmpty()) {
            // A pooled container may last have served another page, so its channel, listener and
            // right view are set again. A new container gets these through its constructor.
            container = multiChannelVideoManager.takeContainer();
            container.setChannel(channelId);
            container.setVideoContainerLister(this);
            container.setBixinVideoItemRightView(getRightLayoutAt(index));
        } else {
            container = new MultiChannelSmallVideoContainer(getActivity(), channelId, this, getRightLayoutAt(index));
        }
        return container;
    }

    @Override
    public BixinVideoContainer getVideoView() {
        BixinVideoContainer videoView = null;
        // Returns null if the current page has no view yet or no container attached.
        ViewGroup currentView = (ViewGroup) viewPager.findViewById(getCurrentIndex());
        if (currentView != null) {
            videoView = (BixinVideoContainer) currentView.findViewById(R.id.bixin_video_container);
        }
        return videoView;
    }

    @Override
    protected BixinVideoContainer ensureVideoContainer() {
        // videoContainer is built once and kept. Every call makes it visible again, since it may
        // have been hidden.
        if (videoContainer == null) {
            videoContainer = new MultiChannelSmallVideoContainer(getActivity(), channelId, this);
            // viewStatus 1 is set only when the container is created, not on each later call.
            videoContainer.setViewStatus(1);
        }
        videoContainer.setVisibility(View.VISIBLE);
        return videoContainer;
    }

    @Override
    public void onVideoStart() {
        if (uiHandler != null) {
            // Clears any pending message with what 1 from uiHandler once playback starts.
            uiHandler.removeMessages(1);
        }
    }

    @Override
    protected void bindVideoAt(final int pos, final int direction) {
        if (adapter != null) {
            // currentItem is updated first because loadViewContainer reads it for the vid check.
            currentItem = adapter.getItem(pos);
            ViewGroup curView = (ViewGroup) viewPager.findViewById(pos);
            if (curView != null && curView instanceof BixinVideoItemView) {
                BixinVideoContainer container = (BixinVideoContainer) curView.findViewById(R.id.bixin_video_container);
                // Reports whether the page already had a container before it is bound.
                updateLogState(container);
                if (container == null) {//没有预加载
                    if(preloadRunnable != null){
                        // There is no preloaded container, so any neighbour preload still pending
                        // is cancelled before the page loads its own container.
                        Application.getInstance().cancelRunnableOnUIThread(preloadRunnable);
                    }
                    LogUploader.debug(TAG, "预加载view不存在 开始播放 pos = " + pos
                            + "title = " + ((currentItem != null) ? currentItem.getSource() : ""));
                    loadViewContainer(pos, currentItem, curView, false);
                } else {//预加载
                    // Switching the preloaded container to viewStatus 1 and unmuting it turns it
                    // into the visible player.
                    container.setViewStatus(1);

                    LogUploader.debug(TAG, "预加载view存在 开始播放 pos = " + pos
                            + "title = " + ((currentItem != null) ? currentItem.getSource() : ""));
                    container.setPreLoadMute(false);
                    container.playVideo();
                }

                // A new runnable replaces the field. It refers to the field, not to itself, when
                // it re-posts.
                preloadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Until the current page's container exists and is not paused, the
                        // runnable is re-posted every 1000 ms, so preloading never competes with a
                        // page that is still starting.
                        if(!isContainerReady(pos)){
                            Application.getInstance().cancelRunnableOnUIThread(preloadRunnable);
                            Application.getInstance().runOnUIThreadDelay(preloadRunnable,1000);
                            return;
                        }
                        int tempPos;
                        // For example, pos 3 with direction 1 or 2 preloads page 4, and any other
                        // direction preloads page 2. At pos 0 the previous page would be -1, so
                        // the runnable returns.
                        if (direction == 1 || direction == 2) {
                            tempPos = pos + 1;

                        } else {
                            tempPos = pos - 1;
                        }

                        if (tempPos < 0) {
                            return;
                        }

                        Item tempItem = adapter.getItem(tempPos);
                        if (tempItem == null) {
                            return;
                        }
                        ViewGroup tempCurView = (ViewGroup) viewPager.findViewById(tempPos);
                        if (tempCurView != null && tempCurView instanceof BixinVideoItemView) {
                            loadViewContainer(tempPos, tempItem, tempCurView, true);

                        }
                        // This line is reached only after the neighbour was tried. The early
                        // returns above leave the field set.
                        preloadRunnable = null;
                    }
                };
                Application.getInstance().runOnUIThreadDelay(preloadRunnable, 1000);

            }
        }
    }

    /**
     * Ready means the container exists and is not paused. A missing item view or container counts
     * as not ready.
     */
    protected boolean isContainerReady(int pos){
        if(viewPager != null){
            ViewGroup tempCurView = (ViewGroup) viewPager.findViewById(pos);
            if(tempCurView != null){
                BixinVideoContainer container = (BixinVideoContainer) tempCurView.findViewById(R.id.bixin_video_container);
                if(container != null){
                    return !container.isPaused();
                }
            }
        }
        return false;
    }

    @Override
    protected void loadViewContainer(int pos, Item item, ViewGroup curView, boolean isPreLoad) {
        if(item == null){
            return;
        }
        // Example: a 720x1280 video on a 1080x2160 screen gives per 1.5 and realH 1920. A non-wide
        // video gets a layout 1920 px high and centred, with no padding.
        boolean isWideVideo = VideoItemHelper.isWideVideo(item, 0.6f);
        int realW = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth());
        int realH = StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight());
        float per = (float) ScreenSizes.SCREEN_WIDTH / realW;
        realH = (int) (realH * per);

        // A container is taken or built before checking whether the page already has one. In that
        // case it goes straight back to the pool at the end.
        BixinVideoContainer container = createVideoContainer(pos);
        container.setPlayerStatus(1);
        // A preloaded container gets viewStatus 0 so that, if it starts, onVideoStart schedules
        // stopVideoRunnable.
        container.setViewStatus(!isPreLoad ? 1 : 0);
        container.setBixinVideoItemView((BixinVideoItemView) curView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , isWideVideo ? ViewGroup.LayoutParams.MATCH_PARENT : realH);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(isWideVideo) {
            // vMagin is forced to zero or below. For example, realH 2400 on a 2160 screen gives
            // 120, which becomes -120. The horizontal padding is then -120/per.
            int vMagin = (realH-ScreenSizes.SCREEN_HEIGHT)/2;
            vMagin =  vMagin>0?-vMagin:vMagin;
            container.setPadding((int) (vMagin/per), vMagin, (int) (vMagin/per), vMagin);
        }else {
            container.setPadding(0,0,0,0);
        }
        if (curView.findViewById(R.id.bixin_video_container) == null) {
            // Inserting at index 0 puts the video beneath the page's other children.
            curView.addView(container, 0, lp);
            if (!TextUtils.isEmpty(VideoItemHelper.getVideoUrl(item))) {
                // The vid comes from currentItem, not item. The loading animation is shown only
                // for a page that is not preloaded.
                String vid = VideoItemHelper.getVid(currentItem);
                if (!TextUtils.isEmpty(vid) && !isPreLoad) {
                    startLoadingAnimation();
                }
                BixinVideoItemRightView rightLayout = getRightLayoutAt(pos);
                if (null != rightLayout) {
                    rightLayout.setMediaData(item, channelId);
                }
                container.bindItem(item);
            } else {
                // The error toast appears only if the adapter holds at least one item.
                if (adapter.getCount() > 0) {
                    TipsToaster.getInstance().showPlainWithMargin("视频信息错误");
                }
            }
        }else {
            LogUploader.debug(TAG,"loadViewContainer can not addview release object");
            multiChannelVideoManager.addContainer((MultiChannelSmallVideoContainer) container);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i) instanceof BixinVideoItemView) {
                ViewGroup viewGroup = (ViewGroup) viewPager.getChildAt(i);
                BixinVideoContainer container = (BixinVideoContainer) viewGroup.findViewById(R.id.bixin_video_container);
                if (container != null) {
                    container.release();
                }
            }
        }
        // Containers on live pages are released first, then the pending preload is cancelled, and
        // finally the pooled, detached containers are released.
        Application.getInstance().cancelRunnableOnUIThread(preloadRunnable);
        multiChannelVideoManager.releaseAll();
    }

    protected void updateLogState(BixinVideoContainer container) {
        if(ScreenSizes.sDisplayFlag) {
            // Reports 1 when the page already had a preloaded container and 0 when it had none,
            // only while the multi-player flag is on.
            VideoMultiPlayerStats.reportMultiPlayerUse(container==null?0:1);
        }
    }
}
