/*
 * Drives one article detail page inside a DetailView. It binds views and intent arguments, builds
 * a PageFormatter and ArticlePresenter, and turns presenter events posted on the page's rxBus into
 * one-shot streams that trigger rendering and WebView height adjustment. When the WebView first
 * draws, content-ready passes run: an immediate one, or a full one 100 ms later. These set up
 * sharing, post ContentLoadedEvent and broadcast that the news was read. Key, account, text-size,
 * subscribe, item-position and red-envelope events are routed to hooks that subclasses override.
 * release() cancels the subscriptions and unregisters the receivers and listeners that init set
 * up.
 */
package com.tencent.reading.module.webdetails;

import android.app.Activity;
import com.tencent.reading.kkvideo.detail.DetailPageState;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.VideoSizeInfoData;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.loading.LoadingStateHelper;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.detail.PageFormatter;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.promotion.redenvelope.RedEnvelopeEvent;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.promotion.redenvelope.RedEnvelopeNotifier;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.shareprefrence.VotePrefs;
import com.tencent.reading.shareprefrence.WelfareStatePrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.NewsHadReadReceiver;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.view.ActionBar;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.webview.jsapi.CommentBarCallback;
import com.tencent.reading.webview.jsapi.NewsDetailScriptInterface;
import com.tencent.reading.webview.selection.TextSelection;
import com.tencent.reading.webview.utils.HtmlHelper;
import com.tencent.reading.widget.MediaHeaderTitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.RequestTimings;
import com.tencent.thinker.bizmodule.redirect.report.TimeoutConfig;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.event.RxBus;
import com.tencent.thinker.framework.base.share.ShareDismissListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements window, key and component callbacks so a host can forward its events to the page. The
 * Window.Callback dispatch and panel methods near the end do nothing and return false or null.
 */
