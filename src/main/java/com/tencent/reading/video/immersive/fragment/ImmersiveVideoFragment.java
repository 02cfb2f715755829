/*
 * Runs a vertical, one-page-at-a-time video feed: a RecyclerView snapped by PagerSnapHelper shows
 * items from ImmersiveVideoAdapter. Each time a page settles, the snapped item's video view is
 * handed to the presenter to play, the following items are preloaded, and more items are requested
 * near the end of the list. The entry item comes from arguments or saved state and seeds the
 * adapter in initData. initViews must run first so that recyclerView, adapter and titleBar exist
 * before the listeners use them. Network changes, rotation and the back key all feed the same
 * presenter, and a lazily inflated comment panel affects back handling and rotation.
 */
package com.tencent.reading.video.immersive.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.DarkModeSupport;
import com.tencent.reading.kkvideo.view.LikeAnimationHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.report.server.DetailBackReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter;
import com.tencent.reading.video.ad.immersive.view.ImmersiveVideoGuideView;
import com.tencent.reading.video.base.BaseVideoFragment;
import com.tencent.reading.video.immersive.ImmersiveVideoManager;
import com.tencent.reading.video.immersive.adapter.ImmersiveVideoAdapter;
import com.tencent.reading.video.immersive.share.ImmersiveShareHelper;
import com.tencent.reading.video.immersive.controller.ImmersiveVideoViewHolder;
import com.tencent.reading.video.immersive.helper.ImmersivePanelAnimator;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.reading.video.immersive.pager.PagerScrollListener;
import com.tencent.reading.video.immersive.view.ImmersiveLayoutManager;
import com.tencent.reading.video.immersive.view.ImmersiveRecyclerView;
import com.tencent.reading.video.immersive.view.ImmersiveVideoCommentParentView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.vas.adsdk.gamedispatch.AdGameDownloadViewFactory;

/**
 * 沉浸式视频Fragment
 */
public class ImmersiveVideoFragment extends BaseVideoFragment<ImmersiveVideoPresenter> implements DarkModeSupport {

    /**
     * Preference flag set the first time showOrHideGuideView shows the guide; once it is true,
     * every later call only hides the guide.
     */
    private static final String KEY_GUIDE_SHOWED = "key_new_immersive_video_pull_guide";

    /**
     * Snaps scrolling to one child at a time; getSnapView asks it for the snapped child, and that
     * child is treated as the playing page.
     */
    protected PagerSnapHelper snapHelper;
    /**
     * Reports page selection and settling; its currentPosition and notifiedPosition fields are
     * written directly whenever a jump bypasses normal scrolling.
     */
    protected PagerScrollListener scrollListener;
    /**
     * Inflated at most once, on the first showComment call; afterwards commentParentView is used
     * instead.
     */
    private ViewStub commentViewStub;

    protected ImmersiveRecyclerView recyclerView;
    protected ImmersiveLayoutManager layoutManager;
    protected ImmersiveVideoAdapter adapter;
    protected ImmersiveVideoGuideView guideView2;
    protected LikeAnimationHelper likeAnimHelper;
    protected ImmersiveShareHelper shareController;

    /**
     * Stays null until the first valid showComment call; onDestroy releases it only if it was
     * created.
     */
    private ImmersiveVideoCommentParentView commentParentView;
    /**
     * Built from the first comment and video view, then re-bound with the new values on every
     * later showComment call.
     */
    private ImmersivePanelAnimator commentController;
    protected RssCatListItem card;
    protected TitleBar titleBar;

    protected View rootView;
    protected View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Set once the first child view attaches; onShow restarts playback only after this, so it
     * never prepares before any page exists.
     */
    protected boolean attached;
    /**
     * Cleared on the first qualifying panel open, so showBackGuide runs at most once per fragment
     * instance.
     */
    protected boolean firstPanelOpen = true;

    public static ImmersiveVideoFragment newInstance(Bundle args) {
        ImmersiveVideoFragment fragment = new ImmersiveVideoFragment();
        // Null args skip setArguments, so applyArguments later receives no arguments to read.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_immersive_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitNavBarColor();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Uses the same key that applyArguments reads back, so a recreated fragment restores
            // the current item, including one replaced through setItem.
            outState.putParcelable("com.tencent.reading.detail", item);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Restarts playback at the presenter's position only when the list is attached and nothing
        // is playing; otherwise, whether the list is not yet attached or is already playing, the
        // presenter handles focus with false.
        if (attached && !getPresenter().getVideoManager().getPlayer().isPlaying()) {
            prepareToPlay(getPresenter().playPosition);
        } else {
            getPresenter().handleFocusChange(false);
        }
    }

