/*
 * Base fragment for a news detail page. onCreate parses the fragment arguments into DetailArgs
 * through DetailIntentParser and finishes the page when they are invalid. Otherwise it takes an
 * ArticlePresenter from the parser's cached detail, or from a subclass factory whose request
 * starts on a background task. onCreateView binds the drawer and root view, builds the
 * ToolBarManager, and creates the web presenter either at once or on the root view's first
 * dispatchDraw. Lifecycle, key, result, state and configuration callbacks are then forwarded to
 * the toolbar manager and web presenter, each null-checked because the presenter may not exist
 * yet.
 */
package com.tencent.reading.module.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.crash.CrashCallback;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.ToolBarManager;
import com.tencent.reading.module.webdetails.DetailIntentParser;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.module.webdetails.DetailView;
import com.tencent.reading.module.webdetails.WebViewConfig;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.startup.boot.TaskScheduler;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.OnDispatchDrawListener;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.share.ShareOperator;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.thinker.bizmodule.redirect.report.RedirectReporter;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * 新闻详情页Fragment
 */
public abstract class AbsNewsFragment extends AbsDetailFragment implements ShareOperator.BottomBarFavListener, DetailView {

    /**
     * Web presenter built by initWebView from createWebDetailPresenter. It stays null until then,
     * which is why every forwarding method checks it. The draw listener also relies on that null
     * check so it creates the presenter only once.
     */
    protected AbsNewsActivity detailPresenter;
    protected ToolBarManager toolBarManager;

    /**
     * Set at the start of onDestroy and exposed through isActivityDestroyed.
     */
    private boolean activityDestroyed = false;

    /**
     * The dataRequester.
     */
    protected ArticlePresenter dataRequester;

    protected DetailIntentParser intentParser;
    protected CustomDrawerLayout drawerLayout;

    /**
     * The context
     */
    public Activity mContext;

    protected DetailArgs detailInfo;
    /**
     * Result of intentParser.parseIntent in applyArguments. onCreate aborts the page when it is
     * still false after super.onCreate.
     */
    protected boolean argsValid = false;
    protected DetailRootView rootView;
    public Handler mHandler;
    /**
     * Last value passed to setCommentCount, returned unchanged by getCommentCount.
     */
    private int commentCount;
    /**
     * Pairs key events: onKeyDown sets it, and onKeyUp ignores a release unless it is set, then
     * clears it.
     */
    private boolean keyDownHandled = false;
    /*
     * 从后台切到前台
     */
    private boolean fromBackground;
    /**
     * Guards onContentReady so the read-state reporting runs once per fragment instance.
     */
    protected boolean contentReady = false;

    /**
     * Wall-clock milliseconds taken at the very start of onCreate, returned by activityOnCreateAt.
     */
    private long activityCreateTime;