public abstract class AbsNewsActivity implements ComponentCallbacks, KeyEvent.Callback, Window.Callback,
        CommentManager.CommentListener, CommentController.Callback, DetailPageHost,
        ArticlePresenter.PresenterListener, PageFormatter.Callback, DetailPageDataProvider, DetailPageListener,
        DetailsCallback, ActionBar.ActionBarListener, NewsWebView.WebViewListener, CommentBarCallback,
        NewsDetailScriptInterface.IScriptLoadListener, TextSelection.SelectionListener {
    /**
     * Page index taken from DetailArgs in bindDetail. startRender renders at once only when it is
     * below 1 and the presenter's data is ready.
     */
    protected int defaultPage;
    public Activity activity;
    private Dialog profilingDialog;
    protected Intent intent;
    public Handler handler;
    public PopupWindow popCommentWindow;
    protected LottieAnimationView lottieView;
    private EventRecorder eventRecorder;
    protected Item item;
    private VideoSizeInfoData videoSizeInfo;
    protected DetailRootView rootView;
    protected ArticlePresenter presenter;
    protected PageFormatter pageFormatter;
    protected DetailArgs detailParams;
    protected NestedHeaderScrollView headerScrollView;
    protected DetailView detailView;
    protected DetailIntentParser intentParser;
    protected ToolBarManager toolBarManager;
    protected GoldCoinWelfare welfarePanel;
    protected Channel recommChannel;
    protected ShareManager shareManager;
    protected NewsHadReadReceiver newsHadReadReceiver;
    protected CustomDrawerLayout drawerLayout;
    protected WritingCommentView commentView;
    protected MediaHeaderTitleBar titleBar;
    protected EventBus rxBus;
    protected LifecycleProvider<ActivityEvent> lifecycleProvider;
    protected String articleId;
    protected Observable<?> contentLoadedObservable;
    /**
     * Created on first use in initSubscriptions and cancelled as a whole in release.
     */
    protected CompositeSubscription subscriptions;
    protected boolean lottieEnabled;
    public PopupWindow popWindow;
    protected String chlid;
    protected Observable<?> webViewUiReadyObservable;
    protected Observable<?> articleVisibleObservable;
    /**
     * Set only by the full, non-immediate content-ready pass.
     */
    protected boolean contentReady;
    /**
     * Set by the full content-ready pass, once the content is in the WebView.
     */
    protected boolean contentLoaded;
    /**
     * The comment drawer's state: 0 or less while it is closed.
     */
    protected int drawerState;
    /**
     * Makes sure onArticleVisible runs once per instance, however many content-ready passes there
     * are.
     */
    private boolean articleVisibleNotified;
    private String popCommentImg;
    protected Observable<?> allDataReadyObservable;
    protected boolean fullscreen;
    private String popCommentVid;
    protected Observable<?> baseDataReadyObservable;
    private boolean stateFlag;
    private String profilingExtra;
    protected Observable<?> renderReadyObservable;
    protected Observable<?> scriptLoadObservable;
    protected Observable<?> adjustHeightObservable;
    private boolean extraFlag;
    /**
     * Snapshot of defaultPage taken at the end of bindDetail, so later changes to defaultPage can
     * be compared against the starting value.
     */
    protected int originalDefaultPage = 0;
    protected SimpleNewsDetail newsDetail = null;
    /**
     * Pairs each key-up with a key-down that this page saw. onKeyDown sets it and onKeyUp clears
     * it on the paths that finish handling.
     */
    protected boolean keyDownReceived = false;
    private int popCommentWindowOptType = 0;
    private int popWindowOptType = 0;
    private boolean isLongClick = false;
    /**
     * Guards registerFormatterListener so the formatter callback is set once, on the first
     * content-ready pass.
     */
    private boolean formatterListenerRegistered = false;
    /**
     * Video id copied from shareManager at the end of setupShareImages. setupShareManager passes
     * it back to the manager when it is non-null.
     */
    public String vid = null;
    /**
     * Limits the subscribe-status refresh to one per resume. onPauseView clears it.
     */
    private boolean subscribeStatusUpdated = false;

    /**
     * Listens on the local broadcast manager and re-applies the article text size when the global
     * text scale changes.
     */
    protected BroadcastReceiver textSizeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.tencent.reading.textsizechange".equals(intent.getAction())) {
                float fontSize = SkinManager.getInstance().getDimension(R.dimen.news_detail_font_size);
                // Final size is the skin's base font dimension times the user's content scale,
                // e.g. a base of 18 with scale 1.2 gives 21.6, which is set on the formatter and
                // then applied.
                AbsNewsActivity.this.pageFormatter.setTextSize(fontSize * SettingManager.getInstance().getContentTextScale());
                AbsNewsActivity.this.pageFormatter.applyTextSize();
                AbsNewsActivity.this.onTextSizeChanged();
            }
        }
    };

    /**
     * Refreshes the tool bar's subscribe state when a broadcast names this item's channel.
     */
    protected BroadcastReceiver subscribeStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "update_subscrib_status".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("rssChlid");
                // Only a broadcast whose "rssChlid" equals the item's channel counts. The flag
                // then blocks further refreshes until onPauseView resets it.
                if (AbsNewsActivity.this.item != null && AbsNewsActivity.this.item.getChlid().equals(stringExtra)
                        && !AbsNewsActivity.this.subscribeStatusUpdated) {
                    AbsNewsActivity.this.refreshToolBar();
                    AbsNewsActivity.this.subscribeStatusUpdated = true;
                }
            }
        }
    };

    /**
     * Order matters. bindDetail fills the fields everything else reads. shareManager must exist
     * before setupTitleBar sets its dismiss listener. setupPage creates pageFormatter before
     * setupPresenter and the text-size receiver use it. onInit is the last step.
     */
    public void init(DetailIntentParser detailIntentParser, DetailView detailView, ArticlePresenter articlePresenter, EventRecorder eventRecorder) {
        bindDetail(detailIntentParser, detailView);
        this.presenter = articlePresenter;
        this.eventRecorder = eventRecorder;
        if (isItemReady() && this.item == null) {
            return;
        }
        this.shareManager = new ShareManager(this.activity);
        setupPage();
        setupTitleBar();
        setupWritingCommentView();
        setupPresenter();
        registerAccountEvents();
        registerReceivers();
        onInit();
    }

    /**
     * Copies the shared collaborators out of detailView and the intent parser, so detailView must
     * be non-null. When detailParams is null, articleId, chlid and item stay unset and defaultPage
     * keeps its current value.
     */
    protected void bindDetail(DetailIntentParser detailIntentParser, DetailView detailView) {
        this.intentParser = detailIntentParser;
        this.detailView = detailView;
        this.activity = this.detailView.getContext();
        this.rxBus = this.detailView.getRxBus();
        this.toolBarManager = this.detailView.getToolBarManager();
        this.titleBar = this.toolBarManager.getTitleBar();
        this.commentView = this.toolBarManager.getWritingCommentView();
        this.lifecycleProvider = this.detailView.getLifecycleProvider();
        this.handler = this.detailView.getHandler();
        this.rootView = this.detailView.getRoot();
        this.drawerLayout = this.detailView.getDrawerLayout();
        this.intent = this.intentParser.getIntent();
        this.detailParams = this.intentParser.getDetailParams();
        if (this.detailParams != null) {
            this.articleId = this.detailParams.getArticleId();
            this.chlid = this.detailParams.getChlid();
            this.item = this.detailParams.getItem();
            this.defaultPage = this.detailParams.getDefaultPage();
        }
        this.originalDefaultPage = this.defaultPage;
        // Hook that runs at the end of binding, before the presenter and formatter exist.
        onBindFinished();
    }

    /**
     * Only showing the header is acted on. The formatter is told first, then the subclass hook
     * runs. Hiding is ignored.
     */
    public void onHeaderVisibilityChanged(boolean visible, boolean animate) {
        if (visible) {
            this.pageFormatter.onHeaderShown();
            onHeaderShownInternal();
        }
    }

    /**
     * Reloads the page's comments through the JS bridge each time the comment area becomes
     * visible. Hiding does nothing.
     */
    public void onCommentVisibilityChanged(boolean visible, boolean animate) {
        if (visible) {
            refreshComments();
        }
    }

    /**
     * Builds the doOnNext logger used by the event streams. It logs only in debug builds, and
     * reads defaultPage and the item id when the event arrives, not when the logger is made.
     */
    protected Action1<Object> createEventLogger(final String eventName) {
        return new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("AbsNewsActivity", String.format(Locale.CHINA, "received %s...(defaultPage = %d, id = %s)", eventName, Integer.valueOf(AbsNewsActivity.this.defaultPage), AbsNewsActivity.this.item == null ? "null" : AbsNewsActivity.this.item.getId()));
                }
            }
        };
    }

    /**
     * Each stream keeps only the first event of its type (take(1)), so later posts of the same
     * event are ignored. adjustHeightObservable uses takeLast(1), which emits only once both
     * merged sources have completed: after both a ScriptLoadEvent and an ArticleVisibleEvent have
     * arrived, it emits whichever came last. If either event never fires, the height adjustment
     * never runs. allDataReadyObservable, which startRender waits on, is replaced by the subclass.
     */
    private void createEventObservables() {
        // This stream has no debug logger. onContentLoaded posts its event during the full
        // content-ready pass.
        this.contentLoadedObservable = this.rxBus.observe(ArticlePresenter.ContentLoadedEvent.class).take(1);
        this.webViewUiReadyObservable = this.rxBus.observe(ArticlePresenter.WebViewUiReadyEvent.class).take(1).doOnNext(createEventLogger("webViewUIReadyEvent"));
        this.articleVisibleObservable = this.rxBus.observe(ArticlePresenter.ArticleVisibleEvent.class).take(1).doOnNext(createEventLogger("articleVisibleEvent"));
        this.baseDataReadyObservable = this.rxBus.observe(ArticlePresenter.BaseDataReadyEvent.class).take(1).doOnNext(createEventLogger("pageBaseDataReadyEvent"));
        this.allDataReadyObservable = this.rxBus.observe(ArticlePresenter.AllDataReadyEvent.class).take(1).doOnNext(createEventLogger("pageAllDataReadyEvent"));
        this.scriptLoadObservable = this.rxBus.observe(ArticlePresenter.ScriptLoadEvent.class).take(1).doOnNext(createEventLogger("ScriptLoadReadyEvent"));
    }

    /**
     * Runs after the page-bus streams exist. A subclass assigns its own combined streams first and
     * then calls this.
     */
    protected void initObservables() {
        this.adjustHeightObservable = Observable.merge(this.scriptLoadObservable, this.articleVisibleObservable).takeLast(1);
    }

    /**
     * Gathers the page's global-bus subscriptions so release can cancel them together. A null
     * result from an overridden subscribeItemEvents is skipped. The red-envelope subscription is
     * always added.
     */
    protected void initSubscriptions() {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        Subscription subscription = subscribeItemEvents();
        if (subscription != null) {
            this.subscriptions.add(subscription);
        }
        this.subscriptions.add(subscribeRedEnvelopeEvents());
        // Hook for lifecycle-driven subscriptions. The base does not add anything it creates to
        // the composite.
        subscribeLifecycleEvents();
    }

    /**
     * Does nothing without a presenter. The formatter and listeners are attached before prepare().
     * The event streams and subscriptions are built before initWebView, so they exist before
     * loading can post events.
     */
    protected void setupPresenter() {
        if (this.presenter == null) {
            return;
        }
        this.presenter.setPageFormatter(this.pageFormatter);
        this.presenter.setPresenterListener(this);
        this.presenter.setDataCallback(this);
        // prepare runs only after the formatter, listener and data callback are attached to the
        // presenter.
        this.pageFormatter.prepare();
        createEventObservables();
        initObservables();
        initSubscriptions();
        initLayout();
        initExtra();
        initListeners();
        initWebView();
    }

    /**
     * Renders at once only for a page with defaultPage below 1 whose presenter data is already
     * ready. Any other page waits for allDataReadyObservable, bound to DESTROY so a late event
     * cannot render into a destroyed page. The height-adjust subscription is made on both paths.
     */
    protected void startRender() {
        if (this.defaultPage < 1 && this.presenter.isDataReady) {
            renderWebView();
        } else {
            this.allDataReadyObservable.compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
                @Override
                public void call(Object obj) {
                    AbsNewsActivity.this.renderWebView();
                }
            });
        }
        subscribeContentHeightAdjust();
    }

    /**
     * Logs in debug builds, then asks the presenter to render. Nothing happens without a
     * presenter.
     */
    private void renderWebView() {
        if (DisplayUtils.isDebug()) {
            LogUploader.debug("AbsNewsActivity", String.format(Locale.CHINA, "start rendering webView...(defaultPage = %d)", Integer.valueOf(this.defaultPage)));
        }
        if (this.presenter != null) {
            this.presenter.render();
        }
    }

    /**
     * Runs the height adjustment on the main thread, because it touches the WebView. It is bound
     * to DESTROY so it cannot fire on a destroyed page.
     */
    protected void subscribeContentHeightAdjust() {
        this.adjustHeightObservable.compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("AbsNewsActivity", String.format(Locale.CHINA, "start adjust WebView ContentHeight ...(defaultPage = %d)", Integer.valueOf(AbsNewsActivity.this.defaultPage)));
                }
                // The second argument tells the subclass whether the presenter's data came from a
                // local source. It is false when there is no presenter.
                AbsNewsActivity.this.adjustWebViewContentHeight(AbsNewsActivity.this.pageFormatter.getWebView(), AbsNewsActivity.this.presenter != null && AbsNewsActivity.this.presenter.isLocalData());
            }
        });
    }

    @Override
    public void onDataLoaded() {
        if (this.presenter != null) {
            this.item = this.presenter.getItem();
            this.newsDetail = this.presenter.getNewsDetail();
        }
        if (this.item != null && this.newsDetail != null) {
            this.articleId = this.item.getId();
            this.toolBarManager.bindItem(this.item, this.chlid);
            if (this.detailParams != null) {
                this.commentView.setReply_id(this.detailParams.getReplyId());
            }
            this.commentView.setShareManager(this.shareManager);
            this.detailView.onBaseDataReady();
            if (this.detailParams != null) {
                this.shareManager.setSchemaFrom(this.detailParams.getRefer());
            }
            // The first inline image, stored under "IMG_0" in the detail's attributes, is fetched
            // ahead of time through the image loader using the application context rather than the
            // activity.
            Image image = (Image) this.newsDetail.getAttr().get("IMG_0");
            if (image != null) {
                ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(image.url).fetch();
            }
            // onPageDataReady runs before onLoadStart, so a subclass can set up state before
            // starting its side requests.
            onPageDataReady();
            onLoadStart();
        }
    }

    @Override
    public void formatPage() {
        if (this.presenter != null && !this.presenter.isFormatted() && this.item != null && this.newsDetail != null) {
            this.pageFormatter.format(this.chlid, this.item, this.newsDetail, this.detailParams != null && this.detailParams.isCacheHit());
        }
    }

    public void onResumeView() {
        if (this.presenter != null) {
            this.presenter.onResume();
        }
        onResumeContent();
    }

    /**
     * Clearing the flag lets the next subscribe-status broadcast refresh the tool bar again after
     * resume.
     */
    public void onPauseView() {
        if (this.presenter != null) {
            this.presenter.onPause();
        }
        this.subscribeStatusUpdated = false;
    }

    public void onStop() {
        if (this.titleBar != null) {
            this.titleBar.onStop();
        }
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    /**
     * Delegates to detailView, so it must not be called before bindDetail.
     */
    public boolean isActivityDestroyed() {
        return this.detailView.isActivityDestroyed();
    }

    /**
     * Tears the page down. Stream subscriptions are cancelled first so their callbacks stop before
     * the presenters and receivers are released. The cached detail for this article is dropped,
     * DetailPageState is marked dirty, and the comment listener added in setupTitleBar is removed.
     * The account subscription is bound to DESTROY instead.
     */
    public void release() {
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        DetailCacheManager.getInstance().removeCache(this.articleId);
        DetailPageState.setDirty(true);
        // hide then dismiss closes an open profiling dialog. The reference is cleared so a second
        // release skips it.
        if (this.profilingDialog != null) {
            this.profilingDialog.hide();
            this.profilingDialog.dismiss();
            this.profilingDialog = null;
        }
        onDestroyView();
        releasePresenters();
        unregisterReceivers();
        if (this.shareManager != null) {
            this.shareManager.unRegister();
        }
        CommentManager.getInstance().removeListener(this);
    }

    protected void releasePresenters() {
        if (this.presenter != null) {
            this.presenter.release();
        }
        if (this.welfarePanel != null) {
            this.welfarePanel.destroy();
        }
    }

    /**
     * Removing all handler messages also drops the pending 100 ms onContentReady post and the
     * news-broadcast post. Failures while removing child views are swallowed.
     */
    protected void clearViews() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.rootView != null) {
            try {
                this.rootView.removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The root view is prepared before the formatter is built, and initViews runs last so it can
     * use the formatter.
     */
    protected void setupPage() {
        setupRootView();
        createPageFormatter();
        initViews();
    }

    protected void setupRootView() {
        this.rootView.setBackground(null);
    }

    /**
     * The page passes itself as all three callbacks the formatter takes.
     */
    protected void createPageFormatter() {
        this.pageFormatter = new PageFormatter(this.activity, this, this, this);
    }

    /**
     * Runs once with immediate true from the immediate first-draw path, or with immediate false
     * 100 ms after a normal first draw. It returns early when the page is destroyed or finishing.
     * The immediate pass only marks timing, shares and reports progress. The full pass also sets
     * contentReady and contentLoaded, posts ContentLoadedEvent, schedules the broadcast and warms
     * the renderer.
     */
    protected void onContentReady(WebView webView, boolean immediate) {
        if (isActivityDestroyed() || this.activity.isFinishing()) {
            return;
        }
        if (!immediate) {
            this.contentReady = true;
        }
        if (!this.articleVisibleNotified) {
            this.articleVisibleNotified = true;
            onArticleVisible();
        }
        if (this.detailParams != null) {
            this.detailParams.getTimings().markContentReady();
        }
        // Posted on every pass, but articleVisibleObservable takes only the first. Together with
        // ScriptLoadEvent it drives the height adjustment.
        this.rxBus.post(new ArticlePresenter.ArticleVisibleEvent());
        bindDetailViews(webView, immediate);
        scheduleLazyTasks(immediate);
        onContentLoaded(immediate);
        if (this.detailView != null) {
            this.detailView.onContentReady();
        }
        // The immediate pass reports progress. The full pass reports page loaded and then web load
        // finished.
        if (immediate) {
            onPageProgress(webView, false);
        } else {
            onPageLoaded(webView, false);
            onWebLoadFinished(webView, false);
        }
        // Marked dirty again at the end, after all page state for this pass has been updated.
        DetailPageState.setDirty(true);
    }

    /**
     * Share info is rebuilt on every pass so it reflects the latest item and detail. The formatter
     * callback is registered only once.
     */
    private void bindDetailViews(WebView webView, boolean immediate) {
        setupShareInfo();
        if (!this.formatterListenerRegistered) {
            this.formatterListenerRegistered = true;
            registerFormatterListener();
        }
    }

    /**
     * Does nothing on the immediate pass. On the full pass it posts ContentLoadedEvent, queues the
     * read broadcast, injects the comment-position script and tells the formatter the content is
     * loaded and shown.
     */
    private void onContentLoaded(boolean immediate) {
        if (!immediate) {
            this.contentLoaded = true;
            this.rxBus.post(new ArticlePresenter.ContentLoadedEvent());
            scheduleNewsBroadcast();
            updateCommentPosition();
            if (this.pageFormatter != null) {
                this.pageFormatter.onContentLoaded();
                this.pageFormatter.onContentShown();
            }
        }
    }

    /**
     * Skipped on the immediate pass. Otherwise the renderer warm-up runs as a named task on
     * TaskExecutor instead of on the main thread.
     */
    private void scheduleLazyTasks(boolean immediate) {
        if (immediate) {
            return;
        }
        TaskExecutor.execute(new NamedTask("AbsNewsActivitylazyAsync") {
            @Override
            public void run() {
                AbsNewsActivity.this.warmUpRenderer();
            }
        }, 3);
    }

    protected void warmUpRenderer() {
        this.pageFormatter.getRenderer().warmUp();
    }

    /**
     * Needs both item and detail. It fills the share manager and images, shows the tool bar, and
     * makes the comment view's publish button open the formatter's panel.
     */
    protected void setupShareInfo() {
        if (this.item != null && this.newsDetail != null) {
            setupShareManager(this.newsDetail);
            setupShareImages(this.newsDetail);
            this.toolBarManager.setBarVisible(true);
            this.commentView.setOnPublishClick(new WritingCommentView.PublishClickListener() {
                @Override
                public void onPublish() {
                    AbsNewsActivity.this.pageFormatter.getPanelController().showPanel(true);
                }
            });
        }
    }

    /**
     * A zero delay still queues the broadcast behind the current message, so it is sent after the
     * content-ready pass finishes. clearViews cancels it if the page is torn down first.
     */
    private void scheduleNewsBroadcast() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsNewsActivity.this.sendNewsBroadcast();
            }
        }, 0L);
    }

    private void registerFormatterListener() {
        this.pageFormatter.setCallback(this);
    }

    /**
     * Only acts when a header scroll view exists and the WebView is not shifted down. The base
     * onAdjustWebViewContentHeight does nothing.
     */
    public void onWebViewScroll() {
        if (this.headerScrollView != null && this.headerScrollView.getWebViewTranslationY() <= 0) {
            onAdjustWebViewContentHeight();
        }
    }

    @Override
    public void onScriptLoad() {
        this.rxBus.post(new ArticlePresenter.ScriptLoadEvent());
    }

    public LoadingStateHelper getLoadingStateHelper() {
        return this.toolBarManager.getLoadingStateHelper();
    }

    @Override
    public void onWebViewScrollChanged(int x, int y) {
        if (isActivityDestroyed()) {
            return;
        }
        dismissPopCommentWindow();
        this.pageFormatter.onContentScrolled();
    }

    @Override
    public void onWebViewFirstDraw(final WebView webView, boolean immediate) {
        if (this.detailParams != null) {
            this.detailParams.getTimings().markFirstDraw();
            RequestTimings timings = this.detailParams.getTimings();
            if (this.eventRecorder != null) {
                Properties properties = new Properties();
                properties.put("firstDraw", timings.getFirstDrawTime());
                this.eventRecorder.addExtra(properties);
                this.eventRecorder.eventStart("render", timings.getRenderStartTime(), TimeoutConfig.getExtendedWindow());
                this.eventRecorder.eventEnd("render", timings.getRenderEndTime());
                this.eventRecorder.eventStart("application", Application.getInstance().getAppStartTimeStamp(), TimeoutConfig.getSecondaryWindow());
                this.eventRecorder.eventEnd("application", Application.getInstance().getAppOnCreateEndTimeStamp());
                this.eventRecorder.eventStart("jsonParse", timings.getParseStartTime(), TimeoutConfig.getTertiaryWindow());
                this.eventRecorder.eventEnd("jsonParse", timings.getParseEndTime());
            }
        }
        // An immediate draw runs the content-ready pass synchronously. A normal draw runs it 100
        // ms later on the page handler.
        if (immediate) {
            onContentReady(webView, true);
        } else {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbsNewsActivity.this.onContentReady(webView, false);
                }
            }, 100L);
            if (this.pageFormatter.getContainerView() != null) {
                // This post goes to the container view, not the handler, so clearViews does not
                // cancel it. The destroyed and finishing check inside guards the guide display.
                this.pageFormatter.getContainerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!AbsNewsActivity.this.isActivityDestroyed() && !AbsNewsActivity.this.activity.isFinishing()) {
                            AbsNewsActivity.this.detailView.showGuide(AbsNewsActivity.this.rootView);
                        }
                    }
                }, 1500L);
            }
        }
    }

    @Override
    public void retryData() {
        if (this.presenter != null && this.presenter.isRetryable()) {
            startRender();
        }
    }

    /**
     * Wires the title bar. Dismissing the share sheet hides the formatter's panel. The right
     * button opens the share list and reports the click, using empty ids when no item is loaded.
     * The left button reports and leaves through goToTarget(2). The page also registers as a
     * comment listener here, which release undoes.
     */
    protected void setupTitleBar() {
        ShareDismissListener dismissListener = new ShareDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AbsNewsActivity.this.pageFormatter.getPanelController().hidePanel(true);
            }
        };
        this.shareManager.setShareDismissListener(dismissListener);
        this.titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbsNewsActivity.this.pageFormatter.getPanelController().hidePanel(true);
                AbsNewsActivity.this.shareManager.setBossParams("article", BossCommentParams.create("3dot", AbsNewsActivity.this.item == null ? "" : AbsNewsActivity.this.item.getId()), "is_fullscreen", "2");
                AbsNewsActivity.this.shareManager.showShareList(AbsNewsActivity.this.activity, 101);
                AbsNewsActivity.this.shareManager.setIsFromCommentShare(false);
                Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("newsId", AbsNewsActivity.this.item == null ? "" : AbsNewsActivity.this.item.getId());
                propertiesSafeWrapper.put("article_type", AbsNewsActivity.this.item == null ? "" : AbsNewsActivity.this.item.getArticletype());
                propertiesSafeWrapper.put("reply_id", AbsNewsActivity.this.item == null ? "" : AbsNewsActivity.this.item.getAnswerDetailOrigId());
                BossReporter.trackEventWithProps(AbsNewsActivity.this.activity, "boss_detail_share_top", propertiesSafeWrapper);
                ShareHelper.reportShareClick(AbsNewsActivity.this.item);
            }
        });
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BossReporter.trackEvent(AbsNewsActivity.this.activity, "boss_click_back_detail");
                AbsNewsActivity.this.goToTarget(2);
                // The extra back-click event is reported only when the tool bar's tips are showing
                // at the time of the click.
                if (AbsNewsActivity.this.toolBarManager != null && AbsNewsActivity.this.activity != null && AbsNewsActivity.this.toolBarManager.isTipsShowing()) {
                    BossReporter.trackEvent(AbsNewsActivity.this.activity, "boss_click_back_when_show_tips");
                }
            }
        });
        this.titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        CommentManager.getInstance().addListener(this);
    }

    public void setProfilingExtra(String str) {
        this.profilingExtra = str;
    }

    /**
     * The message is the request timings text followed by the optional profiling extra, e.g.
     * timings plus an extra of "x=1" are shown together. The dialog is kept so release can dismiss
     * it.
     */
    public void showProfilingDialog(Context context) {
        String detailParams = this.detailParams != null ? this.detailParams.getTimings().toString() : "";
        if (!TextUtils.isEmpty(this.profilingExtra)) {
            detailParams = detailParams + this.profilingExtra;
        }
        this.profilingDialog = new AlertDialog.Builder(context, R.style.Common_Dialog).setTitle("页面profiling信息(单位ms)").setMessage(detailParams).setCancelable(true).create();
        this.profilingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        this.profilingDialog.show();
    }

    public boolean isFullScreen() {
        return this.fullscreen;
    }

    /**
     * Unlike setFullscreenFlag, this also switches the UI by calling the enter or exit routine.
     */
    public void setFullScreen(boolean z) {
        this.fullscreen = z;
        if (z) {
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }
    }

    /**
     * The container is brought to the front so it draws above sibling
     * views while full screen.
     */
    protected void onEnterFullScreen() {
        hideTopUi();
        if (this.pageFormatter.getContainerView() != null) {
            this.pageFormatter.enterFullScreen();
        }
        if (this.commentView != null) {
            this.commentView.setVisibility(View.GONE);
        }
        if (this.pageFormatter != null && this.pageFormatter.getContainerView() != null) {
            this.pageFormatter.getContainerView().bringToFront();
        }
        if (this.lottieEnabled && this.lottieView != null) {
            this.lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll view is brought back above the container.
     */
    protected void onExitFullScreen() {
        showTopUi();
        if (this.pageFormatter.getContainerView() != null) {
            this.pageFormatter.exitFullScreen();
        }
        if (this.commentView != null) {
            this.commentView.setVisibility(View.VISIBLE);
        }
        if (this.headerScrollView != null) {
            this.headerScrollView.bringToFront();
        }
        if (this.lottieEnabled && this.lottieView != null) {
            this.lottieView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing for a null detail. It enables the share button, refreshes the comment view's
     * share icon and passes detail, item, channel, refer and open-from to the manager.
     * setupShareInfo calls this before setupShareImages, so on the first pass vid is still null.
     */
    private void setupShareManager(SimpleNewsDetail detail) {
        if (detail == null) {
            return;
        }
        this.titleBar.getRightBtn().setEnabled(true);
        if (this.commentView != null) {
            this.commentView.refreshShareIcon();
        }
        this.shareManager.setParams("", detail, this.item, this.chlid);
        this.shareManager.setSchemaFrom(this.detailParams != null ? this.detailParams.getRefer() : "");
        this.shareManager.setOpenFrom(this.detailParams != null ? this.detailParams.getOpenFrom() : "");
        if (this.vid != null) {
            this.shareManager.setVid(this.vid);
        }
    }

    /**
     * Picks share images from the detail's attributes. With "VIDEO_0" it uses the video's id and
     * cover. Without "IMG_0" it uses the item's first thumbnail, or nothing if there is none. With
     * "IMG_0" it builds a six-slot URL list. The pop-comment image and video id are stored last.
     * The video id is null when the chosen entry is null or item or detail is missing.
     */
    private void setupShareImages(SimpleNewsDetail detail) {
        String img = null;
        String vid;
        if (detail != null && this.item != null) {
            HashMap<String, Object> attr = detail.getAttr();
            vid = "";
            if (attr != null && attr.size() > 0 && attr.containsKey("VIDEO_0")) {
                VideoValue videoValue = (VideoValue) attr.get("VIDEO_0");
                if (videoValue != null) {
                    vid = videoValue.getVid();
                    img = videoValue.getImg();
                    this.commentView.setVid(vid);
                    this.commentView.setImg(img);
                    this.shareManager.setVid(vid);
                    // The Weibo/QZone list is built with the video cover, and the WeiXin/QQ list
                    // without it.
                    String[] weiBoQZoneUrls = ShareImageUtil.getImageUrls(this.item, img);
                    String[] weiXinQQUrls = ShareImageUtil.getImageUrls(this.item, null);
                    this.shareManager.setImageWeiBoQZoneUrls(weiBoQZoneUrls);
                    this.shareManager.setImageWeiXinQQUrls(weiXinQQUrls);
                } else {
                    vid = null;
                }
            } else if (attr == null || !attr.containsKey("IMG_0")) {
                // Thumbnails are tried in order: the qqnews list first, then the plain list. Both
                // empty gives empty strings and empty arrays.
                if (this.item.getThumbnails_qqnews().length > 0) {
                    this.commentView.setImg(this.item.getThumbnails_qqnews()[0]);
                    img = this.item.getThumbnails_qqnews()[0];
                    String[] strArr = ShareImageUtil.getImageUrls(this.item, null);
                    this.shareManager.setImageWeiBoQZoneUrls(strArr);
                    this.shareManager.setImageWeiXinQQUrls(strArr);
                } else if (this.item.getThumbnails().length > 0) {
                    this.commentView.setImg(this.item.getThumbnails()[0]);
                    img = this.item.getThumbnails()[0];
                    String[] strArr = ShareImageUtil.getImageUrls(this.item, null);
                    this.shareManager.setImageWeiBoQZoneUrls(strArr);
                    this.shareManager.setImageWeiXinQQUrls(strArr);
                } else {
                    this.commentView.setImg("");
                    this.shareManager.setImageWeiXinQQUrls(new String[0]);
                    this.shareManager.setImageWeiBoQZoneUrls(new String[0]);
                    img = "";
                }
                this.commentView.setVid("");
                this.shareManager.setVid("");
            } else {
                Image image = (Image) attr.get("IMG_0");
                if (image != null) {
                    // Six fixed slots. Entries that are not filled stay null.
                    String[] strArr = new String[6];
                    String[] weiXinQQUrls = ShareImageUtil.getImageUrls(this.item, null);
                    img = image.getUrl();
                    String compressUrl = image.getCompressUrl();
                    String origUrl = image.getOrigUrl();
                    String isGif = image.getIsGif();
                    String height = image.getHeight();
                    String width = image.getWidth();
                    // An image 40 px or less on either side counts as tiny, e.g. height "30" and
                    // width "600". Only item thumbnails then fill slots 0, 4 and 5. The check is
                    // skipped when either dimension is an empty string.
                    if (!"".equals(height) && !"".equals(width) && (StringUtils.toInt(height) <= 40 || StringUtils.toInt(width) <= 40)) {
                        strArr[0] = this.item.getThumbnails_qqnews().length > 0 ? this.item.getThumbnails_qqnews()[0] : "";
                        strArr[1] = null;
                        strArr[2] = null;
                        strArr[3] = null;
                        strArr[4] = this.item.getThumbnails().length > 0 ? this.item.getThumbnails()[0] : "";
                        strArr[5] = this.item.getThumbnails_qqnews_photo().length > 0 ? this.item.getThumbnails_qqnews_photo()[0] : "";
                    } else if ("0".equals(isGif)) {
                        strArr[0] = origUrl;
                        strArr[1] = compressUrl;
                        strArr[2] = img;
                        strArr[3] = this.item.getThumbnails_qqnews().length > 0 ? this.item.getThumbnails_qqnews()[0] : "";
                        strArr[4] = this.item.getThumbnails().length > 0 ? this.item.getThumbnails()[0] : "";
                        strArr[5] = this.item.getThumbnails_qqnews_photo().length > 0 ? this.item.getThumbnails_qqnews_photo()[0] : "";
                    } else {
                        strArr[0] = compressUrl;
                        strArr[1] = img;
                        strArr[2] = this.item.getThumbnails_qqnews().length > 0 ? this.item.getThumbnails_qqnews()[0] : "";
                        strArr[3] = null;
                        strArr[4] = this.item.getThumbnails().length > 0 ? this.item.getThumbnails()[0] : "";
                        strArr[5] = this.item.getThumbnails_qqnews_photo().length > 0 ? this.item.getThumbnails_qqnews_photo()[0] : "";
                    }
                    this.commentView.setImg(img);
                    this.commentView.setVid("");
                    this.shareManager.setImageWeiXinQQUrls(weiXinQQUrls);
                    this.shareManager.setImageWeiBoQZoneUrls(strArr);
                    this.shareManager.setVid("");
                } else {
                    vid = null;
                }
            }
            // Copies whatever video id the manager now holds, which is empty for the image paths.
            this.vid = this.shareManager.getVid();
        } else {
            vid = null;
        }
        setPopCommentImg(img);
        setPopCommentVid(vid);
    }

    /**
     * Sent only once both item and detail are loaded. It uses the same receiver key as the
     * receiver registered in registerReceivers.
     */
    private void sendNewsBroadcast() {
        if (this.item == null || this.newsDetail == null) {
            return;
        }
        BroadcastHelper.sendNewsBroadcast(this.intent, getReceiverKey(), this.item);
    }

    /**
     * The formatter sees every result first. For request code 1024 the tool bar refresh and the
     * gif-detection script are posted to the handler instead of running inside this callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.pageFormatter != null) {
            this.pageFormatter.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 1024) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (AbsNewsActivity.this.toolBarManager != null) {
                        AbsNewsActivity.this.toolBarManager.refresh();
                    }
                    AbsNewsActivity.this.pageFormatter.loadJs("javascript:gifController.enableDetect()");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        this.keyDownReceived = true;
        this.pageFormatter.getPanelController().onKeyDown(keyCode, keyEvent);
        return false;
    }

    /**
     * A key-up with no key-down seen by this page is consumed and ignored. Key code 4 is
     * KEYCODE_BACK: the panel gets it first, then an open share sheet is dismissed, and only then
     * does the page leave through goToTarget(3). Key code 82 is KEYCODE_MENU and is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (!this.keyDownReceived) {
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.pageFormatter.getPanelController().onKeyUp(keyCode, keyEvent)) {
                return true;
            }
            // An open share sheet is closed by the back key instead of leaving the page.
            if (this.shareManager.isShowing()) {
                this.shareManager.dismiss();
                this.keyDownReceived = false;
                return true;
            }
            goToTarget(3);
            this.keyDownReceived = false;
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.keyDownReceived = false;
            return true;
        }
        this.keyDownReceived = false;
        return false;
    }

    public void setStateFlag(boolean z) {
        this.stateFlag = z;
    }

    /**
     * Sets the full-screen flag only, without entering or leaving the full-screen UI.
     */
    protected void setFullscreenFlag(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Looks up the item's recommended channel once and caches it. It returns null while no item is
     * loaded or the item names no channel.
     */
    public Channel getRecommChannel() {
        if (this.recommChannel == null && this.item != null && !TextUtils.isEmpty(this.item.getRecommChannel())) {
            this.recommChannel = ChannelsDatasManager.getInstance().getChannelById(this.item.getRecommChannel());
        }
        return this.recommChannel;
    }

    /**
     * Every branch requires a loaded item, and source type 1 always returns false. For example,
     * source type 1 with an item loaded gives false, and source type 0 with an item gives true.
     */
    protected boolean isItemReady() {
        if (this.detailParams == null) {
            return this.item != null;
        }
        int sourceType = this.detailParams.getSourceType();
        if (sourceType != 0) {
            return sourceType != 1 && this.item != null;
        }
        return this.item != null;
    }

    /**
     * Source type 0, or no detail arguments at all, falls back to the item's id and then to ""
     * when articleId is empty. Any other source type returns articleId as is, which may be null.
     */
    public String getArticleId() {
        if (this.detailParams == null) {
            return this.articleId;
        }
        int sourceType = this.detailParams.getSourceType();
        if (sourceType != 0) {
            return sourceType != 1 ? this.articleId : this.articleId;
        } else if (!TextUtils.isEmpty(this.articleId)) {
            return this.articleId;
        } else {
            return this.item != null ? this.item.getId() : "";
        }
    }

    /**
     * The read receiver's action is suffixed with the receiver key, e.g. channel "c1" with a
     * related item "9" listens for "news_had_read_broadcastc1_9". The two local receivers go
     * through LocalBroadcastManager.
     */
    protected void registerReceivers() {
        this.newsHadReadReceiver = new NewsHadReadReceiver(getReceiverKey(), null);
        BroadcastHelper.registerReceiver(this.activity, this.newsHadReadReceiver, new IntentFilter("news_had_read_broadcast" + getReceiverKey()));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.textSizeChangeReceiver, new IntentFilter("com.tencent.reading.textsizechange"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.subscribeStatusReceiver, new IntentFilter("update_subscrib_status"));
    }

    /**
     * The local receivers are nulled after unregistering, so a repeated call skips them.
     */
    protected void unregisterReceivers() {
        if (this.textSizeChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.textSizeChangeReceiver);
            this.textSizeChangeReceiver = null;
        }
        if (this.subscribeStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.subscribeStatusReceiver);
            this.subscribeStatusReceiver = null;
        }
        if (this.newsHadReadReceiver != null) {
            BroadcastHelper.unregisterReceiver(this.activity, this.newsHadReadReceiver);
        }
    }

    /**
     * "push" only for source type 1. Every other case, including missing detail arguments, is
     * "normal".
     */
    public String getDetailType() {
        if (this.detailParams == null) {
            return "normal";
        }
        int sourceType = this.detailParams.getSourceType();
        if (sourceType != 0) {
            return sourceType != 1 ? "normal" : "push";
        }
        return "normal";
    }

    /**
     * Uses the same source-type split as getDetailType to choose between the push and normal
     * report properties.
     */
    protected Properties getDetailProperties() {
        if (this.detailParams == null) {
            return getNormalProperties();
        }
        int sourceType = this.detailParams.getSourceType();
        if (sourceType != 0) {
            return sourceType != 1 ? getNormalProperties() : getPushProperties();
        }
        return getNormalProperties();
    }

    /**
     * String concatenation turns a null channel into the text "null", e.g. chlid null gives
     * channelId "null". listPos is "" without detail arguments.
     */
    protected Properties getNormalProperties() {
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("newsId", this.item != null ? this.item.getId() : "");
        propertiesSafeWrapper.setProperty("channelId", "" + this.chlid);
        propertiesSafeWrapper.setProperty("listPos", "" + (this.detailParams != null ? this.detailParams.getClickPosition() : ""));
        propertiesSafeWrapper.setProperty("detailType", getDetailType());
        propertiesSafeWrapper.setProperty("isOffline", "false");
        return propertiesSafeWrapper;
    }

    /**
     * getDetailProperties calls this only when detailParams is non-null, which the push-source and
     * push-id reads below rely on. The news id prefers the item's id, then articleId, then "".
     */
    protected Properties getPushProperties() {
        String id;
        Properties properties = new PropertiesSafeWrapper();
        if (this.item != null && this.item.getId() != null) {
            id = this.item.getId();
        } else {
            id = this.articleId != null ? this.articleId : "";
        }
        // Without an articleId the empty property set is returned, since "seq" needs it.
        if (id == null || this.articleId == null) {
            return properties;
        }
        properties.setProperty("seq", this.articleId);
        properties.setProperty("newsId", id);
        properties.setProperty("appVersion", "6.1.30");
        properties.setProperty("channelId", "" + this.chlid);
        properties.setProperty("detailType", getDetailType());
        properties.setProperty("imei_imsi", PushSwitchHelper.getImeiImsi());
        properties.setProperty("pushSystem", "" + this.detailParams.getPushSource());
        // The push sequence is added only when a push id is present.
        if (StringUtils.isEmpty((CharSequence) this.detailParams.getPushId())) {
            return properties;
        }
        properties.setProperty("boss_push_seq", this.detailParams.getPushId());
        return properties;
    }

    /**
     * Saves the JS bridge's callback name under "_jscallback" so onRestoreInstanceState can put it
     * back after the page is recreated.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("_jscallback", this.pageFormatter.getJsBridge().getCallbackName());
        } else {
            new Bundle();
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            String string = bundle.getString("_jscallback");
            this.pageFormatter.getJsBridge().setCallbackName(string);
        }
    }

    /**
     * Listens to account events on the global bus, bound to DESTROY. Type 1 calls onLogin, type 2
     * onLogout and type 5 onAccountUpdated. Any other type is ignored.
     */
    public void registerAccountEvents() {
        Action1 accountAction = new Action1() {
            @Override
            public void call(Object obj) {
                handleAccountEvent((AccountEvent) obj);
            }

            public void handleAccountEvent(AccountEvent accountEvent) {
                int eventType = accountEvent.mEventType;
                if (eventType == 1) {
                    AbsNewsActivity.this.onLogin();
                } else if (eventType == 2) {
                    AbsNewsActivity.this.onLogout();
                } else if (eventType == 5) {
                    AbsNewsActivity.this.onAccountUpdated();
                }
            }
        };
        RxBus.getInstance().toObservable(AccountEvent.class).compose(this.lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(accountAction);
    }

    /**
     * Re-invokes the page's saved JS callback with no arguments, e.g. a callback named "cb" loads
     * "javascript:cb();". Stored votes are cleared even when there is no formatter.
     */
    public void onLogin() {
        if (this.pageFormatter != null) {
            String callbackName = this.pageFormatter.getJsBridge().getCallbackName();
            if (!StringUtils.isEmpty((CharSequence) callbackName)) {
                this.pageFormatter.loadJs("javascript:" + callbackName + "();");
            }
        }
        VotePrefs.clearVotes();
    }

    @Override
    public PopupWindow getPopCommentWindow() {
        return this.popCommentWindow;
    }

    @Override
    public void setPopCommentWindow(PopupWindow popupWindow) {
        this.popCommentWindow = popupWindow;
    }

    /**
     * Always false: this page is not scrolled by a view pager.
     */
    @Override
    public Boolean getIsViewPagerScroll() {
        return false;
    }

    @Override
    public Item getmItem() {
        return this.item;
    }

    @Override
    public String getPopCommentImg() {
        return this.popCommentImg;
    }

    public void setPopCommentImg(String str) {
        this.popCommentImg = str;
    }

    @Override
    public String getPopCommentVid() {
        return this.popCommentVid;
    }

    @Override
    public int getPopCommentWindowOptType() {
        return this.popCommentWindowOptType;
    }

    @Override
    public void setPopCommentWindowOptType(int i) {
        this.popCommentWindowOptType = i;
    }

    @Override
    public void setIsLongClick(Boolean bool) {
        setLongClickFlag(bool);
    }

    public void setLongClickFlag(Boolean flag) {
        this.isLongClick = flag;
    }

    @Override
    public HashMap<String, Object> getAttribute() {
        return this.pageFormatter.getJsBridge().getAttrMap();
    }

    @Override
    public View getTitleBar() {
        return this.titleBar;
    }

    public void refreshComments() {
        this.pageFormatter.getJsBridge().refreshComments();
    }

    public void setPopCommentVid(String str) {
        this.popCommentVid = str;
    }

    /**
     * Closes the comment pop-up only when it exists and is showing.
     */
    @Override
    public void closeCommentPopWindow() {
        if (this.popCommentWindow != null && this.popCommentWindow.isShowing()) {
            this.popCommentWindow.dismiss();
        }
    }

    /**
     * Writes the same field as setPopCommentWindowOptType.
     */
    @Override
    public void setCommentWindowOptType(int i) {
        this.popCommentWindowOptType = i;
    }

    /**
     * Same check as closeCommentPopWindow, but an exception from dismiss is printed instead of
     * propagating. Used on every WebView scroll.
     */
    public void dismissPopCommentWindow() {
        if (this.popCommentWindow != null && this.popCommentWindow.isShowing()) {
            try {
                this.popCommentWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PopupWindow getPopWindow() {
        return this.popWindow;
    }

    public void setPopWindow(PopupWindow popupWindow) {
        this.popWindow = popupWindow;
    }

    public int getPopWindowOptType() {
        return this.popWindowOptType;
    }

    public void setPopWindowOptType(int i) {
        this.popWindowOptType = i;
    }

    /**
     * Closes the general pop-up only when it exists and is showing.
     */
    @Override
    public void dismissPopWindow() {
        if (this.popWindow != null && this.popWindow.isShowing()) {
            this.popWindow.dismiss();
        }
    }

    /**
     * Writes the same field as setPopWindowOptType.
     */
    @Override
    public void setWindowOptType(int i) {
        this.popWindowOptType = i;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.pageFormatter != null) {
            this.pageFormatter.onConfigurationChanged(configuration);
        }
    }

    /**
     * The same doWhat value is stored on the manager and passed to the send.
     */
    public void shareToWeiXin(int doWhat) {
        this.shareManager.setDoWhat(doWhat);
        this.shareManager.sendWeiXin(doWhat, true);
    }

    /**
     * Null until createPageFormatter has run.
     */
    public NewsWebView getWebView() {
        if (this.pageFormatter != null) {
            return this.pageFormatter.getWebView();
        }
        return null;
    }

    @Override
    public SearchStatsParams getSearchStatsParams() {
        if (this.detailParams != null) {
            return this.detailParams.getSearchStatsParams();
        }
        return null;
    }

    public WritingCommentView getWritingCommentView() {
        return this.commentView;
    }

    public DetailRootView getRootView() {
        return this.rootView;
    }

    @Override
    public void quitActivity() {
        if (this.detailView != null) {
            this.detailView.quitActivity();
        }
    }

    public DetailArgs getDetailParams() {
        return this.detailParams;
    }

    public ArticlePresenter getPresenter() {
        return this.presenter;
    }

    public void dispatchJsEvent(String str, boolean z) {
        if (this.pageFormatter != null) {
            this.pageFormatter.dispatchJsEvent(str, z);
        }
    }

    protected void goToTarget(int i) {
        this.detailView.targetActivity(i);
    }

    /**
     * Builds a guarded JS call, e.g. ids "c1" and "r1", count "5" and no up-vote saved gives
     * commentController.updateCommentState("c1","r1",5,true). The third value goes in unquoted, so
     * it must already be a JS literal. The last argument is the negation of the saved up-vote
     * state.
     */
    @Override
    public void updateCommentState(String str, String str2, String str3) {
        String str4 = "javascript:if(commentController){commentController.updateCommentState(\"" + str + "\",\"" + str2 + "\"," + str3 + "," + (!CommentPrefs.isUpComment(str, str2)) + ");}";
        if (this.pageFormatter != null) {
            this.pageFormatter.loadJs(str4);
        }
    }

    /**
     * Injects the helper-built comment-position script for the loaded item. It is called once, on
     * the full content-ready pass.
     */
    private void updateCommentPosition() {
        if (this.item != null && this.pageFormatter != null) {
            this.pageFormatter.loadJs("javascript:" + HtmlHelper.getCommentPosJs(this.item));
        }
    }

    public void updateToolBar(boolean z) {
        if (this.toolBarManager != null) {
            this.toolBarManager.updateState(z);
        }
    }

    public void refreshToolBar() {
        if (this.toolBarManager != null) {
            this.toolBarManager.refreshSubscribeState();
        }
    }

    /**
     * Does nothing without a recommended channel. The click is reported with the channel name and
     * whether it is subscribed. A subscribed channel is opened directly; otherwise its preview
     * opens and the channel id is stored on AdExposureReporter.
     */
    @Override
    public void onChannelGuideBarClick() {
        if (getRecommChannel() == null) {
            return;
        }
        String serverId = getRecommChannel().getServerId();
        boolean isSubscribed = ChannelsDatasManager.getInstance().isSubscribed(serverId);
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("key_click_channel", getRecommChannel().getChannelName());
        propertiesSafeWrapper.put("key_click_channel_selected", isSubscribed ? "1" : "0");
        BossReporter.trackEventWithProps(this.activity, "boss_detail_channel_guide_bar_click", propertiesSafeWrapper);
        if (isSubscribed) {
            openChannel(this.activity, serverId);
        } else {
            ChannelPreViewActivity.startActivity(this.activity, serverId);
            AdExposureReporter.channelId = serverId;
        }
    }

    /**
     * Opens only channels that are already subscribed. The explicit SplashActivity class routes
     * the deep link there. With FLAG_ACTIVITY_CLEAR_TOP, activities above an
     * existing instance are cleared.
     */
    private void openChannel(Context context, String str) {
        if (context == null || !ChannelsDatasManager.getInstance().isSubscribed(str)) {
            return;
        }
        Uri parse = Uri.parse(String.format("qnreading://tab_reading?mode=1&chlid=%s", str));
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    public void disableSlide(boolean z) {
        if (this.detailView != null) {
            this.detailView.disableSlide(z);
        }
    }

    /**
     * A comment count of -1 is set before the view state is refreshed.
     */
    @Override
    public void forbid() {
        this.commentView.setCommentNum(-1);
        this.commentView.updateViewState();
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.pageFormatter.setTouchListener(onTouchListener);
    }

    @Override
    public EventBus getEventBus() {
        return this.rxBus;
    }

    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public String getSchemaFrom() {
        return this.detailParams != null ? this.detailParams.getRefer() : "";
    }

    @Override
    public String getClickPosition() {
        return this.detailParams != null ? this.detailParams.getClickPosition() : "";
    }

    /**
     * Null without a presenter. Otherwise it is the template of the presenter's page host.
     */
    @Override
    public ArticleTemplate getPageGenerator() {
        if (this.presenter != null) {
            return this.presenter.getPageHost().getTemplate();
        }
        return null;
    }

    public void setExtraFlag(boolean z) {
        this.extraFlag = z;
    }

    public VideoSizeInfoData getVideoSizeInfo() {
        return this.videoSizeInfo;
    }

    public void setVideoSizeInfo(VideoSizeInfoData videoSizeInfoData) {
        this.videoSizeInfo = videoSizeInfoData;
    }

    /**
     * The comment is removed from the page only when the flag is true and the formatter exists.
     */
    @Override
    public void onDelete(String str, String str2, boolean z) {
        if (z && this.pageFormatter != null) {
            this.pageFormatter.getJsBridge().removeComment(str);
        }
    }

    /**
     * Filters CommentManager callbacks to this item's comment id. It is false while no item is
     * loaded.
     */
    @Override
    public boolean canCallback(String str) {
        return this.item != null && this.item.getCommentid().equals(str);
    }

    @Override
    public SimpleNewsDetail getNewsDetail() {
        return this.newsDetail;
    }

    /**
     * Listens on the global bus for position events about this article. This subscription is not
     * lifecycle-bound; it ends when release cancels the composite.
     */
    protected Subscription subscribeItemEvents() {
        return RxBus.getInstance().toObservable(ItemPositionEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleItemEvent((ItemPositionEvent) obj);
            }

            public void handleItemEvent(ItemPositionEvent event) {
                if (event != null && event.item != null && event.item.getId().equals(AbsNewsActivity.this.articleId)) {
                    // Position 1 is ignored unless the event is marked refreshed. Every other
                    // accepted event reaches onItemStateChanged, and position 0 also triggers the
                    // share reward.
                    if (event.position == 1 && !event.refreshed) {
                        return;
                    }
                    AbsNewsActivity.this.onItemStateChanged(event.position);
                    AbsNewsActivity.this.triggerShareReward(event.position == 0);
                }
            }
        });
    }

    /**
     * Reports the share task only when the flag is set: to the welfare system when it is enabled,
     * otherwise as a "type_share" red-task report.
     */
    protected void triggerShareReward(boolean z) {
        if (z) {
            if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                WelfareTaskReportManager.getInstance().reportShareTask(this.item);
            } else {
                RedTaskManager.getInstance().submitTaskReport("type_share", this.item);
            }
        }
    }

    /**
     * Handles red-envelope results for this item, only when the event asks for a notification.
     */
    protected Subscription subscribeRedEnvelopeEvents() {
        return RxBus.getInstance().toObservable(RedEnvelopeEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleRedEnvelopeEvent((RedEnvelopeEvent) obj);
            }

            public void handleRedEnvelopeEvent(RedEnvelopeEvent event) {
                if (event == null) {
                    return;
                }
                if (event.shouldNotify && AbsNewsActivity.this.item != null && AbsNewsActivity.this.item.getId().equals(event.newsId)) {
                    // A success with lottie enabled plays the finish animation when a panel exists
                    // and welfare is off. The first tip is shown once, after which a tip is shown
                    // only when welfare is enabled.
                    if (event.isSuccess() && AbsNewsActivity.this.lottieEnabled) {
                        if (AbsNewsActivity.this.welfarePanel != null && !WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                            AbsNewsActivity.this.welfarePanel.showFinishAnimation();
                        }
                        if (!WelfareStatePrefs.isGuideShown()) {
                            RedEnvelopeNotifier.getInstance().showFirstTip(event);
                            WelfareStatePrefs.setGuideShown();
                        } else if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                            RedEnvelopeNotifier.getInstance().showTip(event);
                        }
                    } else if (event.isSuccess() && !AbsNewsActivity.this.lottieEnabled) {
                        RedEnvelopeNotifier.getInstance().showTip(event);
                    } else if (!event.isRepeated() && !event.isLimited()) {
                        RedEnvelopeNotifier.getInstance().showFirstTip(event);
                    }
                }
            }
        });
    }

    /** Key for the "news had read" broadcast; related items are keyed by channel and item id. */
    private String getReceiverKey() {
        if (this.item != null && this.item instanceof RelateNewsItem) {
            return this.chlid + "_" + this.item.getId();
        }
        return this.chlid;
    }

    @Override
    public String getChlid() {
        return this.chlid;
    }

    @Override
    public ShareManager getShareManager() {
        return this.shareManager;
    }

    @Override
    public DetailView getDetailInterface() {
        return this.detailView;
    }

    /**
     * The Window.Callback dispatch methods here consume nothing: each returns false.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void endDrag() {
    }

    @Override
    public void endSelection() {
    }

    @Override
    public void getMoreRelateNews() {
    }

    /**
     * Always 0 in the base page.
     */
    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void isDragging(boolean z) {
    }

    /**
     * Always true in the base page.
     */
    @Override
    public boolean isWebViewShowIng() {
        return true;
    }

    @Override
    public void moveSelection(String str) {
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onAdjustWebViewContentHeight() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    @Override
    public void onReplyBlockClick(Item item, Comment comment) {
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return false;
    }

    @Override
    public void onSend(Comment[] comments, boolean z) {
    }

    @Override
    public void onSendSuccess(String str, String str2) {
    }

    @Override
    public void onUpComment(String str, String str2) {
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public void showCommentView(boolean z) {
    }

    @Override
    public void startSelection() {
    }

    @Override
    public void updateCommentReplyNum(String str, String str2, int i) {
    }

    /**
     * The base page reports no header scroll view.
     */
    public NestedHeaderScrollView getHeaderScrollView() {
        return null;
    }

    /**
     * Hook called as the last step of init; by default it reports the page open.
     */
    protected void onInit() {
        reportDetailPageOpen();
    }

    /**
     * Empty by default. onInit calls it as the last step of init.
     */
    protected void reportDetailPageOpen() {
    }

    @Override
    public void onLongClickStateChanged(Boolean bool) {
    }

    @Override
    public void onCommentPublished(String str) {
    }

    /**
     * Called last in setupPresenter, after streams and subscriptions exist: starts loading the
     * page's content.
     */
    protected abstract void initWebView();

    public void onPageShow() {
    }

    /** Called when the header has been shown, after the formatter has shown it. */
    public void onHeaderShownInternal() {
    }

    /**
     * Called for account event type 5. Empty here.
     */
    public void onAccountUpdated() {
    }

    /**
     * Called for account event type 2. Empty here.
     */
    public void onLogout() {
    }

    /**
     * Called after the new text size has been set and applied by the receiver.
     */
    public void onTextSizeChanged() {
    }

    public void onPageHidden() {
    }

    public void onPageReset() {
    }

    /**
     * Receives the position from an accepted ItemPositionEvent.
     */
    protected void onItemStateChanged(int state) {
    }

    /**
     * The flag tells whether the presenter's data is local. The base does nothing, so any height
     * adjustment comes from a subclass.
     */
    protected void adjustWebViewContentHeight(WebView webView, boolean z) {
    }

    /**
     * The base page is never a custom page.
     */
    public boolean isCustomPage() {
        return false;
    }

    public void onDetailRefreshed() {
    }

    /**
     * Called from setupPresenter after initExtra and before initWebView.
     */
    protected void initListeners() {
    }

    /**
     * Called from setupPage once the formatter exists, to build the page's own views.
     */
    protected void initViews() {
    }

    /**
     * Called at the end of bindDetail, before the presenter and formatter exist.
     */
    protected void onBindFinished() {
    }

    /**
     * Called from setupPresenter after initLayout.
     */
    protected void initExtra() {
    }

    @Override
    public void onCommentListReady() {
    }

    /**
     * Called from setupPresenter once the event streams and subscriptions exist, so a subclass can
     * subscribe its layout steps to them.
     */
    protected void initLayout() {
    }

    /**
     * Called from init after the title bar is wired and before the presenter is set up.
     */
    protected void setupWritingCommentView() {
    }

    /**
     * Called last in initSubscriptions. Anything it subscribes is not added to the composite by
     * the base.
     */
    protected void subscribeLifecycleEvents() {
    }

    /** Called once item and detail are loaded. */
    public void onPageDataReady() {
    }

    /** Called after onPageDataReady, when the page may start its side requests. */
    protected void onLoadStart() {
    }

    /** Called on the first content-ready pass. */
    public void onArticleVisible() {
    }

    /** Called by the immediate content-ready pass. */
    public void onPageProgress(WebView webView, boolean hasError) {
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onPageEvent(int event) {
    }

    /** Called by the full content-ready pass. */
    protected void onPageLoaded(WebView webView, boolean hasError) {
    }

    /** Called by the full content-ready pass, after onPageLoaded. */
    protected void onWebLoadFinished(WebView webView, boolean hasError) {
    }

    /** Called from onResumeView. */
    public void onResumeContent() {
    }

    /**
     * By default this clears the handler queue and the root view's children. release calls it
     * before the presenters are released.
     */
    public void onDestroyView() {
        clearViews();
    }

    public void onVisibilityChanged(boolean fromPager, boolean isSelected) {
    }

    public void onWebViewReady(boolean fromPager, boolean isSelected) {
    }

    /**
     * Hides the title bar when entering full screen.
     */
    protected void hideTopUi() {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title bar again when leaving full screen.
     */
    protected void showTopUi() {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.VISIBLE);
        }
    }

    protected void onDrawerStateSync() {
    }

    protected void showMrCard(int type) {
    }

    public boolean isCommentShowing() {
        return false;
    }

    public void onDetach() {
    }

    public void onLoginFail() {
    }

    /** Loads the article again. */
    public void refreshData() {
        // Asks the presenter to start a new data request. Without a presenter nothing happens.
        if (this.presenter != null) {
            this.presenter.startDataRequest();
        }
    }
}
