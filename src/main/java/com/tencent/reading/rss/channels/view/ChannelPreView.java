/*
 * Shows one channel's feed as a standalone preview page. readIntentExtras resolves the channel,
 * the fallback title and the jump source from the intent, and initViews depends on that channel:
 * it builds a ChannelController, puts its content view in the container and sets up the dislike
 * layer and the tablet video player. When the channel is missing or its server id is empty,
 * initViews shows only the empty layout, and onShow and onPauseView return early, because the
 * views and the controller were never set. Lifecycle callbacks forward to the controller, and each
 * resume and hide sends a page-view report. The title bar's second right button lets the user
 * subscribe to the channel.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.dislike.DislikeLayerCallback;
import com.tencent.reading.dislike.RssDislikeLayerView;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelControllerFactory;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.util.RecommendFilter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.SystemConfig;
import com.tencent.reading.ui.view.MainContentView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayMgrHost;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements FullScreenHost and VideoPlayMgrHost so the video manager can hide the title bar in
 * full screen, read the header height and reach the player manager created in initVideoPlayer.
 */
public class ChannelPreView extends MainContentView implements BossParamsRegistry.BossParamsListener, GlobalVideoPlayManager.PlayerAddListener, FullScreenHost, VideoPlayMgrHost {

    /* 跳转来源 */
    private String fromSource;

    private boolean titleBarEnabled = true;

    private boolean hasReported = false;

    private String title;
    /**
     * Owned by this view; onDestroy drops every pending callback and message and then nulls the
     * field.
     */
    private PreViewHandler handler = new PreViewHandler(this);
    /**
     * Stays null when the intent has no channel id extra; a null channel or an empty server id
     * sends initViews to the empty layout.
     */
    private Channel channel;

    /**
     * Must be set before onShow, because bindListeners hands it to the title bar's left button; if
     * it was never set, the button gets null.
     */
    private View.OnClickListener quitListener;
    private TitleBar titleBar;

    private RssDislikeLayerView dislikeLayerView;

    private FrameLayout channelContainer;
    private ChannelController controller;

    private GlobalVideoPlayManager globalVideoPlayMgr;
    private RelativeLayout rootLayout;

    public ChannelPreView(Context paramContext) {
        super(paramContext);
    }

    public ChannelPreView(Context paramContext, Intent paramIntent) {
        super(paramContext, paramIntent);
    }

    public ChannelPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelPreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both callees are null-checked because initViews may have returned early. The report is sent
     * with expose false, so it never consumes the first-report referral data (see reportBossPv).
     */
    @Override
    protected void onHide() {
        super.onHide();
        if (dislikeController != null) {
            dislikeController.onScrolledIdle();
        }
        if (controller != null) {
            controller.onStart();
        }
        reportBossPv(false);
    }

    /**
     * Created lazily by showEmptyLayout on its first call.
     */
    private ViewGroup emptyLayout;
    /**
     * Passed to openChannel; every callback is a no-op and both getters return null, so the
     * controller gets no fragment, recycler, tips or title updates from this page.
     */
    private RssContentView.RssContentListener dataListener = new RssContentView.RssContentListener() {
        @Override
        public PageFragment getPageFragment() {
            return null;
        }

        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public void showTip(String msg) {

        }

        @Override
        public void setEditable(boolean isEditable) {

        }

        @Override
        public void setTitle(String str) {
        }

        @Override
        public void setSubtitle(String str) {
        }
    };
    /**
     * A DislikeLayerCallback wrapping the dislike layer; it is handed to openChannel and told of
     * idle scrolling in onHide.
     */
    private ChannelListAdapter.ScrollListener dislikeController;

    public void setOnQuitListener(View.OnClickListener onQuitLst) {
        quitListener = onQuitLst;
    }