    /**
     * Listens on the activity's content view and reacts only to a change of the bottom edge. Both
     * old and new bottoms must be positive: the first layout (oldBottom 0) is ignored, while 1920
     * to 1200 triggers notifyLayoutChanged.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldBottom > 0 && bottom > 0 && bottom != oldBottom) {
                // 布局发生变化
                notifyLayoutChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before any other work so the creation time excludes argument parsing and setup.
        activityCreateTime = System.currentTimeMillis();

        // Strict mode is applied only when DisplayUtils.isDebug() is true and
        // DeviceIdentity.isRdm() is false.
        enableStrictMode();

        // Runs before super.onCreate, so intentParser already exists whenever applyArguments is
        // called after this point.
        initBaseState();

        super.onCreate(savedInstanceState);

        // With invalid arguments the page shows a warning and finishes. The early return leaves
        // mHandler and dataRequester null.
        if (!argsValid) {
            TipsToaster.getInstance().showWarning("\u53c2\u6570\u7f3a\u5931\uff0c\u9875\u9762\u6253\u5f00\u5931\u8d25");
            performFinish();
            return;
        }

        initHandler();
        // Chooses between the cached presenter and a fresh request based on
        // intentParser.isFromCache().
        initDataRequester();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // eventStart and eventEnd bracket the whole inflate, including view binding and listener
        // setup.
        eventStart("inflate", RedirectReporter.getFinalWindow());
        View root = super.onCreateView(inflater, container, savedInstanceState);

        initViews();
        setupListeners();
        // Paired with detachLayoutListener in onDestroyView, so the listener is not left on the
        // activity's content view after the fragment's views are gone.
        attachLayoutListener();
        eventEnd("inflate");

        return root;
    }

    private void attachLayoutListener() {
        requireActivity().findViewById(android.R.id.content).addOnLayoutChangeListener(layoutChangeListener);
    }

    private void detachLayoutListener() {
        requireActivity().findViewById(android.R.id.content).removeOnLayoutChangeListener(layoutChangeListener);
    }

    private void enableStrictMode() {
        if (DisplayUtils.isDebug() && !DeviceIdentity.isRdm()) {
            // Both policies only log violations; neither one crashes the app.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build());
        }
    }

    /**
     * 初始化基础变量
     */
    private void initBaseState() {
        mContext = getActivity();
        // Captured once at creation, so isFromBackground reflects the application state when the
        // page was opened.
        fromBackground = Application.getInstance().isActivityNotVisible();

        intentParser = new DetailIntentParser();
    }

    @Override
    protected void applyArguments(Bundle arguments, Bundle savedInstanceState) {
        super.applyArguments(arguments, savedInstanceState);

        //解析参数
        if (intentParser != null) {
            // The argument Bundle is wrapped in a new Intent so the parser's Intent-based
            // parseIntent can be used for fragments.
            argsValid = intentParser.parseIntent(new Intent().putExtras(arguments));
            if (argsValid) {
                detailInfo = intentParser.getDetailParams();
                if (detailInfo != null) {
                    // Copies the open source, channel id and item from the parsed DetailArgs into
                    // the base class fields.
                    launchFrom = detailInfo.getOpenFrom();
                    chlid = detailInfo.getChlid();
                    item = detailInfo.getItem();

                    //设置CrashCallback 的newsId
                    CrashCallback.setNewsId(detailInfo.getNewsId());
                }
            }
        }
    }