    @Override
    public void onHide(boolean isActivityPause) {
        super.onHide(isActivityPause);
        showOrHideGuideView(false);
        // Leaving the screen hides the guide and pauses the player.
        getPresenter().pausePlayback(false);
    }

    @Override
    public void onConfigurationChanged(boolean isPortrait) {
        super.onConfigurationChanged(isPortrait);
        if (recyclerView != null) {
            // Landscape turns off paging scroll so the current video cannot be swiped away.
            recyclerView.setScrollable(isPortrait);
        }
        // Added only on the first configuration change and kept until onDestroy. lastHeight starts
        // at 0, so the first layout with a real height, and every later height change such as
        // after rotation, scrolls back to the playing position.
        if (layoutChangeListener == null && rootView != null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                private int lastHeight;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (rootView != null && rootView.getHeight() != lastHeight) {
                        lastHeight = rootView.getHeight();
                        recyclerView.scrollToPosition(getPresenter().playPosition);
                    }
                }
            };
            rootView.addOnLayoutChangeListener(layoutChangeListener);
        }
        // INVISIBLE rather than GONE keeps the title bar's space in the layout. Landscape also
        // hides the navigation bar and disables sliding.
        titleBar.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
        disableSlide(!isPortrait);
        if (getContext() instanceof Activity) {
            DisplayUtils.setNavBarHidden((Activity) getContext(), !isPortrait);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the layout listener before base teardown so it cannot scroll a destroyed list.
        if (rootView != null && layoutChangeListener != null) {
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
        if (commentParentView != null) {
            commentParentView.release();
        }
        // Balances the register call in initListeners.
        NetStatusReceiver.getInstance().unregister(this);
        ImmersiveAdReporter.clearExposure("122", getChannelId());
        AdGameDownloadViewFactory.INSTANCE.clear();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the non-light status bar style each time the window regains focus,
            // matching isStatusBarLightMode.
            StatusBarUtils.setLightMode(getActivity(), false);
        }
    }

    @Override
    protected void applyArguments(Bundle arguments, Bundle savedInstance) {
        super.applyArguments(arguments, savedInstance);
        // The channel id and launch source come only from arguments, and only the argument item is
        // passed to recordItem.
        if (arguments != null) {
            chlid = arguments.getString("com.tencent_news_detail_chlid");
            launchFrom = arguments.getString("scheme_from");
            item = arguments.getParcelable("com.tencent.reading.detail");
            VideoItemHelper.recordItem(item);
        }
        // Runs after the argument block, so a saved item overrides the argument item on
        // recreation.
        if (savedInstance != null) {
            item = savedInstance.getParcelable("com.tencent.reading.detail");
        }
    }

    @Override
    public ImmersiveVideoPresenter initPresenter() {
        return new ImmersiveVideoPresenter(getContext(), this);
    }

    @Override
    public void initViews(View rootView) {
        // Order matters: the recycler and adapter come first, titleBar is found before
        // initExtraListeners uses it, and initData runs last because it adds to the adapter.
        this.rootView = rootView;
        initRecyclerView(rootView);
        initExtraViews(rootView);
        initListeners();
        initExtraListeners();
        initData();
    }

    public void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.fragment_base_immersive_video_rv);

        layoutManager = new ImmersiveLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A cache size of 0 keeps no off-screen children ready; removing the item animator stops
        // change animations such as the one setCard would trigger.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setClipToPadding(false);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new ImmersiveVideoAdapter(getActivity(), getPresenter());
        recyclerView.setAdapter(adapter);
    }

    public void initExtraViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.fragment_immsersive_video_tb);
        titleBar.setDarkMode();
        commentViewStub = rootView.findViewById(R.id.bixin_video_comment_viewstub);
        likeAnimHelper = new LikeAnimationHelper();
        guideView2 = (ImmersiveVideoGuideView) rootView.findViewById(R.id.fragment_immsersive_video_guide);
        // Pushes the title bar below the status bar, but only when it sits in a FrameLayout; each
        // call adds the status bar height to the current margin.
        if (titleBar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            lp.topMargin += DisplayUtils.getStatusBarHeight((Context) getActivity());
            titleBar.setLayoutParams(lp);
        }
    }

    @Override
    protected void updateSlidingConfig() {
        super.updateSlidingConfig();
        RemoteConfigV2 v2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Slide-up exit is enabled only when the remote config exists and allows it; the listener
        // then decides each slide-out through canPanelSlideOut.
        if (v2 != null && v2.canImmersiveSlideUpQuit()) {
            // 上滑退出
            setSlideDirection(9);
            if (slidingLayout != null) {
                slidingLayout.setPanelSlideOutListener(new SlidingLayout.PanelSlideOutListener() {
                    @Override
                    public boolean canSlideOut(int panelState) {
                        return ImmersiveVideoFragment.this.canPanelSlideOut(panelState);
                    }
                });
            }
        }
    }

    /**
     * All four checks must hold: an adapter exists, the panel state equals 8, the adapter reports
     * its last position, and the presenter reports no more data to load.
     */
    protected boolean canPanelSlideOut(int panelState) {
        // 当前最后一个item，并且没有更多，可以上滑
        return adapter != null
                && panelState == 8
                && adapter.isLastPosition()
                && !getPresenter().hasMore;
    }

    public ImmersiveShareHelper getShareController() {
        // Created on first use and reused afterwards, so the channel id it captures is the one
        // current at creation time.
        if (shareController == null) {
            shareController = new ImmersiveShareHelper(getActivity(), getChannelId(), getShareManager(), getPresenter());
        }
        return shareController;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // On settle, the steps run in this order: play the page, preload from the next index,
        // dismiss any open share panel, top up the list, report the click, then call the
        // onItemSelected hook.
        scrollListener = new PagerScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onPageSettled(int position) {
                super.onPageSettled(position);
                prepareToPlay(position);

                getPresenter().preloadVideos(adapter.getData(), position + 1);
                getShareController().dismissShare();
                loadMoreIfNeed(position);
                ImmersiveVideoUtils.reportBigCardClick(adapter.getItem(position), item, ImmersiveVideoFragment.this.getScene(), position, getChannelId(), extBoss);
                onItemSelected(position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // One-shot listener: it removes itself on the first attach, then fakes selection
                // and settling of page 0, because showing the first page produces no scroll event.
                // attached is set only after that first prepareToPlay.
                recyclerView.removeOnChildAttachStateChangeListener(this);
                if (scrollListener != null) {
                    scrollListener.currentPosition = 0;
                    scrollListener.notifiedPosition = 0;
                    scrollListener.onPageSelected(0);
                    scrollListener.onPageSettled(0);
                }
                attached = true;
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        NetStatusReceiver.getInstance().register(this);
    }

    public void initExtraListeners() {
        titleBar.setOnLeftBtnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Reports the back action for the current item before finishing the page.
                DetailBackReporter.reportBossParams(2, getPresenter().currentItem);
                performFinish();
            }
        });
        titleBar.setOnRightBtnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Item currentItem = getPresenter().currentItem;

                // Full-screen video items use share type 136 and all others use 134. currentItem
                // may be null, and the report then sends an empty id.
                getShareController().share(currentItem, RadUtils.isFullScreenVideoItem(currentItem) ? 136 : 134, false, -1);
                ElementAreaReport.create()
                        .setArea("article")
                        .withParams(BossCommonParams.build())
                        .withParams(BossCommentParams.buildWith("share", currentItem == null ? "" : currentItem.getId()))
                        .send();
            }
        });
    }

    @Override
    public void initData() {
        // With no item the list stays empty. When offline, loading waits for onStatusChanged,
        // which calls loadAndPlay when the network returns and the adapter holds at most one item.
        if (item != null) {
            adapter.addData(item);
            getPresenter().currentItem = item;
            getPresenter().preloadVideos(adapter.getData(), 0);
            if (NetStatusReceiver.isNetworkAvailable()) {
                getPresenter().loadAndPlay(item, getScene());
            }
        }
    }

    public void onLoadComplete() {
    }

    @Override
    public boolean canOrientationChanged(int orientation) {
        // Rotation is refused while the current item is blocked or the comment panel is visible;
        // passing false checks the panel without dismissing it.
        return super.canOrientationChanged(orientation) && !VideoItemHelper.isBlocked(getPresenter().currentItem) && !isCommentShow(false);
    }

    public void scrollToPosition(int position, boolean needSmooth) {
        // Any visible comment is dismissed before jumping. The smooth path relies on the scroll
        // listener to settle, while the instant path fakes settling itself.
        if (recyclerView != null && isValidPosition(position)) {
            isCommentShow(true);
            if (needSmooth) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                scrollToPositionWhenAttached(position);
            }
        }
    }

    protected void scrollToPositionWhenAttached(final int position) {
        // Registered before scrollToPosition so that it catches the attach caused by the jump. It
        // then rebinds the snapped holder to the target item and sets both listener positions
        // before firing selected and settled, which starts playback there.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                recyclerView.removeOnChildAttachStateChangeListener(this);
                if (scrollListener != null) {
                    View snapView = getSnapView();
                    if (snapView != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                        if (viewHolder instanceof ImmersiveVideoViewHolder && isValidPosition(position)) {
                            Item item = adapter.getItem(position);
                            ((ImmersiveVideoViewHolder) viewHolder).bindItem(item);
                        }
                    }
                    scrollListener.notifiedPosition = position;
                    scrollListener.currentPosition = position;
                    scrollListener.onPageSelected(position);
                    scrollListener.onPageSettled(position);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        recyclerView.scrollToPosition(position);
    }

    protected View getSnapView() {
        if (snapHelper != null && layoutManager != null) {
            return snapHelper.findSnapView(layoutManager);
        }
        return null;
    }

    protected boolean isValidPosition(int position) {
        // Valid range is 0 to itemCount - 1; for example, with 5 items positions 0 to 4 pass, and
        // a null adapter fails every position.
        return adapter != null && position >= 0 && position < adapter.getItemCount();
    }

    public void prepareToPlay(int position) {
        if (isValidPosition(position)) {
            // 播放数据
            Item item = adapter.getItem(position);
            // Playback goes to the snapped child's video view, not to a view looked up by
            // position; with no snapped child, nothing plays.
            View snapView = getSnapView();
            if (snapView != null) {
                VideoViewCompat videoView = snapView.findViewById(R.id.item_immersive_video_view);
                getPresenter().playItem(position, item, videoView);
            }
        }
    }

    public void loadMoreIfNeed(int pos) {
        // Triggers when four or fewer items remain past pos. For example, with 10 items, pos 6
        // gives 10 <= 10 and loads, while pos 5 gives 10 <= 9 and does not. It is skipped when
        // item is null or its article type is "101".
        if (item != null && !TextUtils.equals("101", item.getArticletype())
                && adapter.getCount() <= pos + 4) {
            // 接近列表末尾时加载更多
            getPresenter().loadMoreItems(item, getScene(), VideoItemHelper.getItemKey(adapter.getLastItem()));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled, and repeats pass straight
        // through. A consumed press is not reported.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (consumeBackKeyEvent()) {
                return true;
            }
            DetailBackReporter.reportBossParams(3, getPresenter().currentItem);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean consumeBackKeyEvent() {
        if (getActivity() == null) {
            return false;
        }
        // In content mode 1, back forces portrait and is consumed; otherwise onHideCommentView's
        // result decides.
        if (getContentMode() == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return onHideCommentView();
    }

    @Override
    public void onStatusChanged(int oldStatus, int status, int swipeCount, int contentMode) {
        super.onStatusChanged(oldStatus, status, swipeCount, contentMode);
        // On leaving NET_NONE for Wi-Fi or mobile while visible: with at most one item, reload and play the
        // entry item; otherwise top up from the playing position.
        if (oldStatus == NetStatusReceiver.NET_NONE && (status == NetStatusReceiver.NET_MOBILE || status == NetStatusReceiver.NET_WIFI)) {
            if (adapter != null && getUserVisibleHint()) {
                if (adapter.getCount() <= 1) {
                    getPresenter().loadAndPlay(item, getScene());
                } else {
                    loadMoreIfNeed(getPresenter().playPosition);
                }
            }
        }
        // Runs on any status change, so going from no network to Wi-Fi can run both blocks. On
        // Wi-Fi, a completed player gets a focus change and an idle one restarts at the playing
        // position.
        if (oldStatus != status) {
            if (status == NetStatusReceiver.NET_WIFI) {
                if (getPresenter().getVideoManager().getPlayer().isCompleted()) {
                    getPresenter().handleFocusChange(false);
                } else if (!getPresenter().getVideoManager().getPlayer().isPlaying()) {
                    prepareToPlay(getPresenter().playPosition);
                }
            }
        }
    }

    @Override
    public void reportSceneChange() {
        WelfareTaskReportManager.getInstance().setBusinessId(2200);
    }

    @Override
    public String getBossPageId() {
        return "6";
    }

    public void showLikeAnimation(int x, int y, int initRotateDegree) {
        if (likeAnimHelper != null) {
            likeAnimHelper.playLikeAnimation(getActivity(), x, y, initRotateDegree, getPresenter().currentItem);
        }
    }

    protected void onItemSelected(int pos) {

    }

    public void showOrHideGuideView(boolean isShow) {
        if (guideView2 == null) {
            return;
        }
        // The guide is shown only when the flag is still unset; every other call, including later
        // show requests, hides it.
        if (isShow && !SharedPrefsHelper.getBoolean(KEY_GUIDE_SHOWED)) {
            SharedPrefsHelper.putBoolean(KEY_GUIDE_SHOWED, true);
            guideView2.show();
        } else {
            guideView2.hide();
        }
    }

    @Override
    public void onPanelStartOpen(View v) {
        super.onPanelStartOpen(v);
        // 非pad，第一次打开
        if (firstPanelOpen && !DeviceUtils.isPadDevice() && ActivityStackUtils.isActivityAlive(getActivity()) && !((ImmersiveVideoManager) getPresenter().getVideoManager()).getPlayer().isActive()) {
            firstPanelOpen = false;
            showBackGuide((ViewGroup) getView());
        }
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public int getNavBarColor() {
        return Color.BLACK;
    }

    @Override
    protected void reportPlayStart() {
        super.reportPlayStart();
        DetailBackReporter.reportBossParams(1, getPresenter().currentItem);
    }

    public void setItem(Item item) {
        // Only replaces the field and does not touch the adapter; onSaveInstanceState persists
        // this value.
        this.item = item;
    }

    public void setCard(RssCatListItem card) {
        // Needs initViews to have run, since the adapter is used directly; only the card's row is
        // refreshed.
        this.card = card;
        adapter.setCatListItem(card);
        adapter.notifyItemChanged(adapter.getCardPosition());
    }

    public void showComment(final Item comment, VideoViewCompat videoView, int topViewHeight, boolean visible) {
        // Returns without any change for a null comment, comment id "-1", a null video view or a
        // height of 0 or less.
        if (comment == null
                || TextUtils.equals(comment.getCommentid(), "-1")
                || videoView == null
                || topViewHeight <= 0) {
            return;
        }

        if (commentParentView == null) {
            commentParentView = (ImmersiveVideoCommentParentView) commentViewStub.inflate();
            commentParentView.setOnScrollTopListener(this);
        }

        commentParentView.bringToFront();
        commentParentView.setItem(comment);
        commentParentView.setTopHeight(topViewHeight, visible);

        // The constructor receives the first comment and view; bind applies the current values on
        // every call, including the first.
        if (commentController == null) {
            commentController = new ImmersivePanelAnimator(getContext(), comment, commentParentView, videoView);
        }
        commentController.bind(comment, videoView, topViewHeight, visible);
    }

    @Override
    public boolean onHideCommentView() {
        // Back is consumed only when a controller exists and reports itself enabled; before the
        // first comment this is false.
        return commentController != null && commentController.isCommentEnabled();
    }

    public boolean isCommentShow(boolean isDismiss) {
        // Without an activity this returns false even if the panel is up. With isDismiss set, a
        // visible panel is dismissed and true is still returned.
        if (getActivity() == null) {
            return false;
        }

        if (commentController != null && commentController.isCommentVisible()) {
            if (isDismiss) {
                commentController.dismissComment();
            }
            return true;
        }
        return false;
    }
}