    /**
     * Each field is assigned only when its extra is present, so a missing extra or a null intent
     * leaves the field unchanged. The channel id key is the same one sendAddChannelBroadcast
     * writes.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("com.tencent_news_detail_chlid")) {
                String channelId = intent.getStringExtra("com.tencent_news_detail_chlid");
                channel = ChannelsDatasManager.getInstance().getChannel(channelId);
            }
            if (intent.hasExtra("com.tencent.reading.newsdetail")) {
                title = intent.getStringExtra("com.tencent.reading.newsdetail");
            }
            if (intent.hasExtra("jump_to_channel_preview_from")) {
                fromSource = intent.getStringExtra("jump_to_channel_preview_from");
            }
        }
    }

    @Override
    protected void initViews() {
        // This early return leaves titleBar, channelContainer, controller and dislikeController
        // null, which is why later callbacks repeat the same check or test for null.
        if (channel == null || StringUtils.isEmpty((CharSequence) channel.getServerId())) {
            showEmptyLayout();
            return;
        }

        // The view itself serves as the root; onAddPlayer attaches video players to it.
        rootLayout = ChannelPreView.this;
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        channelContainer = (FrameLayout) findViewById(R.id.channel_container);
        // 创建dislike提示
        dislikeLayerView = (RssDislikeLayerView) findViewById(R.id.rss_dislike_layer);
        // Moves the dislike layer to the end of its parent's child order, so it draws over its
        // siblings, including the channel container.
        dislikeLayerView.bringToFront();
        dislikeController = new DislikeLayerCallback(dislikeLayerView);
        // The controller is created for the current navigation tab with the "channel_preview" tag.
        // openChannel then receives the intent, the dislike callback, the no-op data listener and
        // this view.
        controller = ChannelControllerFactory.createController(context, channel, "channel_preview",
                NavigateManager.getCurrentTabType());
        controller.openChannel(intent, null, dislikeController, dataListener, this, true, null);
        RssContentView contentView = controller.getContentView();
        if (contentView != null) {
            contentView.setTag(channel);
            contentView.resumeFormatter();
            // Special channels get search box type 2 and the "kb_news_life" channel gets type 8;
            // any other channel, or any channel while the search box is disabled system-wide,
            // keeps the content view's default.
            if (!SystemConfig.isSearchBoxDisabled()) {
                if (ChannelUtils.isSpecialChannel(channel)) {
                    contentView.setSearchBoxType(2);
                } else if (channel != null && channel.getServerId() != null && "kb_news_life".equals(channel.getServerId())) {
                    contentView.setSearchBoxType(8);
                }
            }
            // Only a non-null content view is tagged with the channel and added to the container.
            channelContainer.addView(contentView);
        }
        initVideoPlayer();
        if (context instanceof ImmersiveUtils.ImmersiveActivity) {
            ImmersiveUtils.applyImmersive(titleBar, (ImmersiveUtils.ImmersiveActivity) context, 0);
        }
        // The jump click is reported only when the page was opened from a search result.
        if (!StringUtils.isEmpty((CharSequence) fromSource) && "jump_to_channel_preview_from_search_result".equals(fromSource)) {
            ClickReporter.reportJump(getContext());
        }
    }

    /**
     * The first call inflates the stub and caches its empty_layout child. Once inflated, a
     * ViewStub removes itself from the hierarchy, so later calls must reuse the cached view and
     * only make it visible again.
     */
    public void showEmptyLayout() {
        if (emptyLayout == null) {
            ViewStub viewStub = findViewById(R.id.viewStubEmptyLayout);
            if (viewStub != null) {
                View view = viewStub.inflate();
                if (view != null) {
                    emptyLayout = view.findViewById(R.id.empty_layout);
                    emptyLayout.setBackgroundResource(R.color.cy_pi_item_bg);
                }
            }
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getTypeFromStart() {
        return 3;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.rss_channel_preview_layout;
    }

    /**
     * The guard skips super.onShow as well. Otherwise listeners are bound before the title is set
     * and the initial load runs.
     */
    @Override
    protected void onShow() {
        if (channel == null || StringUtils.isEmpty((CharSequence) channel.getServerId())) {
            return;
        }
        super.onShow();
        bindListeners();
        setupTitleAndRefresh();
    }

    /**
     * Called from every onShow. Both title bar listeners are replaced each time, while each call
     * adds one more layout-change listener to the container.
     */
    protected void bindListeners() {
        titleBar.setOnLeftBtnClickListener(quitListener);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssContentView contentView = controller.getContentView();
                if (contentView != null && contentView.getmListView() != null) {
                    PullRefreshListView listView = contentView.getmListView();
                    // smoothScrollBy(0, 0) stops any fling in progress, so setSelection(0) is not
                    // undone by remaining scroll momentum.
                    listView.smoothScrollBy(0, 0);
                    listView.setSelection(0);
                }
            }
        });
        channelContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                if (dislikeLayerView != null) {
                    // The dislike layer is refreshed only when the container's bounds actually
                    // change, not on every layout pass.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        dislikeLayerView.refresh();
                    }
                }
            }
        });
    }

    /**
     * The title is resolved by getCheckedTitle.
     */
    protected void setupTitleAndRefresh() {
        titleBar.setTitleText(getCheckedTitle());
        boolean drawData = ChannelUtils.hasContent(controller.asLifecycle());
        // onLoadFinished runs with the "refresh_init" tag only when ChannelUtils finds no content
        // for the controller, so reshowing a populated preview does not repeat it.
        if (!drawData) {
            controller.onLoadFinished(true, 0, "", "refresh_init");
        }
        updateSubscribeButton();
    }

    /**
     * 更新直接订阅按钮的显示状态.
     */
    private void updateSubscribeButton() {
        // The button state is applied now, and the subscription is checked again on each click; a
        // click on an already subscribed channel does nothing.
        if (channel != null && !TextUtils.isEmpty(channel.getServerId())) {
            setSubscribeButtonState(getSelectedState());
            titleBar.setOnSecondRightBtnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    boolean isSelected = getSelectedState();
                    if (!isSelected) {
                        onSubscribeClicked();
                    }
                }
            });
        }
    }

    /**
     * 获取当前的选择状态.
     *
     * @return true-已订阅， false-未订阅
     */
    private boolean getSelectedState() {
        // Dereferences channel, so callers must ensure it is non-null, as updateSubscribeButton
        // does.
        return ChannelsDatasManager.getInstance().isSubscribed(channel.getServerId());
    }

    /**
     * RecommendFilter decides success. Only on success is the add broadcast sent, and
     * setSubscribeButtonState(true) then hides the button. Both outcomes are reported, first as an
     * event with the result flag and then as a "top_bar" area click.
     */
    private void onSubscribeClicked() {
        boolean bool = RecommendFilter.isSelectionSuccessful(channel == null ? null : channel.getServerId(), false);
        if (bool) {
            sendAddChannelBroadcast();
            setSubscribeButtonState(true);

            //当执行操作为添加频道操作时， 弹tips
            TipsToaster.getInstance().showDefault(getResources().getString(R.string.channel_selected_success));
        } else {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.channel_selection_err));
        }

        // 频道关注结果（BOSS）
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("result", bool);
        BossReporter.trackEventWithProps(context, "boss_channel_preview_guide_bar_add", properties);

        // 顶部频道预览页点击频道关注（BOSS）
        ElementAreaReport.create().setAction(BossCommonParams.getAction())
                .setElement(BossCommentParams.forChannel(channel != null ? channel.getServerId() : "", ""))
                .setArea("top_bar")
                .send();
    }

    /**
     * 设置直接订阅按钮的显示状态.
     *
     * @param isSelected true-已订阅， false-未订阅
     */
    private void setSubscribeButtonState(boolean isSelected) {
        // 未订阅时才显示 关注按钮
        if (!isSelected && SharedPrefsHelper.getDefaultPrefs().getInt("SP_KEY_FOR_INTELLIGENT", -1) != 1) {
            // The button is shown only when the channel is unsubscribed and the
            // "SP_KEY_FOR_INTELLIGENT" pref is not 1; a missing pref reads as -1. Example:
            // unsubscribed with no pref stored, the button is shown; subscribed, or the pref is 1,
            // it is hidden.
            titleBar.prepareSecondRightBtn();
            titleBar.getSecondRightBtn().setBackgroundResource(R.drawable.subscribe_red_bg);
            titleBar.getSecondRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font11));
            titleBar.setSecondRightBtnText("关注");
            titleBar.getSecondRightBtn().setContentDescription("关注");
            titleBar.setSecondRightBtnColor(context.getResources().getColor(qb.weapp.R.color.white));
            ViewGroup.LayoutParams lp = titleBar.getSecondRightBtn().getLayoutParams();
            // The fixed size is applied only once the button has layout params.
            if (lp != null) {
                lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dp48);
                lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp20);
                titleBar.getSecondRightBtn().setLayoutParams(lp);
            }
        } else {
            titleBar.hideSecondRightBtn();
        }
    }

    /**
     * Dereferences channel, so it must only be called when a channel exists; the id goes under the
     * same extra key that readIntentExtras reads.
     */
    public void sendAddChannelBroadcast() {
        Intent intent = new Intent();
        intent.setAction("add_recomm_channel_action");
        intent.putExtra("com.tencent_news_detail_chlid", channel.getServerId());
        BroadcastHelper.sendBroadcast(Application.getInstance(), intent);
    }

    /**
     * Priority: channel name plus the preview suffix, then the intent title, then the app name.
     * Example: a channel with an empty name and an intent title "News" yields "News".
     */
    private String getCheckedTitle() {
        String checkedTitle;
        if (channel != null && !TextUtils.isEmpty(channel.getChannelName())) {
            checkedTitle = channel.getChannelName()
                    + getResources().getString(R.string.channel_preview_title_suffix);
        } else if (!TextUtils.isEmpty(title)) {
            checkedTitle = title;
        } else {
            checkedTitle = getResources().getString(R.string.app_name);
        }
        return checkedTitle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deferred 200 ms on the UI thread; the runnable checks controller itself because
        // initViews may not have created one. The report below is sent at once, before the delayed
        // work.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.onFirstScreen();
                }
                SharedPrefsHelper.saveTime(System.currentTimeMillis());
            }
        }, 200L);
        reportBossPv(true);
    }

    /**
     * Skipped entirely when ScrollVideoLayoutUtil reports dark-mode support. firstReport is
     * cleared by the first exposing report from a search or more-channels jump, so only that
     * report carries a referral area and element. Example: from search, the first onResume sends
     * refArea "aggregate" with the channel element and match_type "exact"; the next onHide sends
     * an empty refArea and a null element but keeps match_type.
     */
    private void reportBossPv(boolean expose) {
        if (ScrollVideoLayoutUtil.isDarkModeSupported(context)) {
            return;
        }
        ElementInfoWrapper infoWrapper = null;
        HashMap<String, String> map = new HashMap<>();
        String refArea = "";

        if (TextUtils.equals(fromSource, "jump_to_channel_preview_from_search_result")) {
            // 从搜索页跳转 添加search来源标识，以及match_type
            if (firstReport && expose) {
                firstReport = false;
                refArea = "aggregate";
                infoWrapper = BossCommentParams.forChannel((channel != null ? channel.getServerId() : ""), "");
            }
            map.put("match_type", "exact");
        } else if (TextUtils.equals(fromSource, "from_more_channel_page")) {
            // 从更多频道页跳转，添加频道分类
            if (firstReport && expose) {
                firstReport = false;
                refArea = "list_channel";
                infoWrapper = BossCommentParams.forChannel((channel != null ? channel.getServerId() : ""), "");
            }
            // For a null channel the category is an empty string.
            map.put("channel_cat", channel != null ? channel.getGroup() : "");
        } else {
            // 添加来自其他场景
            map.put("preview_from", "other_scene");
        }

        // This view registers with the registry on every report, before the click report is sent.
        BossParamsRegistry.getInstance().register(this);
        ElementClickReport.create()
                .withStatus(expose)
                .setRefArea(refArea)
                .setRefElement(infoWrapper)
                .withParams(map)
                .send();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed first. The controller calls are null-checked because initViews
        // may have returned early.
        removeAllViews();
        if (controller != null) {
            controller.onLoadMore();
            if (controller != null) {
                controller.setLoading(false);
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(null);
            handler = null;
        }
        // The manager exists only on tablets (see initVideoPlayer).
        if (globalVideoPlayMgr != null) {
            globalVideoPlayMgr.releasePlayer();
        }
        //频道预览页销毁时，批量上报曝光数据
        ChannelExposureReporter.getInstance().reportExposures("boss_search_result_channel_preview_article_id");
        super.onDestroy();
    }

    @Override
    public void onPauseView() {
        // Same guard as onShow, since the controller is absent when no channel was resolved.
        if (channel == null || StringUtils.isEmpty((CharSequence) channel.getServerId())) {
            return;
        }
        if (controller != null) {
            controller.onDataLoaded();
        }
    }

    @Override
    public void onRefresh() {
        // Forwards the refresh with the same "refresh_init" tag used for the initial load.
        if (controller != null) {
            controller.onSubTagSelected("refresh_init");
        }
    }

    /**
     * Returns 0 until initViews has set the title bar, and on the empty-layout path.
     */
    public int getChannelBarHeight() {
        if (titleBar != null) {
            return titleBar.getHeight();
        } else {
            return 0;
        }
    }

    public void setTitleBarVisibility(boolean visible) {
        if (titleBar != null) {
            if (visible) {
                titleBar.setVisibility(VISIBLE);
            } else {
                titleBar.setVisibility(GONE);
            }
        }
    }

    /**
     * A static nested class, so it holds the view only through the explicitly passed reference.
     */
    protected static class PreViewHandler extends Handler {
        private ChannelPreView mView;

        public PreViewHandler(ChannelPreView view) {
            mView = view;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a view or an obj payload are dropped.
            if (mView == null || msg == null || msg.obj == null) {
                return;
            }
            Boolean param = (Boolean) msg.obj;
        }
    }

    /**
     * Runs only on tablets and only once. The manager gets a one-element list with the previewed
     * channel, and this view as the listener that receives each player it adds.
     */
    private void initVideoPlayer() {
        if (!DeviceUtils.isTablet()) {
            return;
        }
        if (globalVideoPlayMgr != null) {
            return;
        }
        globalVideoPlayMgr = new GlobalVideoPlayManager(context);
        globalVideoPlayMgr.setPlayerAddListener(this);

        List<Channel> list = new ArrayList<>();
        list.add(channel);

        globalVideoPlayMgr.setChannelList(list);
    }

    @Override
    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        return globalVideoPlayMgr;
    }

    @Override
    public void setIfFullScreen(boolean isFullScreen) {
        // The title bar is hidden while video is full screen and shown again afterwards.
        setTitleBarVisibility(!isFullScreen);
    }

    @Override
    public int getTopHeaderHeight() {
        // Requires the context to be an ImmersiveActivity, since the cast is unchecked. It returns
        // the status bar height only when immersive mode and full-screen mode are both on,
        // otherwise 0.
        ImmersiveUtils.ImmersiveActivity immersiveActivity = ((ImmersiveUtils.ImmersiveActivity) context);
        if (immersiveActivity.isImmersiveEnabled() && immersiveActivity.isFullScreenMode()) {
            return ImmersiveUtils.statusBarHeight;
        }
        return 0;
    }

    @Override
    public void onAddPlayer(ScrollVideoHolderView videoHolderView) {
        // Configures the new holder and clears its paused state before attaching it to this view's
        // root layout.
        videoHolderView.setViewType(1);
        videoHolderView.setCurrentShowChannel(0);
        videoHolderView.clearPauseState();
        ScrollVideoLayoutUtil.attachVideoToGroup(rootLayout, videoHolderView, null);
    }

    public Channel getChannel() {
        return channel;
    }

    public ChannelController getController() {
        return controller;
    }

    public boolean isContentAvailable() {
        // True only when the controller has a formatter with at least one item.
        return controller != null && controller.getFormatter() != null && controller.getFormatter().getItemCount() > 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A first back press, not a repeat, is consumed whenever content is available and never
        // reaches super. Other events go to super, and an exception there is printed and the event
        // reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (isContentAvailable()) {
                return true;
            }
        }
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getBossPageId() {
        return "41";
    }
}