    @Override
    protected void initEventDispatcher() {
        // Reuses the cached detail's bus, so this page shares events with the preloaded presenter.
        // Without a cache it gets a fresh EventBus.
        if (intentParser != null && intentParser.getCachedDetail() != null) {
            eventDispatcher = intentParser.getCachedDetail().getBus();
        } else {
            eventDispatcher = new EventBus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_layout;
    }

    private void initViews() {
        if (detailInfo != null) {
            // The guide view is suspended while views are bound and resumed afterwards.
            detailInfo.getGuideView().suspend();
        }
        // 初始化标题栏相关信息
        initViewBindings();
        // Must run before the immersive setup below, which reads the top bar from toolBarManager.
        getGuideView();

        //初始化状态栏内容
        ImmersiveUtils.setImmersive(toolBarManager.getTopBar(), this, 0);
        if (detailInfo != null) {
            detailInfo.getGuideView().resume();
        }
    }

    /**
     * 创建标题栏管理器
     */
    protected void getGuideView() {
        toolBarManager = new ToolBarManager(intentParser, this);
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        // When preloading is on, the web presenter is created during onCreateView. Otherwise
        // creation is deferred to the first draw of the root view.
        final boolean preload = WebViewConfig.isPreloadEnabled();
        if (preload) {
            initWebView();
        }
        // Runs on every dispatchDraw. It forwards to the guide view and calls reportPageShow each
        // time, but creates the web presenter only while it is still null.
        rootView.setOnDispatchDrawListener(new OnDispatchDrawListener() {
            @Override
            public void onDispatchDraw() {
                if (detailInfo != null) {
                    detailInfo.getGuideView().onDispatchDraw();
                }
                if (onlineTimeTracker != null) {
                    onlineTimeTracker.reportPageShow();
                }
                if (!preload && detailPresenter == null) {
                    initWebView();
                }
            }
        });

        if (drawerLayout != null) {
            // An open drawer disables slide-back and a closed one re-enables it. onShow restores
            // the same state from isDrawerOpen(Gravity.RIGHT).
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    disableSlide(true);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    disableSlide(false);
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        try {
            if (detailInfo != null) {
                // Guide view loading is paused around presenter creation and resumed only if
                // creation and init succeed.
                detailInfo.getGuideView().pauseLoading();
            }

            // Subclass factory. init then receives the parser, this view, the data requester and
            // an EventRecorder. That recorder is the host activity when it implements
            // EventRecorder, and this fragment otherwise.
            detailPresenter = createWebDetailPresenter();

            // 动态绑定 Presenter
            detailPresenter.init(intentParser,
                    this,
                    dataRequester,
                    getContext() instanceof EventRecorder ? (EventRecorder) getContext() : this);

            if (detailInfo != null) {
                detailInfo.getGuideView().resumeLoading();
            }
        } catch (Exception e) {
            argsValid = true;
            TipsToaster.getInstance().showPlain("\u7cfb\u7edfWebview\u52a0\u8f7d\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u5b89\u88c5");
            finish();
            LogUploader.error("AbsNewsActivity", e.getMessage(), e);
        }
    }

    private void initDataRequester() {
        // A cached detail is reused as-is and no new request is started. Otherwise the subclass
        // requester's startDataRequest runs as a named task on TaskExecutor.
        if (intentParser.isFromCache()) {
            dataRequester = intentParser.getCachedDetail();
        } else {
            dataRequester = createDataRequester();
            TaskExecutor.execute(new NamedTask("startDataRequestIfNeed") {
                @Override
                public void run() {
                    dataRequester.startDataRequest();
                }
            }, 1);
        }
    }

    @Override
    public void onBaseDataReady() {
        //新闻内容 加载
        if (detailPresenter != null) {
            // Refreshes the base item from the presenter once base data arrives; nothing happens
            // before the presenter exists.
            item = detailPresenter.getmItem();
        }
    }

    /**
     * 获取文章所在的频道
     */
    @Override
    public Channel getRecommChannel() {
        if (detailPresenter != null) {
            return detailPresenter.getRecommChannel();
        } else {
            return null;
        }
    }

    /**
     * 当前新闻显示
     */
    @Override
    public void onShow() {
        super.onShow();
        // 开启滑动栏
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Keeps slide-back disabled if the page is shown while the right drawer is still open.
            disableSlide(true);
        } else {
            disableSlide(false);
        }

        if (toolBarManager != null) {
            toolBarManager.onShow();
        }

        if (detailPresenter != null) {
            detailPresenter.onResumeView();
        }
    }

    @Override
    public void onHide(boolean setIntent) {
        // 关闭滑动栏
        disableSlide(true);
        // Slide-back is disabled before the base hide handling. The presenter is detached on hide
        // and resumed in onShow and onStart.
        super.onHide(setIntent);

        if (toolBarManager != null) {
            toolBarManager.onHide();
        }

        if (detailPresenter != null) {
            detailPresenter.onDetach();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (toolBarManager != null) {
            toolBarManager.onStop();
        }

        if (detailPresenter != null) {
            detailPresenter.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (toolBarManager != null) {
            toolBarManager.onStart();
        }

        if (detailPresenter != null) {
            detailPresenter.onResumeView();
        }
    }

    @Override
    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    @Override
    public void onDestroyView() {
        detachLayoutListener();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Set first so isActivityDestroyed already returns true during the teardown calls below.
        activityDestroyed = true;

        onSceneReady();

        if (toolBarManager != null) {
            toolBarManager.onDestroy();
        }

        if (detailPresenter != null) {
            // The presenter is released before super.onDestroy runs.
            detailPresenter.release();
        }

        super.onDestroy();
    }

    /**
     * 初始化布局中的控件
     */
    protected void initViewBindings() {
        //拆分页面：
        findViews();
    }

    /**
     * 拆分页面所需要，用于初始化布局中的控件
     */
    protected void findViews() {
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
        rootView = (DetailRootView) findViewById(R.id.news_detail_root_layout);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // The Handler is bound to the looper of the thread running onCreate and is exposed through
        // getHandler.
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * 监听标题是否已完成初始化，完成后对标题内容页进行描述
     */
    @Override
    public void initTitleBarContentDes() {
        if (toolBarManager != null) {
            toolBarManager.initTitleBarContentDes();
        }
    }

    /**
     * 更新收藏按钮状态
     */
    @Override
    public void updateBottomBarFavState() {
        if (toolBarManager != null) {
            toolBarManager.updateBottomBarFavState();
        }
    }

    /**
     * transition to comment module
     */
    @Override
    public void changeToComment() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.RIGHT, true);
        }
    }

    /**
     * 获取当前新闻的点击位置
     */
    @Override
    public String getClickPosition() {
        // Reads the click position from the parser's current params rather than from the
        // detailInfo field.
        return intentParser.getDetailParams().getClickPosition();
    }

    @Override
    public void onChannelGuideBarClick() {
        if (detailPresenter != null) {
            detailPresenter.onChannelGuideBarClick();
        }
    }

    @Override
    protected void onSlideBack() {
        super.onSlideBack();
        reportBackModeToList(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        if (detailPresenter != null) {
            detailPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks that this fragment saw the press, which lets the matching onKeyUp be processed.
        keyDownHandled = true;
        // The presenter is asked first. Because of short-circuiting, super.onKeyDown runs only
        // when the presenter does not consume the key.
        boolean handledByChild = detailPresenter != null && detailPresenter.onKeyDown(keyCode, event);

        if (handledByChild || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A release without a recorded press is consumed without any action.
        if (!keyDownHandled) {
            return true;
        }

        boolean shouldPassParentHandle = false;

        // An open right drawer takes priority: it is closed and the key is consumed, and the
        // presenter is not consulted.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT, true);
            shouldPassParentHandle = true;
        } else {
            if (detailPresenter != null) {
                shouldPassParentHandle = detailPresenter.onKeyUp(keyCode, event);
            }
        }

        // Cleared before the base call so the next release again needs a fresh onKeyDown.
        keyDownHandled = false;

        // super.onKeyUp is reached only when neither the drawer nor the presenter consumed the
        // key.
        if (shouldPassParentHandle || super.onKeyUp(keyCode, event)) {
            return true;
        }

        return false;
    }

    @Override
    @Deprecated
    public void quitActivity() {
        // Delegates to the base no-argument performFinish.
        performFinish();
    }

    @Override
    public boolean performFinish(boolean clearTop, boolean shouldShow, int pendingTransitionIn) {
        if (detailPresenter != null) {
            // The comment popup is dismissed before the base class finishes the page.
            detailPresenter.closeCommentPopWindow();
        }
        return super.performFinish(clearTop, shouldShow, pendingTransitionIn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (detailPresenter != null) {
            // The presenter writes into outState before the base saves its state. Restore below is
            // forwarded only for a non-null bundle.
            detailPresenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (detailPresenter != null && savedInstanceState != null) {
            detailPresenter.onRestoreInstanceState(savedInstanceState);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detailPresenter != null) {
            detailPresenter.onConfigurationChanged(newConfig);
        }
        // On tablets the data requester gets the current activity as its context after a
        // configuration change.
        if (DeviceUtils.isTablet(getContext())) {
            dataRequester.setContext(getContext());
        }
    }

    @Override
    public void onSmallestScreenSizeChanged(int newSmallestScreenWidthDp, int newScreenHeightDp) {
        super.onSmallestScreenSizeChanged(newSmallestScreenWidthDp, newScreenHeightDp);
        // A smallest-screen-size change always refreshes the requester context and then asks the
        // presenter to reload its data.
        dataRequester.setContext(getContext());
        if (detailPresenter != null) {
            detailPresenter.refreshData();
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        // Stored even when the presenter does not exist yet, so getCommentCount still works.
        this.commentCount = commentCount;
        if (detailPresenter != null) {
            // Receiving the comment count sets the presenter's state flag.
            detailPresenter.setStateFlag(true);
        }
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public NewsWebView getWebView() {
        if (detailPresenter != null) {
            return detailPresenter.getWebView();
        }
        return null;
    }

    @Override
    public boolean hasFinishedHotComment() {
        if (detailPresenter != null) {
            // Reports the presenter's isCommentShowing; without a presenter the answer is false.
            return detailPresenter.isCommentShowing();
        }
        return false;
    }

    @Override
    protected void showChannelAddedToast(String id, boolean appear) {
        super.showChannelAddedToast(id, appear);
        if (detailPresenter != null) {
            // After the base toast, the channel id and its appear flag are forwarded to the page's
            // JS through the presenter.
            detailPresenter.dispatchJsEvent(id, appear);
        }
    }

    @Override
    public void onContentReady() {
        // The first setup reschedules deferred startup tasks using TaskScheduler's own delay, then
        // clears the flag so this happens once.
        if (isFirstSetup()) {
            setIsFirstSetup(false);
            long timeDelay = TaskScheduler.getRescheduleDelay();
            TaskScheduler.rescheduleDelayTask(timeDelay);
        }
        // The contentReady flag makes reportPageHide and reportReadState fire at most once, even
        // if onContentReady is called again.
        if (!contentReady) {
            contentReady = true;

            if (onlineTimeTracker != null) {
                onlineTimeTracker.reportPageHide();
                onlineTimeTracker.reportReadState();
            }
        }

    }

    /*Fragment 环境*/
    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public DetailRootView getRoot() {
        return rootView;
    }

    @Override
    public CustomDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public EventBus getRxBus() {
        return eventDispatcher;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        // Unchecked cast: the host activity must implement LifecycleProvider<ActivityEvent>, or a
        // ClassCastException is thrown.
        return (LifecycleProvider<ActivityEvent>) getActivity();
    }

    public boolean isFromBackground() {
        return fromBackground;
    }

    @Override
    public ToolBarManager getToolBarManager() {
        return toolBarManager;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // An exception thrown during dispatch is printed and the event is reported as
            // consumed, so it does not propagate.
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    protected void notifyLayoutChanged() {
        if (detailPresenter != null) {
            // A change in content height is forwarded to the presenter as a web view scroll.
            detailPresenter.onWebViewScroll();
        }
    }

    @Override
    public long activityOnCreateAt() {
        return activityCreateTime;
    }

    /**
     * Supplied by the hosting container and stored by registerDetailContainerInterface; a later
     * registration replaces an earlier one.
     */
    public interface ContentOffsetProvider {
        /**
         * 获取文章内容区域的view的位置，以页面左上角为基准，offset[0] 为左边的距离，offset[1]为顶部距离
         */
        int[] getContentContainerOffset();
    }

    protected abstract AbsNewsActivity createWebDetailPresenter();

    protected abstract ArticlePresenter createDataRequester();

    private AbsNewsFragment.ContentOffsetProvider contentOffsetProvider;

    @Override
    public int[] getContentContainerOffset() {
        if (contentOffsetProvider == null) {
            // With no provider registered, the offset is {0, 0}.
            return new int[2];
        }
        return contentOffsetProvider.getContentContainerOffset();
    }

    public void registerDetailContainerInterface(AbsNewsFragment.ContentOffsetProvider contentOffsetProvider) {
        this.contentOffsetProvider = contentOffsetProvider;
    }

    @Override
    @Deprecated
    public abstract void targetActivity(int position);

}
