/*
 * Hosts the multi-player video feed in a ViewPager whose pages each hold their own video
 * container. Containers come from a pool that is filled by the adapter's destroyItem and by
 * loadViewContainer when a page already has one. bindVideoAt plays the current page's container,
 * creating it if it is missing. One second later it preloads the neighbouring page in the scroll
 * direction with viewStatus 0, so that page's video is stopped once it starts. Stopping playback
 * stops every attached container, and onDestroy releases both the attached and the pooled
 * containers. Inside SplashActivity it saves the current container on hide and resumes or restarts
 * it on show.
 */
package com.tencent.reading.bixin.multiplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.bixin.BixinUtils;
import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.darkmode.view.multiplayer.VideoContainerPool;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class MultiBixinVideolFragment extends BixinVideoFragment {

    public static final String TAG = "MultiBixinVideolFragment";

    /**
     * Set by onFragmentInvisible inside SplashActivity, and read and cleared by onFragmentVisible.
     */
    protected BixinVideoContainer savedVideoView;

    /**
     * Detached containers waiting for reuse. The adapter reaches it through
     * getMultiBixinVideoManager, and onDestroy empties it.
     */
    protected VideoContainerPool<MultiBixinVideoContainer> containerPool = new VideoContainerPool<>();

    /**
     * onlyPlayLocal makes initAdapter show the cached VideoDataCache list at once, unless the
     * channel is a Bixin channel.
     */
    public static MultiBixinVideolFragment newInstance(Item item, String channelId, String schemeFrom, boolean onlyPlayLocal) {
        MultiBixinVideolFragment multiBixinVideolFragment = new MultiBixinVideolFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putBoolean("only_play_local_data", onlyPlayLocal);
        multiBixinVideolFragment.setArguments(bundle);
        return multiBixinVideolFragment;
    }

    @Override
    public VideoContainerPool<MultiBixinVideoContainer> getMultiBixinVideoManager() {
        return this.containerPool;
    }

    @Override
    protected void initAdapter() {
        this.adapter = new MultiBixinVideoAdapter(getActivity(), this.channelId, this.schemeFrom);
        this.adapter.setFragment(this);
        this.viewPager.setAdapter(this.adapter);
        initPageListener();
        // The network path starts at page 0 with the empty image and the loading view shown.
        if (!this.onlyPlayLocal || BixinUtils.isBixinChannel(this.channelId)) {
            setCurrentIndex(0, true);
            this.emptyImage.setVisibility(View.VISIBLE);
            showLoading("");
            this.viewPager.setCurrentItem(getCurrentIndex(), false);
            return;
        }
        // The local path opens at the cache's saved position and marks the page as shown straight
        // away.
        this.adapter.setData(VideoDataCache.getInstance().getItems());
        setCurrentIndex(VideoDataCache.getInstance().getPosition(), true);
        this.currentItem = this.adapter.getItem(getCurrentIndex());
        this.viewPager.setCurrentItem(getCurrentIndex(), false);
        onLocalDataReady();
        onPageShown(getCurrentIndex());
    }

    @Override
    protected BixinVideoContainer createVideoContainer(int i) {
        BixinVideoContainer bixinVideoContainer;
        // A pooled container is rebound to this fragment's channel, listener and the page's
        // right-side view. A new container is built only when the pool is empty.
        if (!this.containerPool.isEmpty()) {
            bixinVideoContainer = this.containerPool.takeContainer();
            bixinVideoContainer.setChannel(this.channelId);
            bixinVideoContainer.setVideoContainerLister(this);
            bixinVideoContainer.setBixinVideoItemRightView(getRightLayoutAt(i));
        } else {
            bixinVideoContainer = new MultiBixinVideoContainer(getActivity(), this.channelId, this, getRightLayoutAt(i));
        }
        return bixinVideoContainer;
    }

    @Override
    public BixinVideoContainer getVideoView() {
        if (this.viewPager == null) {
            return null;
        }
        // Pages carry their position as view id. The result is null when the pager is gone or the
        // current page is not attached.
        ViewGroup viewGroup = (ViewGroup) this.viewPager.findViewById(getCurrentIndex());
        if (viewGroup != null) {
            return (BixinVideoContainer) viewGroup.findViewById(R.id.bixin_video_container);
        }
        return null;
    }

    @Override
    protected BixinVideoContainer ensureVideoContainer() {
        // A single standalone container is built lazily with viewStatus 1, and it is made visible
        // on every call.
        if (this.videoContainer == null) {
            this.videoContainer = new MultiBixinVideoContainer(getActivity(), this.channelId, this);
            this.videoContainer.setViewStatus(1);
        }
        this.videoContainer.setVisibility(View.VISIBLE);
        return this.videoContainer;
    }

    @Override
    public void onVideoStart() {
        // Drops any pending uiHandler message with what 1 once a video starts.
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(1);
        }
    }

    @Override
    protected void bindVideoAt(final int position, final int direction) {
        if (this.adapter == null) {
            return;
        }
        // currentItem is updated before the page lookup, so it changes even when the page view is
        // not attached.
        this.currentItem = this.adapter.getItem(position);
        ViewGroup viewGroup = (ViewGroup) this.viewPager.findViewById(position);
        if (viewGroup != null && (viewGroup instanceof BixinVideoItemView)) {
            BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) viewGroup.findViewById(R.id.bixin_video_container);
            // No container means the page was not preloaded. Any pending neighbour preload is
            // cancelled, and a container is loaded for this page as a foreground load (z false).
            if (bixinVideoContainer == null) {
                Runnable runnable = this.preloadRunnable;
                if (runnable != null) {
                    Application.getInstance().cancelRunnableOnUIThread(runnable);
                }
                loadViewContainer(position, this.currentItem, viewGroup, false);
            } else {
                // A preloaded container was added with viewStatus 0. Switching it to 1 and
                // clearing its preload mute flag lets onVideoStart treat it as the visible page.
                bixinVideoContainer.setViewStatus(1);
                LogUploader.info("MultiBixinVideolFragment", "预加载view存在 开始播放 pos = " + position + "title = " + (this.currentItem != null ? this.currentItem.getSource() : ""));
                bixinVideoContainer.setPreLoadMute(false);
                bixinVideoContainer.playVideo();
            }
            // Preload the neighbouring page in the scroll direction
            this.preloadRunnable = new Runnable() {
                @Override
                public void run() {
                    // Direction 1 or 2 moves forward and any other value moves back. For example,
                    // position 4 with direction 1 preloads page 5, with direction 0 page 3, and
                    // position 0 going back gives -1 and stops.
                    int nextPosition = (direction == 1 || direction == 2) ? position + 1 : position - 1;
                    if (nextPosition < 0) {
                        return;
                    }
                    Item item = MultiBixinVideolFragment.this.adapter.getItem(nextPosition);
                    ViewGroup viewGroup2 = (ViewGroup) MultiBixinVideolFragment.this.viewPager.findViewById(nextPosition);
                    if (viewGroup2 != null && (viewGroup2 instanceof BixinVideoItemView) && item != null) {
                        MultiBixinVideolFragment.this.loadViewContainer(nextPosition, item, viewGroup2, true);
                    }
                    // The field is cleared once the runnable has run, so bindVideoAt only ever
                    // cancels a preload that is still pending.
                    MultiBixinVideolFragment.this.preloadRunnable = null;
                }
            };
            Application.getInstance().runOnUIThreadDelay(this.preloadRunnable, 1000L);
        }
    }

    @Override
    protected void loadViewContainer(int i, Item item, ViewGroup viewGroup, boolean z) {
        int videoWidth;
        int videoHeight;
        int scaledHeight;
        float f;
        // f maps video width to screen width. Example: screen 1080x2340, video 720x1280 gives f =
        // 1.5 and scaled height 1920. A null item or a width or height that is not positive falls
        // back to f = 1 and the screen height.
        boolean fillScreen = VideoItemHelper.shouldFillScreen(item, 0.6f);
        if (item != null && (videoWidth = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth(), 0)) > 0
                && (videoHeight = StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight(), 0)) > 0) {
            f = (float) ScreenSizes.SCREEN_WIDTH / videoWidth;
            scaledHeight = (int) (videoHeight * f);
        } else {
            DisplayUtils.refreshScreenSize();
            f = 1.0f;
            scaledHeight = DisplayUtils.getScreenHeight();
        }
        BixinVideoContainer createVideoContainer = createVideoContainer(i);
        // z marks a preload. A preloaded container gets viewStatus 0 so its video is stopped on
        // start, while the current page gets 1.
        createVideoContainer.setPlayerStatus(1);
        createVideoContainer.setViewStatus(!z ? 1 : 0);
        createVideoContainer.setBixinVideoItemView((BixinVideoItemView) viewGroup);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the container in the page.
        layoutParams.addRule(13);
        if (fillScreen) {
            // Padding is never positive: a positive half-difference is negated and a negative one
            // is kept, so the video overflows the view evenly. With the example above, (1920 -
            // 2340) / 2 = -210 gives a horizontal padding of -210 / 1.5 = -140. A scaled height of
            // 2640 gives 150, which is negated to -150, with a horizontal padding of -100.
            int verticalPadding = (scaledHeight - ScreenSizes.SCREEN_HEIGHT) / 2;
            if (verticalPadding > 0) {
                verticalPadding = 0 - verticalPadding;
            }
            int horizontalPadding = (int) (verticalPadding / f);
            createVideoContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            createVideoContainer.setPadding(0, 0, 0, 0);
        }
        // A page that already has a container keeps it, and the new one goes back to the pool
        // instead of being attached.
        if (viewGroup.findViewById(R.id.bixin_video_container) == null) {
            // Index 0 places the container beneath the page's other children.
            viewGroup.addView(createVideoContainer, 0, layoutParams);
            // Only an item with a play URL is bound and started. Without one the container stays
            // attached but unbound, and a toast is shown only when the adapter holds data.
            if (item != null && !TextUtils.isEmpty(VideoItemHelper.getPlayUrl(item))) {
                startLoadingAnimation();
                BixinVideoItemRightView rightLayoutAt = getRightLayoutAt(i);
                if (rightLayoutAt != null) {
                    rightLayoutAt.setMediaData(item, this.channelId);
                }
                LogUploader.info("MultiBixinVideolFragment", "预加载view不存在 开始播放 pos = " + i + "title = " + item.getSource());
                createVideoContainer.bindItem(item);
                return;
            }
            if (this.adapter.getDataCount() > 0) {
                TipsToaster.getInstance().showPlainWithMargin("视频信息错误");
                return;
            }
            return;
        }
        LogUploader.info("MultiBixinVideolFragment", "loadViewContainer can not addview release object");
        this.containerPool.addContainer((MultiBixinVideoContainer) createVideoContainer);
    }

    @Override
    protected void onStopPlayback() {
        // Stops the container of every attached page, preloaded neighbours included, before the
        // base handling runs.
        stopAllContainers();
        super.onStopPlayback();
    }

    @Override
    public void onDestroy() {
        // Pooled containers are not pager children, so releasing the attached ones here and then
        // the pool covers both groups before the base onDestroy.
        for (int i = 0; i < this.viewPager.getChildCount(); i++) {
            if (this.viewPager.getChildAt(i) instanceof BixinVideoItemView) {
                BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) this.viewPager.getChildAt(i).findViewById(R.id.bixin_video_container);
                if (bixinVideoContainer != null) {
                    bixinVideoContainer.release();
                }
            }
        }
        this.containerPool.releaseAll();
        super.onDestroy();
    }

    private void stopAllContainers() {
        for (int i = 0; i < this.viewPager.getChildCount(); i++) {
            if (this.viewPager.getChildAt(i) instanceof BixinVideoItemView) {
                BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) this.viewPager.getChildAt(i).findViewById(R.id.bixin_video_container);
                if (bixinVideoContainer != null) {
                    bixinVideoContainer.stopPlayback();
                }
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        // Only acts inside SplashActivity. Before any video has started, a saved container is
        // stopped and play restarts at the current page; with none saved, nothing happens.
        if (getActivity() instanceof SplashActivity) {
            if (!this.videoStarted) {
                BixinVideoContainer bixinVideoContainer = this.savedVideoView;
                if (bixinVideoContainer != null) {
                    bixinVideoContainer.onHostStop();
                    this.savedVideoView = null;
                    startPlayAt(getCurrentIndex(), 2);
                    return;
                }
                return;
            }
            BixinVideoContainer bixinVideoContainer2 = this.savedVideoView;
            if (bixinVideoContainer2 != null) {
                // A saved container still holding the current item is shown again. Otherwise it is
                // stopped and the current page is started with direction 2.
                if (bixinVideoContainer2.isCurrentItem(this.currentItem)) {
                    this.savedVideoView.onHostShow();
                } else {
                    this.savedVideoView.onHostStop();
                    startPlayAt(getCurrentIndex(), 2);
                }
                this.savedVideoView = null;
            } else {
                startPlayAt(getCurrentIndex(), 2);
            }
            refreshPlayState();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (getActivity() instanceof SplashActivity) {
            // Keeps the current page's container so that onFragmentVisible can resume it when the
            // item has not changed.
            this.savedVideoView = getVideoView();
        }
    }
}
