/*
 * Shows one article detail page: a WebView header sits inside a nested scroll view, native
 * related-news, related-video, topic PK and comment sections sit below it, and a comment drawer
 * slides in from the right. onCreate parses the launch arguments, and onCreateView builds the
 * views, WebView settings, receivers and Rx streams. It then loads the article either from
 * preloaded HTML or straight from the built URL. When the page finishes loading, a
 * ContentReadyEvent is posted on the shared event dispatcher; streams bound to the DESTROY event
 * react to it by preparing comment, topic PK and related lists off the main thread and setting
 * them on the main thread. The inner WebViewClient catches bridge URLs sent by injected scripts
 * and uses them to hide loading, restore the reading position, handle likes, media subscription
 * and navigation.
 */
package com.tencent.reading.module.detail.web;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.broadcast.CommentDeletionReceiver;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.crash.CrashCallback;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LikeInfo;
import com.tencent.reading.model.pojo.NewsGirlInfo;
import com.tencent.reading.model.pojo.ReportInterestResult;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.model.pojo.VexprList;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.wrapper.builder.CommentBaseBuilder;
import com.tencent.reading.module.comment.layout.PkCommentLayoutBuilder;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.PageType;
import com.tencent.reading.module.comment.viewpool.ProxyActivityPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.loading.LoadingStateHelper;
import com.tencent.reading.module.webdetails.DetailPageDataProvider;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailView;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentView;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.jscallback.RelatedNewsCallback;
import com.tencent.reading.module.webdetails.jscallback.RelatedVideoCallback;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.module.webdetails.preload.PreloadHtml;
import com.tencent.reading.module.webdetails.preload.cache.H5PreloadCache;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.mrcard.view.AutoDismissPopupWindow;
import com.tencent.reading.mrcard.view.MediaFocusGuidePopup;
import com.tencent.reading.mrcard.view.SofaGuidePopup;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.rss.util.RecommendFilter;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.ShareOperator;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.NewsHadReadReceiver;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.ActionBar;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.InputMethodEventView;
import com.tencent.reading.ui.view.NewsDetailView;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.debug.DataBean;
import com.tencent.reading.webview.debug.PageDetailInfo;
import com.tencent.reading.webview.debug.PageDetailInfoRequest;
import com.tencent.reading.webview.debug.PageDetailInfoResponse;
import com.tencent.reading.webview.debug.TableBean;
import com.tencent.reading.webview.jsapi.CommentBarCallback;
import com.tencent.reading.webview.jsapi.WebDetailActivityInterface;
import com.tencent.reading.webview.jsapi.jsapiUtil;
import com.tencent.reading.webview.jsbridge.BaseWebChromeClient;
import com.tencent.reading.webview.jsbridge.BaseWebViewClient;
import com.tencent.reading.webview.selection.TextSelection;
import com.tencent.reading.webview.utils.HtmlHelper;
import com.tencent.reading.webview.utils.WebViewAssetResHelper;
import com.tencent.reading.webview.utils.WebViewReportUtil;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.request.UrlRequest;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.thinker.bizmodule.redirect.report.TimeoutConfig;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements many host and callback interfaces so that this one object can be handed to the
 * comment controller, the content list controller, the JS interface and the web clients as their
 * host.
 */
public class WebDetailFragment extends AbsWebViewFragment implements CommentController.Callback, CommentDelegate.Host, IWebDetail, DetailPageHost, DetailPageDataProvider, DetailsCallback, ShareOperator.BottomBarFavListener, ActionBar.ActionBarListener, NewsWebView.OnSizeChangedListener, NewsWebView.OnContentHeightListener, CommentBarCallback, TitleBar.OnTitleHiddenListener {

    /**
     * Comment list shown in the right drawer. It is created in initViews before
     * initListController, because CascadeContentView takes it as a constructor argument.
     */
    private CommentController commentBarLayout;
    /**
     * Read from the "is_comment" extra with default 0. A value of 1 opens the comment drawer
     * without animation at the end of initViews.
     */
    protected int isComment;
    /**
     * Written by both setCommentWindowOptType and setPopCommentWindowOptType, so either setter
     * changes what getPopCommentWindowOptType returns.
     */
    private int commentOptType = 0;
    /**
     * URLs that shouldOverrideUrlLoading saw with no recognised hit-test target. The title-bar
     * back button quits instead of going back when the first history entry is one of them.
     */
    private ArrayList<String> visitedUrls = new ArrayList<String>();
    private String chlName = AppConstants.lastValue;
    private String clickPosition = "";
    /**
     * Like count that updateExprCounts pushes to the page. It only reaches the page once
     * webHtmlReady is true, so a count fetched early waits for that flag.
     */
    private int exprCount = 0;
    private HashMap<String, Object> attributes = new HashMap<String, Object>();
    /**
     * -1 means no special handling. With 0, quitActivity registers the envelope listener once
     * before finishing and then resets this field to -1.
     */
    private int welfareH5Type = -1;
    private TitleBar titleBar;
    private WritingCommentView writingCommentView;
    private NewsDetailView newsDetailView;
    private DetailWebChromeClient chromeClient;
    private DetailWebViewClient viewClient;
    private CustomDrawerLayout drawerLayout;
    private InputMethodEventView inputEventView;
    private WebDetailActivityInterface jsInterface;
    private boolean titleHidden = false;
    private boolean showFingerTips = true;
    private boolean enableBigImg = true;
    /**
     * Stays true when no Item arrived in the arguments. In that case initViews and
     * changeWebBrowserTitle use setupTitleBar (with a back label) instead of setTitleOnly.
     */
    private boolean itemMissing = true;
    /**
     * Set at the start of onDestroy, so isActivityDestroyed reports true for the whole teardown.
     */
    private boolean activityDestroyed = false;

    private boolean hasLoadedOnce = false;
    protected NewsHadReadReceiver newsHadReadReceiver;

    public PopupWindow popCommentWindow;
    /**
     * Lets injectHtmlTemplate inject the filled template at most once per fragment. It is set only
     * after an actual injection, so a call made while the template is empty can be followed by a
     * later one that injects.
     */
    private boolean jsInjected = false;
    private RefreshCommentNumBroadcastReceiver refreshCommentReceiver;
    protected CommentDeletionReceiver commentDeletionReceiver;
    /**
     * Becomes true after the first successful page load. From then on, WebView height changes ask
     * the page to report its content height again.
     */
    protected boolean needAdjustHeight;
    /**
     * Cleared only when an Item is parsed from the arguments. While it is still true, onCreate
     * finishes the fragment straight away.
     */
    private boolean finishIfInvalid = true;
    private RelativeLayout contentHolder;
    protected LoadingStateHelper progressController;

    private DetailViewPool viewPoolHolder;
    private NestedHeaderScrollView scrollView;

    private CascadeContentView listController;
    private RssCatListItem rssCatItem;
    private SimpleNewsDetail newsDetail;
    private RelatedNewsCallback relateNewsLoader;
    private RelatedVideoCallback relateVideoLoader;
    /**
     * Streams built in initObservables from the shared event dispatcher. They must be assigned
     * before loadTopicPk, bindRelateStreams, subscribeCommentUpdates and subscribeTitleEvents
     * subscribe to them.
     */
    Observable<?> detailEvents;
    Observable<?> webEvents;
    Observable<?> relateNewsEvents;
    Observable<?> mergedEvents;
    Observable<?> videoEvents;
    Observable<?> sofaEvents;

    private NewsTitleView newsTitleView;

    private TextSelection textSelection;
    private View maskView;

    private SearchStatsParams searchStatsParams;
    private MediaFocusGuidePopup mrCardDialog;
    private AutoDismissPopupWindow mrCardPopup;
    /**
     * Set by onWebAndLoacalHtmlReady when the page signals hideLoading. Until then
     * updateExprCounts does nothing, so whichever finishes last, the count request or the page, is
     * the one that pushes the count.
     */
    private volatile boolean webHtmlReady = false;
    /**
     * Set by onReceivedError. While true it stops progress callbacks from hiding the error, stops
     * ContentReadyEvent posts and script injection, and disables the RSS URL routing. refresh and
     * retryData clear it.
     */
    private boolean loadError = false;
    /**
     * Set in onKeyDown. onKeyUp consumes any key-up that has no matching key-down seen by this
     * fragment.
     */
    private boolean keyDownFlag;
    /**
     * Drawer lock and slide-disable states saved by enableTouchArea(true) and restored by
     * enableTouchArea(false).
     */
    private boolean savedDrawerState;
    private boolean savedSlideDisabled;
    private String listItemId;
    private String returnUrl;
    private String displayName;
    private String origUrl;
    private String interestType;
    private boolean isSpecial;
    /**
     * Raw page script that injectAdditionalJs loads. injectHtmlTemplate replaces its placeholders
     * in this field itself and then injects it.
     */
    private String webHtmlTemplate;

    /**
     * Main-looper handler handed to the list controller. onDestroy removes all its pending
     * messages and nulls the field.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Local broadcast receiver for text-size changes. It re-applies the page font size with
     * from=1; it is registered in registerReceivers and unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver textSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.tencent.reading.textsizechange".equals(intent.getAction())) {
                changeFontSize(1);
            }
        }
    };
    /**
     * Debug-only table text filled by loadDetailInfo. It appears in the page only if it arrives
     * before injectHtmlTemplate fills the debug placeholder.
     */
    private String debugInfo = "";
    /**
     * Parameters from the last buildUrl call for a web article: url, optional post data, body
     * params and headers. Their presence decides between POST, GET with headers and a plain load,
     * both at first load and on retry.
     */
    UrlRequest.Params preloadRequest;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are parsed before super.onCreate. Any exception is logged and swallowed; if it
        // is thrown before the item branch finishes, finishIfInvalid stays true and the page
        // closes.
        try {
            parseArguments();
        } catch (Exception e) {
            LogUploader.error(getClass().getSimpleName(), "bundle数据解析异常");
        }
        super.onCreate(savedInstanceState);
        // With no Item (or no arguments) there is nothing to show, so the fragment finishes right
        // away.
        if (finishIfInvalid) {
            finish();
        }
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Timing spans: "inflate" covers the superclass view creation. "render", started below, is
        // only ended in onPageFinished, so it measures through to the first page completion.
        eventStart("inflate", TimeoutConfig.getFinalWindow());
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        eventEnd("inflate");

        // Runs before any page load so that the WebView requests carry the logged-in user's
        // cookies.
        syncUserCookies();

        eventStart("render", TimeoutConfig.getExtendedWindow());

        // Order matters: initViews creates titleBar, writingCommentView, drawerLayout and
        // newsDetailView, which setListeners and registerReceivers then use.
        initViews();
        setListeners();
        registerReceivers();
        bindLayoutListener();
        return rootView;
    }

    @Override
    public void enableTouchArea(boolean enable) {
        // Enabling gives a horizontally scrolling area inside the page all touches: outer scroll
        // interception, drawer opening and swipe-to-quit are blocked. Calls must alternate; a
        // second enable before a disable would save the already blocked states and later restore
        // them.
        if (enable) {

            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }

            if (drawerLayout != null) {
                // The prior lock is saved before it is forced on, so the disable branch restores
                // it rather than unlocking unconditionally.
                savedDrawerState = drawerLayout.isDisableOpenDrawer();
                drawerLayout.setDisableOpenDrawer(true);
            }

            getWebView().setOnlyHorizontalScroll(true);

            savedSlideDisabled = isSlideDisable();
            disableSlide(true);
        } else {

            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }

            if (drawerLayout != null) {
                drawerLayout.setDisableOpenDrawer(savedDrawerState);
            }

            disableSlide(savedSlideDisabled);
            getWebView().setOnlyHorizontalScroll(false);
        }
    }

    private void bindLayoutListener() {

        // Listens for layout changes on the activity's content root, whose bottom edge moves when
        // the navigation bar shows or hides.
        findView(android.R.id.content)
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // oldBottom is 0 on the first layout pass, so that pass is ignored. Only a
                        // real change of the bottom edge, for example 1920 to 1800, triggers a
                        // height readjust.
                        if (oldBottom > 0 && bottom > 0 && bottom != oldBottom) {
                            onNavigationBarChanged();
                        }
                    }
                });
    }

    @Override
    public Channel getRecommChannel() {
        // Resolved lazily and cached. It stays null when the item has no recommend channel id or
        // the manager does not know that id, and the lookup is retried on each call while null.
        if (recommChannel == null && item != null && !TextUtils.isEmpty(item.getRecommChannel())) {
            recommChannel = ChannelsDatasManager.getInstance().getChannelById(item.getRecommChannel());
        }

        return recommChannel;
    }

    private void syncUserCookies() {
        // Both exceptions and errors are swallowed, so cookie setup cannot stop view creation.
        try {
            UserInfo loginUserInfo = AccountManager.getInstance().getUserInfo();
            if (loginUserInfo != null && loginUserInfo.isAvailable()) {
                loginUserInfo.createCookieStrForWebView();
            }
        } catch (Exception | Error ignored) {
        }
    }

    private void registerReceivers() {
        // Without an item there is no article id for the comment-count receiver, so none of the
        // receivers is registered.
        if (item == null) {
            return;
        }
        // Updates the bottom comment bar's count for this article whenever a
        // "refresh.comment.number.action" broadcast arrives.
        refreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(item.getId(), null, null, writingCommentView);
        this.registerReceiver(refreshCommentReceiver, new IntentFilter("refresh.comment.number.action"));
        commentDeletionReceiver = new CommentDeletionReceiver(getActivity());
        CommentDeletionReceiver.register(getContext(), commentDeletionReceiver);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(textSizeReceiver,
                        new IntentFilter("com.tencent.reading.textsizechange"));
    }

    private void parseArguments() {
        Bundle extras = getBundle();
        if (extras != null) {
            chlid = extras.getString("com.tencent_news_detail_chlid");
            clickPosition = extras.getString("click_from_pos");
            listItemId = extras.getString("com.tencent_news_list_item");
            isSpecial = extras.getBoolean("is_special");
            showFingerTips = extras.getBoolean("com.tencent.reading.newsdetail.finger.tips");
            item = (Item) extras.getParcelable("com.tencent.reading.detail");
            launchFrom = extras.getString("scheme_from");
            NavActivity.isRelateNews = extras.getBoolean("is_related_news");
            displayName = extras.getString("display_name");
            returnUrl = extras.getString("return_url");
            isComment = extras.getInt("is_comment", 0);
            searchStatsParams = (SearchStatsParams) extras.getParcelable("search_stats_params");
            welfareH5Type = extras.getInt("welfare_h5_type", -1);

            if (item != null) {
                // Falls back to AppConstants.lastValue when the item carries an empty channel
                // name.
                chlName = StringUtils.isEmpty((CharSequence) item.getChlname()) ? AppConstants.lastValue : item.getChlname();
                itemMissing = false;
                buildRssCatItem();

                origUrl = item.getOrigUrl();
                // Reached only when the item parcel was present, so onCreate will not finish the
                // page.
                finishIfInvalid = false;
                // Starts fetching the first share image early, so that it is already loading when
                // the user shares.
                String[] shareImages = ShareImageUtil.getShareImages(item, null);
                if (shareImages.length > 0) {
                    ImageLoader2.getInstance().with(getContext())
                            .loadUrl(shareImages[0])
                            .fetch();
                }
                // Tags later crash reports with the id of the article being viewed.
                CrashCallback.setArticleId(item.getId());

                if (DebugSwitch.isDebugEnabled()) {
                    loadDetailInfo();
                }
            } else {
                // Missing item: reports the launch context (scheme source, channel, URL-encoded
                // return URL, title) as an event; finishIfInvalid stays true.
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("schemeFrom", launchFrom);
                properties.put("channelId", chlid);
                if (!TextUtils.isEmpty(returnUrl)) {
                    properties.put("url", URLEncoder.encode(returnUrl));
                }
                properties.put("title", displayName);
                BossReporter.report(getContext(),
                        "webdetail_activity_null_item", properties);
            }
            // Read whether or not an item was found, so the gesture-quit setting applies even on
            // the path that finishes.
            setGestureQuit(extras.getBoolean("com.tencent.reading.disable_guesture", false));
        }
    }

    private void buildRssCatItem() {
        // Copies the item's channel fields into a media-card model. Subscription state, the sofa
        // guide popup and the media links handled in the page all use it.
        rssCatItem = new RssCatListItem();
        rssCatItem.setChlid(item.getChlid());
        rssCatItem.setChlname(item.getChlname());
        rssCatItem.setIcon(item.getChlicon());
        rssCatItem.setDesc(item.getChlmrk());
        rssCatItem.setIntro(item.getIntro());
        rssCatItem.setWechat(item.getWechat());
        rssCatItem.setOpenid(item.getOpenid());
        rssCatItem.setOm_chlid(item.getOm_chlid());

        newsDetail = new SimpleNewsDetail();
        newsDetail.setCard(rssCatItem);

        // Push feedback extras are optional; a failed read only leaves pushFeedback unset.
        try {
            newsDetail.pushFeedback = getBundle().getParcelableArrayList("key_push_feed_back");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        drawerLayout = (CustomDrawerLayout) findView(R.id.drawer_layout);
        inputEventView = (InputMethodEventView) findView(R.id.web_detail_root_layout);
        titleBar = (TitleBar) findView(R.id.web_detail_title_bar);
        titleBar.setReturnInfo(launchFrom, returnUrl, displayName);
        titleBar.setTitleText("");
        writingCommentView = (WritingCommentView) findView(R.id.web_detail_WritingCommentView);
        writingCommentView.updateShareIcon();
        writingCommentView.setShareManager(getShareManager());
        maskView = findView(R.id.web_detail_mask_view);
        // The detail view owns the WebView, and webView must be assigned before initWebSettings
        // configures it.
        newsDetailView = new NewsDetailView(getContext());
        webView = newsDetailView.getContentWebView();
        initWebSettings();
        // Created before initListController, which needs this controller as a constructor
        // argument.
        commentBarLayout = new CommentController(getContext(), null, this,
                eventDispatcher, 0);
        commentBarLayout.setShowHeader(false);
        LoadingStateHelper.ViewRefs viewRefs = new LoadingStateHelper.ViewRefs();
        viewRefs.progressBar = (ProgressBar) findView(R.id.progress_bar);
        progressController = new LoadingStateHelper(viewRefs);
        // Loading display is disabled on the progress helper, but showLoading and finishLoading
        // are still called to track state.
        progressController.setLoadingDisabled(true);
        initListController();
        contentHolder = (RelativeLayout)findView(R.id.web_detail_content_holder);
        // The controller's content view fills the holder. The WebView detail view was already
        // inserted into it as the first child in initListController.
        contentHolder.addView(listController.getContentView(),new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Only items with a native top title get the pooled view chunk and a title view. Otherwise
        // newsTitleView stays null and renderTitle and checkTitleVisibility do nothing.
        if (ItemTypes.hasH5TopNativeTitle(item)) {
            initCommentPool();
            initNewsTitleView();
        }
        commentBarLayout.setListContainer(listController.getCommentContainer());
        // Streams are built first and subscribed next. The subscribers only touch relateNewsLoader
        // when an event arrives, and it is assigned a few lines below, before any page load
        // starts.
        initObservables();
        loadTopicPk();
        bindRelateStreams();
        subscribeCommentUpdates();
        subscribeTitleEvents();
        relateNewsLoader = new RelatedNewsCallback(this);
        relateNewsLoader.init(item,chlid);
        // Related news are requested natively only when the item type shows them and does not use
        // the web title.
        if (!ItemTypes.hidesRelateNews(item)) {
            if (!ItemTypes.usesWebTitle(item)) {
                relateNewsLoader.request();
            }

        }
        // Related videos are requested for every item; their arrival, together with the
        // video-ready event, drives the video list built in bindRelateStreams.
        relateVideoLoader = new RelatedVideoCallback(this);
        relateVideoLoader.bind(item, chlid);
        relateVideoLoader.loadRelatedVideos();
        commentBarLayout.bindItem(item, chlid);
        commentBarLayout.getCommentListView().initView();
        commentBarLayout.initListener();
        commentBarLayout.setCallback(this);
        commentBarLayout.loadData();

        //点击关闭按钮时关闭评论抽屉
        commentBarLayout.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawerLayout!=null){
                    drawerLayout.closeDrawer(Gravity.RIGHT, true);
                }
            }
        });

        // The comment list is added as the right-side drawer, sized to the full screen width.
        drawerLayout.addView(commentBarLayout.getCommentListView(),  new DrawerLayout.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        if (itemMissing) {
            setupTitleBar("", false);
        } else {
            // A remote switch of "1" shows the original URL in a smaller, recoloured title; any
            // other value shows the channel name.
            if ("1".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getWxArtUrlOpen())) {
                titleBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.titlebar_weixin_url_text_size));
                titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.weixin_titlebar_weixin_url_text_color));
                setTitleOnly(origUrl);
            } else
                setTitleOnly(chlName);
        }
        String cid = chlid;
        writingCommentView.setItem(cid, item);
        writingCommentView.setCanShow(false);
        if (item != null) {
            // When the preload controller delivers HTML, setContent posts to the UI thread before
            // loading it. Without an item, the URL path is taken directly and no preload is
            // attempted.
            PagePreloadController.getInstance().preload(new H5PreloadCache(item) {
                @Override
                public void onCallback(Object object) {
                    setContent((PreloadHtml)object);
                }
                @Override
                public void setContent(final PreloadHtml html) {
                    inputEventView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPreloadHtml(html);
                        }
                    });
                }
            }, false, 0L);
        } else {
            loadPreloadHtml((PreloadHtml) null);
        }

        // An "is_comment" value of 1 lands the user straight in the comment drawer, opened without
        // animation.
        if (isComment == 1) {
            drawerLayout.openDrawer(Gravity.RIGHT,false);
        }

        // Shifts the title bar for immersive status-bar layouts before the list controller is told
        // its views are ready.
        ImmersiveUtils.adjustTitleBar(titleBar,this,0);
        listController.onViewsReady();
    }

    private void loadPreloadHtml(PreloadHtml html) {
        // Building the URL also refreshes preloadRequest for web articles, and the client records
        // it as the current URL before any load starts.
        String url = buildUrl(html != null);
        viewClient.setCurrUrl(url);
        // With preloaded HTML the page renders from that string against a fixed base URL, and the
        // same request is then sent natively with its response unused. Without preloaded HTML the
        // WebView fetches the URL itself.
        if (html != null && webView != null) {
            PagePreloadController.log("来源：底层页H5文章预加载");
            webView.loadDataWithBaseURL("https://news.example/",html.content,"text/html","UTF-8",null);
            loadPageContent(true,url);
        } else {
            loadPageContent(false,url);
        }
        // The loading state is shown whichever path was taken; onWebLoadState later finishes it.
        if (progressController != null) {
            progressController.showLoading();
        }
        renderTitle();
    }

    /**
     * Four cases. Preloaded with post data sends a native POST with the body params. Not preloaded
     * with post data makes the WebView post. With no post data, headers go through a native GET or
     * a WebView load. With no preloadRequest (non-web articles) the URL is fetched with no extra
     * headers.
     */
    private void loadPageContent(boolean preloadSuccess, String url) {
        if (preloadRequest != null) {
            if (preloadRequest.postData != null) {
                if (preloadSuccess) {
                    HttpPostRequest request = new HttpPostRequest();
                    request.setGzip(true);
                    request.setUrl(url);
                    request.setSort("POST");
                    request.setIsDataProcessOnUIThread(false);
                    if (preloadRequest.bodyParams != null) {
                        request.setBodyParams(preloadRequest.bodyParams);
                    }
                    TaskExecutor.sendRequest(request,null);
                } else {
                    PagePreloadController.log("来源：H5文章发送Http Post请求");
                    newsDetailView.postUrl(url, preloadRequest.postData);
                }
            } else {
                if (preloadSuccess) {
                    sendGetRequest(url, preloadRequest.headers);
                } else {
                    PagePreloadController.log("来源：H5文章发送Http Get请求");
                    newsDetailView.loadUrlWithHeaders(url, preloadRequest.headers);
                }
            }
        } else {
            if (preloadSuccess) {
                sendGetRequest(url, null);
            } else {
                PagePreloadController.log("来源：H5文章发送Http请求");
                newsDetailView.loadUrl(url);
            }
        }
    }

    private void sendGetRequest(String url,Map<String,String> headers) {
        // A request object with sort "GET", gzip on and processing off the UI thread. It is sent
        // with a null callback, so its response is ignored.
        HttpPostRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setUrl(url);
        request.setSort("GET");
        request.setIsDataProcessOnUIThread(false);
        if (headers != null) {
            request.addHeadParams(headers);
        }
        TaskExecutor.sendRequest(request,null);
    }

    protected void initCommentPool() {
        // Acquired once from the shared proxy pool for the detail-top page type;
        // releaseCommentPool returns it on destroy.
        if (viewPoolHolder == null) {
            viewPoolHolder = ProxyActivityPool.getInstance()
                    .acquire(PageType.DETAIL_TOP,getContext());
        }
    }

    private void initListController() {

        listController = new CascadeContentView(
                getContext(),
                scrollView,
                this,
                commentBarLayout,
                eventDispatcher,
                mainHandler,
                this
        );

        // The nested scroll view is the controller's own list view. The WebView detail view goes
        // in as its first child and is registered as the scroll header above the native content.
        scrollView = (NestedHeaderScrollView) listController.getContentView().getListView();
        listController.getContentView().addView(newsDetailView,0);

        scrollView.setHeaderAndContent(newsDetailView,listController.getContentView());
        // Inner-class listener that tells the controller about scroll movement of the nested list.
        scrollView.addOnScrollListener(listController.new ContentScrollListener());
        listController.bindItem(item, chlid);
    }

    private void initNewsTitleView() {
        // Reuses a pooled title view and points it at this chunk when one is available. It builds
        // a new view when the pool has none or was never acquired.
        if (viewPoolHolder != null) {
            newsTitleView = (NewsTitleView) viewPoolHolder.obtainView(ViewType.DETAIL_TITLE);
            if (newsTitleView == null) {
                newsTitleView = new NewsTitleView(viewPoolHolder.getContext(),viewPoolHolder);
            } else {
                newsTitleView.setViewChunk(viewPoolHolder);
            }
        } else {
            newsTitleView = new NewsTitleView(getContext(),viewPoolHolder);
        }
        newsTitleView.setOuterScrollView(scrollView);
    }

    public void checkTitleVisibility(boolean loadError) {
        // The title is shown only after a load without error and with an item. On error it stays
        // invisible, as renderTitle left it.
        if (!loadError && newsTitleView != null
                && item != null) {
            if (newsTitleView.getVisibility() != View.VISIBLE) {
                newsTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void renderTitle() {
        if (newsTitleView == null) {
            return;
        }
        // Attached once, on the first render, as the WebView header's first child, and kept
        // invisible until checkTitleVisibility shows it. Later calls only rebind the data.
        if (newsTitleView.getParent() == null) {
            newsDetailView.addView(newsTitleView,0);
            newsDetailView.setTitleView(newsTitleView,0);
            newsDetailView.setScrollListener(newsTitleView);
            newsTitleView.setVisibility(View.INVISIBLE);
        }
        newsTitleView.bindItem(newsDetail,item);
    }

    protected void initObservables() {
        // Each take(1) completes after its first event, and takeLast(1) emits only when the merge
        // completes. So detailEvents emits once, after both a CommentLoadedEvent and a
        // CommentEvent have arrived, carrying whichever came last.
        detailEvents = Observable.merge(eventDispatcher.toObservable(CommentController.CommentLoadedEvent.class).take(1),
                eventDispatcher.toObservable(CommentController.CommentEvent.class).take(1))
                .takeLast(1);
        webEvents = eventDispatcher.toObservable(ArticlePresenter.ContentReadyEvent.class);
        relateNewsEvents = eventDispatcher.toObservable(ArticlePresenter.RelateNewsReadyEvent.class);
        // No take here: every content-ready or related-news-ready event rebuilds the related-news
        // list.
        mergedEvents = Observable.merge(webEvents, relateNewsEvents);
        // One-shot streams: each delivers only the first related-video-ready or video-ready event.
        sofaEvents = eventDispatcher.toObservable(ArticlePresenter.RelateVideoReadyEvent.class).take(1);
        videoEvents = eventDispatcher.toObservable(ArticlePresenter.VideoReadyEvent.class).take(1);
    }

    protected void bindRelateStreams() {
        // Thread hops: the list is prepared on the main thread, built on a named background
        // scheduler, and set on the main thread. bindUntilEvent ends the stream at DESTROY so no
        // step runs after teardown.
        mergedEvents.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        listController.prepareRelateList();
                    }
                })
                .observeOn(SchedulerFactory.createBackgroundScheduler("webdetail_process_relate_items"))
                .map(new Func1<Object, List<Item>>() {
                    @Override
                    public List<Item> call(Object o) {
                        return listController.buildRelateNews(relateNewsLoader);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> items) {
                        listController.setRelateNews(items);
                    }
                });

        // takeLast(1) over two one-shot streams: related videos are built exactly once, after both
        // the VideoReadyEvent and the RelateVideoReadyEvent have been posted.
        Observable.merge(videoEvents, sofaEvents)
                .takeLast(1)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        listController.prepareRelateList();
                    }
                })
                .observeOn(SchedulerFactory.createBackgroundScheduler("webdetail_process_relate_video"))
                .map(new Func1<Object, List<Item>>() {
                    @Override
                    public List<Item> call(Object o) {
                        return listController.buildRelateVideos(relateVideoLoader);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> items) {
                        listController.setRelateVideos(items);
                    }
                });


    }

    private void subscribeCommentUpdates() {
        // On each ContentReadyEvent, comment data is prepared on the io scheduler and the comment
        // section is refreshed on the main thread.
        webEvents.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        listController.prepareCommentData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (listController != null) {
                            listController.refreshCommentSection();
                        }
                    }
                });
    }

    private void loadTopicPk() {
        webEvents.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // No related-news response yet means no topic PK data. The event still
                        // flows on to prepareTopicPk and setTopicPk.
                        if (relateNewsLoader.getResponse() == null) {
                            return;
                        }
                        TopicPkInfo.TopicPkData topicPk
                                = ItemTypes.getTopicPkData(relateNewsLoader.getResponse());

                        if (topicPk != null) {
                            // 主题pk评论区预处理
                            List<Comment[]> comments = new ArrayList<Comment[]>();
                            // Each recent hot comment becomes its own one-element array. For
                            // example, three hot comments give three rows of one comment each; the
                            // layout builder prepares them and the base builder's processed result
                            // is stored on the PK data.
                            for (int i = 0; i < topicPk.recent_hot_comments.length; ++i) {
                                comments.add(new Comment[]{topicPk.recent_hot_comments[i]});
                            }
                            PkCommentLayoutBuilder.getInstance().prepare(comments, getContext());
                            topicPk.result = CommentBaseBuilder.getInstance().process(comments);
                        }
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Prepared on the io thread; the main thread then sets the same response
                        // on the list.
                        if (listController != null) {
                            listController.prepareTopicPk();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (listController != null) {
                            listController.setTopicPk(relateNewsLoader.getResponse());
                        }
                    }
                });
    }

    private void subscribeTitleEvents() {
        // Fires at most once per subscription. retryData subscribes again when comment loading
        // failed, so a later pair of comment events can still call onCommentDataReady.
        detailEvents.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        commentBarLayout.onCommentDataReady();
                    }
                });
    }

    private void setTitleBarBack() {
        if (titleBar == null) {
            return;
        }
        // Shows the second left button, which quits the page. The back handlers add it after an
        // in-page go-back, giving a one-tap exit.
        titleBar.showSecondLeftBtn();
        titleBar.setOnSecondLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
    }

    private void setupTitleBar(String title, boolean addBack) {
        // Sets the given title with a back label. addBack shows the quit button, and false hides
        // it.
        titleBar.setTitleText(title);
        if (addBack) {
            setTitleBarBack();
        } else {
            titleBar.hideSecondLeftBtn();
        }

        titleBar.setLeftBtnText(R.string.back);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In backMode 0 a title tap scrolls the article to the top; any other mode scrolls
                // the comment list to its first row.
                if (backMode == 0) {
                    if (scrollView != null) {
                        scrollView.scrollToTop();
                    }
                } else {
                    commentBarLayout.scrollToPosition(0);
                }
            }
        });
        setLeftBtnListener();
    }

    private void setLeftBtnListener() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (backMode == 0) {
                    if (webView.canGoBack()) {
                        // If the current page is the bundled error page, going back would return
                        // to a failed load, so the page is quit instead.
                        if ("file:///android_asset/error.html".equals(webView.getUrl())) {
                            quitActivity();
                        } else {
                            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                            // Quits when going back would land on an unwanted first entry. For
                            // example, history [about:blank, article] quits; [A, B] at index 1
                            // with A in visitedUrls quits; [A, B] where A was a tapped link goes
                            // back.
                            boolean flag = mWebBackForwardList != null && mWebBackForwardList.getSize() > 1 && ((mWebBackForwardList.getCurrentIndex() == 1
                                    && visitedUrls.contains(mWebBackForwardList.getItemAtIndex(0).getUrl()))
                                    || "about:blank".equals(mWebBackForwardList.getItemAtIndex(0).getUrl()));
                            if (flag) {
                                quitActivity();
                            } else {
                                webView.goBack();
                                setTitleBarBack();
                            }
                        }
                    } else {
                        quitActivity();
                    }
                } else {
                    // Modes other than 0 go to the shared back handler with source 2; the hardware
                    // back key uses 3.
                    handleBack(2);
                }
            }
        });
    }

    /**
     * Same title-tap behaviour as setupTitleBar, but with an empty left label and the second left
     * button left as it is.
     */
    private void setTitleOnly(String title) {
        titleBar.setTitleText(title);
        titleBar.setLeftBtnText("");
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backMode == 0) {
                    if (scrollView != null) {
                        scrollView.scrollToTop();
                    }
                } else {
                    commentBarLayout.scrollToPosition(0);
                }
            }
        });
        setLeftBtnListener();
    }

    public boolean isHasVideo() {
        if (item != null) {
            // The item counts as having video when hasVideo is "1" or flag is "3".
            return "1".equals(item.getHasVideo()) || "3".equals(item.getFlag());
        }
        return false;
    }

    @Override
    public Item getmItem() {
        return item;
    }

    @Override
    public void setmItem(Item item) {
        this.item = item;
    }

    @Override
    public String getmChlid() {
        return chlid;
    }

    public void setmChlid(String chlid) {
        this.chlid = chlid;
    }


    private String buildUrl(boolean isPreload) {
        // Without an item there is no URL, and loads receive "".
        if (item == null) return "";
        StringBuilder stringBuilder = null;
        try {
            stringBuilder = new StringBuilder();
            // Web articles get their URL and request parameters from WebViewReportUtil, which are
            // stored in preloadRequest as a side effect. Other items use their raw URL and leave
            // preloadRequest as it was.
            if (ItemTypes.isWebArticle(item)) {
                String openFrom = "";
                // Open source: the related-news flag wins, then the bundle's "activity_open_from",
                // else "".
                if (NavActivity.isRelateNews) {
                    openFrom = "relate_news";
                } else if (getBundle() != null
                        && getBundle().containsKey("activity_open_from")) {
                    openFrom = getBundle().getString("activity_open_from");
                }
                preloadRequest = WebViewReportUtil.buildReportUrl(item, openFrom,
                        NavActivity.isRelateNews,
                        !NavActivity.isRelateNews&&item.getIsRss() ? chlid : "",
                        searchStatsParams, isPreload);
                return preloadRequest.url;
            } else {
                stringBuilder.append(item.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the web-article request throws, nothing was appended, so "" is returned.
        return stringBuilder != null ? stringBuilder.toString() : "";
    }

    @Override
    public void updateBottomBarFavState() {
        boolean isFavored = false;
        if (item != null) {
            // Favorite state looked up by the item's favor id; false when there is no item.
            isFavored = FavoriteCache.getInstance().isFavored(item.getFavorId(), 0);
        }
        if (writingCommentView != null) {
            writingCommentView.onFavorClick(isFavored, false);
        }
    }

    private void showMrCard() {
        // The sofa guide popup is created once and reused. It is anchored to the comment bar and
        // shows the media card model.
        if (mrCardDialog == null) {
            mrCardDialog = new SofaGuidePopup(getContext());
            mrCardDialog.setActions(new MediaFocusGuidePopup.GuideActions() {
                @Override public View.OnClickListener getContentClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mrCardDialog != null) {
                                mrCardDialog.dismiss();
                            }
                            // Tapping the content dismisses the guide and opens the publish box
                            // for the sofa action.
                            writingCommentView.startPublish(R.id.sofa);
                        }
                    };
                }

                @Override public View.OnClickListener getRootClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mrCardDialog != null) {
                                mrCardDialog.dismiss();
                            }
                        }
                    };
                }

                @Override public void onShown() {
                }

                @Override public boolean shouldSkip(RssCatListItem item) {
                    return false;
                }
            });
        }
        if (writingCommentView == null) {
            return;
        }
        // Avoids stacking a second show on a guide that is already visible.
        if (!mrCardDialog.isShowing()) {
            mrCardDialog.show(writingCommentView, rssCatItem, 2);
        }
    }

    private void setListeners() {
        writingCommentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
            @Override
            public void onDetailCommentChange() {
                //点击下方评论
                if (textSelection != null) {
                    // A comment-bar tap first ends any text selection, so the selection layer does
                    // not stay over the scrolled page.
                    textSelection.endSelectionMode();
                }
                // The sofa guide appears when there are no sofa comments yet and remote config
                // allows it (it is told whether a media card exists); otherwise the list scrolls
                // to the comments.
                if (writingCommentView.isSofaEmpty() && RemoteConfigHelper.getInstance()
                        .canShowSofaGuide(rssCatItem != null)) {
                    showMrCard();
                } else {
                    scrollToCommentItem();
                }
            }
        });
        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.reportShareClick(item);
                getShareManager().setBossParams("article", BossCommentParams.create("3dot", item!=null?item.getId():""), "is_fullscreen", "2");
                // Opens the share panel with source 101 in article mode and 120 otherwise, after
                // recording the share-click event parameters.
                if (backMode == 0)
                    getShareManager().showShareList(getContext(), 101);
                else {
                    getShareManager().showShareList(getContext(), 120);
                }

                if (item != null && ItemTypes.isType600Or601(item)) {
                    BossReporter.reportEvent(getContext(),
                            "boss_guess_detail_share_click"
                    );
                }
            }
        });

        newsDetailView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying while offline only shows the no-network tip and leaves the error view
                // in place.
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    TipsToaster.getInstance().showTip(getResources().getString(R.string.string_http_data_nonet));
                    return;
                }
                retryData();
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            // Slide state is captured when the drawer opens and restored when it closes, so the
            // drawer's temporary swipe-to-quit block does not outlive it.
            boolean realSlideFlag;

            @Override
            public void onDrawerOpened(View drawerView) {
                realSlideFlag = getRealSlideFlag();
                realDisableSlide(true);
                listController.setDrawerOpened(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                realDisableSlide(realSlideFlag);
                listController.setDrawerOpened(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });
        // The action name is "news_had_read_broadcast" plus the channel id, for example "abc"
        // gives "news_had_read_broadcastabc"; a null chlid gives the suffix "null".
        newsHadReadReceiver = new NewsHadReadReceiver(currentChlid(), null);
        BroadcastHelper.registerReceiver(getContext(), newsHadReadReceiver,
                new IntentFilter("news_had_read_broadcast" + currentChlid()));
    }

    /**
     * 初始化WebView设定
     */
    private void initWebSettings() {
        ((NewsWebView) webView).setOnSizeChanged(this);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished clears this flag.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The app marker AppConstants.lastKey is appended to the default user agent after a space.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " " + AppConstants.lastKey);
        webView.getSettings().setDatabaseEnabled(true);
        // Mixed-content mode only exists from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Cache mode is chosen once at setup: offline uses cached content when available, and
        // online uses the default policy.
        int cacheMode = NetStatusReceiver.isNetworkAvailable()
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;
        webView.getSettings().setCacheMode(cacheMode);
        webView.getSettings().setDatabaseEnabled(true);
        String dbPath = webView.getContext().getDir("databases", 0).getPath();
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dbPath);

        // Downloads are handed to the system as an ACTION_VIEW intent. When no app can handle it,
        // the exception is caught and the download is dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimeType, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // The JS interface gets this fragment in several host roles, the WebView and the item. Its
        // share manager must be set before text selection or the clients use it.
        jsInterface = new WebDetailActivityInterface(getContext(), this, this, this, webView,
                item, chlid);
        jsInterface.setShareManager(getShareManager());
        // Text selection exists only for web articles on supported devices. Swipe-to-quit is
        // blocked while a selection starts or moves, and allowed again when it ends.
        if (TextSelection.isSupport() && ItemTypes.isWebArticle(item)) {
            textSelection = TextSelection.support(
                    getActivity(),
                    webView,
                    newsDetailView,
                    jsInterface);
            textSelection.setSelectionListener(new TextSelection.SelectionListener() {
                @Override public void startSelection() {
                    disableSlide(true);
                }

                @Override public void moveSelection(String selection) {
                    disableSlide(true);
                }

                @Override public void endSelection() {
                    disableSlide(false);
                }

                @Override public void endDrag() {

                }

                @Override public void isDragging(boolean isDraging) {

                }
            });
        }
        // Both clients take the JS interface, so they are created after it.
        chromeClient = new DetailWebChromeClient(jsInterface, getContext());
        webView.setWebChromeClient(chromeClient);
        viewClient = new DetailWebViewClient(jsInterface, item, getContext());
        webView.setWebViewClient(viewClient);
        ((NewsWebView) webView).setOnScrollChangedListener(new NewsWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NewsWebView webView, int newX, int newY, int oldX, int oldY) {

            }
        });
    }

    public void runUIScrollTo(final int position) {
        // May be called from bridge callbacks, so the scroll is posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkTitleVisibility(false);
                // Position 0 (no saved reading position) only rechecks the title; positive pixel
                // offsets scroll the WebView inside the detail view.
                if (position == 0 && newsTitleView != null) {
                    newsTitleView.checkVisibility(0);
                }
                if (newsDetailView != null && position > 0) {
                    newsDetailView.scrollWebViewTo(0, position,
                            new int[2]);
                }
            }
        });
    }

    @Override
    public void onFirstCommentShown() {
        writingCommentView.setCommentHadRead();
    }


    public void onToSeeMore() {
        changeToComment();
    }

    protected void onWebLoadState(WebView view, boolean loadError) {
        // Only a successful load hides the loading view, lets the nested scroll view intercept
        // touches and fits the WebView height. needAdjustHeight turns on further height syncing.
        if (!loadError) {
            if (newsDetailView != null && scrollView!=null) {
                needAdjustHeight = true;
                newsDetailView.hideLoading();

                scrollView.setEnableInterception(true);
                scrollView.adjustWebViewHeight(true);
            }
        }
        // The progress state is always finished, with the error flag passed through.
        if(progressController!=null){
            progressController.finishLoading(loadError);
        }


    }

    @Override
    public void onHeightChangeed() {
        // Height-change callbacks before the first successful load are ignored.
        if (needAdjustHeight) {
            adjustWebHeight();
        }

    }

    public void adjustWebHeight() {
        // The page is asked to report its content height only when the NewsWebView says its height
        // can be adjusted.
        if (webView instanceof NewsWebView && (((NewsWebView) webView).isContentHeightAdjustable())) {
            webView.loadUrl("javascript:setContentHeight();");
        }

    }

    @Override
    public void onAdjustWebViewContentHeight() {
        scrollView.adjustWebViewHeight(true);
    }

    public void onNavigationBarChanged() {
        // Skips the readjust while the WebView is translated down (positive offset); otherwise the
        // WebView is refitted to the new window height.
        if (scrollView != null && scrollView.headerView != null) {
            int webViewOffsetY = scrollView.getWebViewTranslationY();
            if (webViewOffsetY > 0) {
                return;
            }
            onAdjustWebViewContentHeight();
        }
    }

    private void enableShareButtons() {
        //分享按钮激活
        titleBar.getRightBtn().setEnabled(true);
        if (writingCommentView != null) {
            writingCommentView.getShareImage().setEnabled(true);
        }
    }

    private void refreshShareData() {
        // The comment bar image is the first thumbnail, or "" when there is none. The share
        // manager gets the item's share images for both share targets.
        if (item != null && item.getThumbnails_qqnews() != null && item
                .getThumbnails_qqnews().length > 0) {
            writingCommentView.setImg(item.getThumbnails_qqnews()[0]);
        } else {
            writingCommentView.setImg("");
        }
        String[] imgUrls = ShareImageUtil.getShareImages(item, null);
        getShareManager().setImageWeiBoQZoneUrls(imgUrls);
        getShareManager().setImageWeiXinQQUrls(imgUrls);
    }

    private void broadcastNewsRead() {
        if (item == null) {
            return;
        }
        // The launch bundle is copied into the broadcast, along with the channel and article id
        // that mark this article as read.
        Intent intent = new Intent().putExtras(getBundle());
        BroadcastHelper.sendNewsHadRead(intent, chlid, item.getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyDownFlag = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up without a matching key-down here, for example one started on the previous
        // screen, is consumed and ignored.
        if (!keyDownFlag) {
            return true;
        }
        keyDownFlag = false;
        // If the chrome client hides a custom view, that uses up the key.
        if (chromeClient.hideCustomView()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Order of back handling: custom view, then the open drawer, then web history in
            // backMode 0, then the shared handler.
            if (drawerLayout != null&&drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT,true);
                return true;
            }
            if (backMode == 0 && webView.canGoBack()) {
                if ("file:///android_asset/error.html".equals(webView.getUrl())) {
                    quitActivity();
                } else {
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    // Differs from the title button: quits only at index 1 when the first entry is
                    // about:blank or its URL contains "getSubNewsContent". visitedUrls is not
                    // consulted here.
                    boolean back = mWebBackForwardList != null && mWebBackForwardList.getSize() > 1 && mWebBackForwardList.getCurrentIndex() == 1
                            && ("about:blank".equals(mWebBackForwardList.getItemAtIndex(0).getUrl()
                            ) || mWebBackForwardList.getItemAtIndex(0).getUrl().contains("getSubNewsContent"));
                    if (back) {
                        quitActivity();
                    } else {
                        webView.goBack();
                        setTitleBarBack();
                    }
                }
            } else {
                handleBack(3);
            }
            // Back is always consumed here, so the host never applies its own default back
            // behaviour.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (webView != null) {
            // Resumes WebView timers and scripts and the JS interface, which onHide paused.
            webView.onResume();
        }

        if (jsInterface != null) {
            jsInterface.resume();
        }

        if (commentBarLayout != null) {
            commentBarLayout.onShow();
        }

        // Share parameters are reset to this article, with an empty video id, every time the page
        // is shown.
        getShareManager().setParams("",
                newsDetail, item, chlid);
        getShareManager().setVid("");
        refreshShareData();
        listController.onShow();
    }

    @Override
    public void onHide(boolean keepAudio) {
        super.onHide(keepAudio);
        if (webView != null) {
            // Pauses the WebView while hidden; onShow resumes it.
            webView.onPause();
        }

        if (textSelection != null) {
            textSelection.onDestroy();
        }
        // Comment exposure and comment report info are sent on every hide, with empty id and type
        // when there is no item.
        CommentReporter.report(
                listController.getExposureInfo(),
                item != null ? item.getId() : "",
                item != null ? item.getArticletype() : "",
                commentBarLayout.getCommentReportInfo());
    }

    @Override 
    public void onDestroy() {
        // The flag is set first, so anything reacting to isActivityDestroyed during teardown
        // already sees true.
        activityDestroyed = true;
        onSceneReady();

        // The title view is recycled into the pool while it is still held; releaseCommentPool then
        // returns the pool itself.
        releaseTitleView();
        releaseCommentPool();

        if(textSelection != null){
            textSelection.doUnsubscribe();
        }
        if (mrCardPopup != null){
            mrCardPopup.dismiss();
            mrCardPopup = null;
        }
        if (writingCommentView != null){
            writingCommentView.destroy();
        }

        if (refreshCommentReceiver != null) {
            try {
                unregisterReceiver(refreshCommentReceiver);
                refreshCommentReceiver = null;
            } catch (Exception exc) {
            }
        }
        if (commentDeletionReceiver != null) {
            CommentDeletionReceiver.unregister(getContext(), commentDeletionReceiver);
            commentDeletionReceiver = null;
        }
        if (textSizeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(textSizeReceiver);
            textSizeReceiver = null;
        }
        if (newsHadReadReceiver != null) {
            BroadcastHelper.unregisterReceiver(getContext(), newsHadReadReceiver);
        }
        // The clients are detached before the WebView is destroyed and the field nulled. Any
        // failure is swallowed so the rest of teardown still runs.
        try {
            if (webView != null) {
                resetWebView();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
            if (jsInterface != null) {
                jsInterface.destroy();
            }
        } catch (Exception ignored) { 
        }

        getShareManager().clearWebBrowserData();

        // Removes pending runnables posted through this handler before it is dropped.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (commentBarLayout != null) {
            commentBarLayout.onDestroy();
        }
        if (listController != null) {
            listController.onDestroy();
        }

        super.onDestroy();
    }

    private void releaseTitleView() {
        if (viewPoolHolder != null) {
            // recycleView runs even when newsTitleView is null.
            viewPoolHolder.recycleView(newsTitleView);
        }
        if (newsTitleView != null) {
            newsTitleView.setOuterScrollView(null);
            newsTitleView.release();
            newsTitleView.setOnLongClickListener(null);
        }

    }

    private void releaseCommentPool() {
        if (viewPoolHolder != null) {

            ProxyActivityPool.getInstance().release(PageType.DETAIL_TOP,viewPoolHolder);
            viewPoolHolder = null;
        }
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (titleBar != null) {
            titleBar.onStop();
        }
        getShareManager().clearWebBrowserData();
    }

    public void refresh() {
        // Reload happens only online, and clears the error flag first; offline the call does
        // nothing.
        if (webView != null && NetStatusReceiver.isNetworkAvailable()) {
            loadError = false;
            webView.reload();
        }
    }

    @Override 
    public void changeWebBrowserTitle(final String title) {
        // chlName changes at once, while the title bar update is posted to its UI thread.
        chlName = title;
        if (titleBar != null) {
            titleBar.post(new Runnable() {
                @Override 
                public void run() {
                    if (itemMissing) {
                        setupTitleBar(title, false);
                    } else {
                        // Items that use the web title only change the text; other items with an
                        // item also reset the title-tap and left-button listeners.
                        if (ItemTypes.usesWebTitle(item)) {
                            titleBar.setTitleText(title);
                        } else {
                            setTitleOnly(title);
                        }
                    }
                }
            });
        }
    }

    public void setShareData(String title, String longTitle, String content, String url,
            final String imgUrl) {
        // With an item, its share fields are overwritten. Without one, a temporary item with the
        // same data becomes the share target, with the image used for both share groups.
        if (item != null) {
            item.setShareTitle(title);
            item.setLongTitle(longTitle);
            item.setShareContent(content);
            item.setShareUrl(url);
            item.setShareImg(imgUrl);
        } else {
            Item shareItem = new Item();
            shareItem.setUrl(url);
            shareItem.setBstract(content);
            shareItem.setTitle(title);
            shareItem.setShareImg(imgUrl);
            getShareManager().setImageWeiBoQZoneUrls(new String[]{imgUrl});
            getShareManager().setImageWeiXinQQUrls(new String[]{imgUrl});
            getShareManager().setParams(null, null, shareItem, "");
        }
        // The case-insensitive "http" prefix also covers "https" image URLs; other schemes are not
        // prefetched.
        if (imgUrl != null && imgUrl.toLowerCase(Locale.US).startsWith("http")) {
            ImageLoader2.getInstance().with(getContext())
                    .loadUrl(imgUrl)
                    .fetch();
        }
    }

    @Override 
    public void setEnableShowBigImg(boolean enable) {
        enableBigImg = enable;
    }

    @Override 
    public boolean isEnableShowBigImg() {
        // Large-image viewing needs the flag set by the page and the item's openBigImage equal to
        // "1".
        return enableBigImg && item != null && "1".equals(item.getOpenBigImage());
    }

    /**
     * 获取点击js
     */
    private void injectImageClickJs() {
        // Runs the bundled image-click script in the current page.
        String js = FileUtils.readAssetFile("js/browserImageClick.js");
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    public void onWebAndLoacalHtmlReady() {
        webHtmlReady = true;
        updateExprCounts();
    }

    private void updateExprCounts() {
        // For example, exprCount 12 becomes a call to updateExprCounts('12') on the page's script
        // controller, passed as a quoted string.
        final String js = "javascript:TencentNewsScriptController.updateExprCounts('" + exprCount + "');";

        if (webView != null && webHtmlReady) {
            webView.loadUrl(js);
        }
    }


    private void runJsOnUi(final String js) {

        ThreadUtils.runOnUiThread(new Runnable() {

            @Override 
            public void run() {
                // Posted to the UI thread; skipped when the WebView is already destroyed or the
                // script is empty.
                if (webView == null || TextUtils.isEmpty(js)) {
                    return;
                }
                webView.loadUrl("javascript:" + js);
            }

        });
    }

    private void injectWeixinAdFilter() {
        injectScript(WebViewAssetResHelper.getInstance().getJsContent("weixinAdvertFilter.js"));
    }

    private void injectAdditionalJs() {
        // Only loads the template into webHtmlTemplate; injectHtmlTemplate fills it and runs it.
        if (DisplayUtils.useLocalAssets()) {
            webHtmlTemplate = FileUtils.readAssetFile("js/additional.js");
        } else {
            webHtmlTemplate = WebViewAssetResHelper.getInstance().getJsContent("remote_additional.js");
        }
    }

    private void injectHeightListener() {
        injectScript(WebViewAssetResHelper.getInstance().getJsContent("height_listener.js"));
    }

    private void injectNoteJs() {
        // Local-asset mode loads the source variant of the note script, and remote mode loads the
        // other one.
        if (DisplayUtils.useLocalAssets()) {
            injectScript(WebViewAssetResHelper.getInstance().getJsContent("note_source.js"));
        } else {
            injectScript(WebViewAssetResHelper.getInstance().getJsContent("note.js"));
        }
    }

    private void injectScript(String script) {
        runJsOnUi(script);
    }

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 107 and 108 with any result except 0 (RESULT_CANCELED) refresh the media
        // subscription state in the page. 107 is the code the media-history link uses.
        if (requestCode == 107 || requestCode == 108) {
            if (resultCode != 0) {
                refreshRssJs();
            }
        } else if (requestCode != 1024 && requestCode == 112) {
            // 112 is the login started by the add-media link; after a successful login the
            // subscription is made.
            if (resultCode == Activity.RESULT_OK) {
                addRssChannel();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshRssJs() {
        // Reads the current subscription of the media card and mirrors it into the page.
        boolean isAdded = RssMediaManager.getInstance().isItemSubscribed(rssCatItem);
        setVisibleState(isAdded);
    }

    private void setVisibleState(boolean visibleState) {
        if (webView != null && rssCatItem != null) {
            // For example, true becomes the call replaceMediaHtml(true) on the page's script
            // controller. Nothing runs without a media card.
            String js = "javascript: TencentNewsScriptController.replaceMediaHtml(" + visibleState + ")";
            webView.loadUrl(js);
        }
    }

    @JavascriptInterface
    public void showInterestTips(final String type, final boolean isCanceled) {
        // Only "like" and "dislike" for an item with an id are stored and reported; other types
        // are just recorded in interestType.
        if (item != null && item.getId() != null) {
            if ("like".equals(type) || "dislike".equals(type)) {
                // When the user cancels, a stored failure marker "1" clears the interest entirely.
                // Without it the interest is set to false.
                if (isCanceled) {
                    String key = "detail_interest_report_" + item.getId();
                    String value = DataPrefs.getString(key);
                    if ("1".equals(value)) {
                        InterestReportPrefs.clearInterest(item.getId());
                    } else {
                        InterestReportPrefs.setInterest(item.getId(), false);
                    }
                } else {
                    // A non-cancel stores true for like and false for dislike.
                    InterestReportPrefs.setInterest(item.getId(), type.equalsIgnoreCase("like"));
                }
                // The result is sent to the server. On failure the marker key is set to "1"; on
                // success onInterestReported removes it.
                TaskExecutor.sendRequest(NewsApiRequests.getInstance()
                                .reportInterest(chlid, item.getId(), type, isCanceled,
                                        item.getStick() == 1, null, item.getSeq_no(),
                                        item.getAlg_version()),
                        new HttpCallback() {
                            @Override
                            public void onHttpRecvOK(HttpRequest request, Object data) {
                                onInterestReported(data);
                            }

                            @Override
                            public void onHttpRecvError(HttpRequest request, HttpCode errCode,
                                    String msg) {
                                if (item != null && !StringUtils.isEmpty((CharSequence) item.getId())) {
                                    String key = "detail_interest_report_" + item.getId();
                                    DataPrefs.putString(key, "1");
                                }
                            }

                            @Override
                            public void onHttpRecvCancelled(HttpRequest request) {

                            }
                        }
                );
            }
        }
        interestType = type;
    }

    @Override
    public void shareToWX(int sharedSource) {
        // The share manager needs the current activity context before it sends.
        getShareManager().setCtx(getContext());
        getShareManager().sendWeiXin(sharedSource,true);
    }

    private void onInterestReported(Object result) {
        if (result == null) {
            return;
        }
        ReportInterestResult interestResult = ((ReportInterestResult) result);
        // Only a ret of "0" counts as success. The returned face and like/dislike wording are then
        // cached for later tips.
        if (interestResult != null && interestResult.getRet().equals("0")) {
            NewsGirlInfo girlInfo = interestResult.getNewsGirlInfo();
            if (girlInfo != null) {
                String face = girlInfo.getFace();
                String like = girlInfo.getLike();
                String dislike = girlInfo.getDislike();

                InterestReportPrefs.setGirlFace(face);
                InterestReportPrefs.setGirlWording(like, true);
                InterestReportPrefs.setGirlWording(dislike, false);

                if (item != null && !StringUtils.isEmpty((CharSequence) item.getId())) {
                    String key = "detail_interest_report_" + item.getId();
                    String value = DataPrefs.getString(key);

                    // A successful report clears the failure marker left by an earlier failed
                    // attempt.
                    if ("1".equals(value)) {
                        DataPrefs.remove(key);
                    }
                }
            }
        }
    }

    private void injectHtmlTemplate() {
        if (jsInjected) {
            return;
        }

        // Decides whether the add-channel block replaces the media placeholder.
        boolean needAddAction = RecommendFilter.shouldShowRecommend(item, getRecommChannel());

        // With an empty template nothing happens and jsInjected stays false, so a later call can
        // still inject.
        if (!StringUtils.isEmpty((CharSequence) webHtmlTemplate)) {
            if (webView != null) {
                if (DisplayUtils.useLocalAssets()) {
                    // In local-asset mode the bundled CSS is embedded into the template.
                    String cssContent = FileUtils.readAssetFile("css/additional.css");
                    webHtmlTemplate = webHtmlTemplate.replace("<!--additional_css-->", StringUtils.nullToEmpty(cssContent));
                }

                webHtmlTemplate = webHtmlTemplate.replace("<!--{{friendCommentHtml}}-->", StringUtils.nullToEmpty("".replace(
                        "./images/",
                        "http://static.example/www/newsapp/img/android/")));

                // The add-channel block reflects whether the recommended channel is already open.
                // Otherwise the media placeholder is replaced with empty text.
                if (needAddAction) {
                    boolean channelAdded = RecommendFilter.isChannelOpen(getRecommChannel().getServerId());
                    webHtmlTemplate = webHtmlTemplate.replace("<!--{{addChannelHtml}}-->",
                            StringUtils.nullToEmpty(HtmlHelper
                                    .getChannelAddTmpl(channelAdded, getRecommChannel())
                                    .replace("./images/", "http://static.example/www/newsapp/img/android/")));
                } else {
                    webHtmlTemplate = webHtmlTemplate
                            .replace("<!--{{mediaHtml}}-->", StringUtils.nullToEmpty("".replace(
                                    "./images/", "http://static.example/www/newsapp/img/android/")));
                }
                // The embedded bridge URLs are later loaded by the page, and onLoadResource reacts
                // to them by hiding loading and restoring the reading position.
                webHtmlTemplate = webHtmlTemplate.replace("<!--{{hideLoadingHtml}}-->", StringUtils.nullToEmpty("jsbridge://hideLoading"));
                webHtmlTemplate = webHtmlTemplate.replace("<!--{{currentNewsId}}-->", item != null ? StringUtils.nullToEmpty(item.getId()) : "");
                webHtmlTemplate = webHtmlTemplate.replace("<!--{{advertHtml}}-->", StringUtils.nullToEmpty(HtmlHelper.createAdvert()));
                webHtmlTemplate = webHtmlTemplate.replace("<!--{{onReadPosInit}}-->", StringUtils.nullToEmpty("jsbridge://loadOldPosition"));
                // Debug info is only embedded in debug builds and only if loadDetailInfo has
                // already filled it.
                if (DebugSwitch.isDebugEnabled()) {
                    webHtmlTemplate = webHtmlTemplate.replace("<!--{{rdmDebugInfohtml}}-->", StringUtils.nullToEmpty(debugInfo));
                }
                jsInjected = true;
                injectScript(webHtmlTemplate);
            }
        }
    }


    @Override
    public PopupWindow getPopCommentWindow() {
        return popCommentWindow;
    }

    @Override
    public void setPopCommentWindow(PopupWindow popCommentWindow) {
        this.popCommentWindow = popCommentWindow;
    }

    @Override
    public void setCommentWindowOptType(int type) {
        commentOptType = type;
    }

    @Override
    public int getPopCommentWindowOptType() {
        return commentOptType;
    }

    @Override
    public void closeCommentPopWindow() {
        // Dismisses the comment popup only if it is showing; a null or hidden window is left
        // alone.
        if (popCommentWindow != null && popCommentWindow.isShowing()) {
            popCommentWindow.dismiss();
        }
    }

    @Override
    public HashMap getAttribute() {
        return attributes;
    }

    @Override
    public View getTitleBar() {
        return titleBar;
    }

    /**
     * Always false.
     */
    public Boolean getIsViewPagerScroll() {
        return false;
    }

    @Override
    public void setPopCommentWindowOptType(int i) {
        commentOptType = i;
    }


    private String screenCaptureTitle;
    @Override
    public void onTitleHidden(boolean hidden) {
        titleHidden = hidden;
    }

    public void onPreScreenCapture() {
        // Before a screen capture, if the title was hidden, the current title text is saved and
        // the item's title is put in its place.
        if (titleHidden && item != null && titleBar != null) {
            screenCaptureTitle = titleBar.getTitleText().toString();
            titleBar.setTitleText(item.getTitle());
        }
    }

    public void onPostScreenCapture() {
        if (titleHidden) {
            // Restores the saved title, or the app name when none was saved.
            if (screenCaptureTitle != null && !screenCaptureTitle.isEmpty()) {
                setTitleOnly(screenCaptureTitle);
            } else {
                setTitleOnly(getResources().getString(R.string.app_name));
            }
        }
    }

    @Override
    public NewsWebView getWebView() {
        return (NewsWebView) webView;
    }

    public void addRssChannel() {
        // Subscribing needs a media card with a real media id; otherwise nothing happens.
        if (rssCatItem != null && !TextUtils.isEmpty(rssCatItem.getRealMediaId())) {
            RssMediaManager.getInstance().fetchItems(rssCatItem, 4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                        // Records whether any result arrived, so onError only reverts the page's
                        // subscribed state if it was changed.
                        boolean received = false;

                        @Override
                        public void onNext(TypedResult<RssMediaChangeEvent> result) {
                            received = true;
                            // Code 0 marks the page as subscribed and shows the focus-tag tip
                            // once.
                            if (result.getCode() == 0) {
                                setVisibleState(true);
                                FocusTagHelper.showFocusTagTipOnce(getContext());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (received) {
                                setVisibleState(false);
                            }
                            FocusTagHelper.showFocusFailureTip();
                        }
                    });
        }
    }

    public void startGetArticleExprListRequest() {
        // Fetches the like count for the item. Both callbacks may fall back to 1 when this device
        // holds a local like.
        if (item != null) {
            TaskExecutor.sendRequest(NewsApiRequests.getInstance()
                            .getArticleExprList(item.getId(), chlid, item.getAlg_version(), item.getSeq_no()),
                    new HttpCallback() {
                        @Override
                        public void onHttpRecvOK(HttpRequest request, Object data) {
                            if (webView != null) {
                                VexprList exprList = (VexprList) data;
                                if (exprList != null && "0".equals(exprList.getRet())) {
                                    LikeInfo likeInfo = exprList.getLike_info();
                                    if (likeInfo != null) {
                                        try {
                                            // If the count cannot be parsed, the previous
                                            // exprCount is kept.
                                            exprCount = Integer.valueOf(likeInfo.getCount());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A locally liked article whose server count is 0 shows 1,
                                        // so the user's own like is visible.
                                        if (item != null
                                                && InterestReportPrefs.getInterest(item.getId()) == 1
                                                && exprCount == 0) {
                                            exprCount = 1;
                                        }
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateExprCounts();
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg) {
                            // On error, a local like still shows a count of 1; otherwise the page
                            // is left as it is.
                            if (item != null && InterestReportPrefs.getInterest(item.getId()) == 1) {
                                exprCount = 1;
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateExprCounts();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onHttpRecvCancelled(HttpRequest request) {

                        }
                    });
        }
    }

    /**
     * Web client that reacts to page events and intercepts navigations and bridge URLs for this
     * fragment's page.
     */
    class DetailWebViewClient extends BaseWebViewClient {

        public DetailWebViewClient(Object jsBridge, Item item, Activity fragment) {
            super(jsBridge,item,fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // The template's hideLoading bridge URL marks the page as ready, which also pushes any
            // pending like count.
            if (url.startsWith("jsbridge://hideLoading")) {
                if (newsDetailView != null) {
                    newsDetailView.hideLoading();
                    onWebAndLoacalHtmlReady();
                }
            } else if (url.startsWith("jsbridge://notifyNativeLoadComplete")) {
                // After the note script reports loaded, it is given the channel id.
                if (webView != null && chlid != null) {
                    webView.loadUrl("javascript:TencentNewsNote.setChannnelName('" + chlid + "');");
                }

            } else if (url.startsWith("jsbridge://loadOldPosition")) {
                // The saved reading position "pos" is in dp and is converted to pixels before
                // scrolling.
                Uri mUri = Uri.parse(url);
                String pos = mUri.getQueryParameter("pos");
                mUri.getQueryParameter("per");
                final int yValue = DisplayUtils
                        .dpToPx(StringUtils.parseInt(pos));

                runUIScrollTo(yValue);
            }
        }

        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("?origurl=yes") || url.contains("&origurl=yes")) {
                StringBuilder newUrl = new StringBuilder(url);
                int index = url.lastIndexOf("?origurl=yes");
                if (index < 0) {
                    index = url.lastIndexOf("&origurl=yes");
                } else if (url.startsWith("&", index + 12)) {
                    index++;
                }
                newUrl.replace(index, index + 12, "");
                String realUrl = newUrl.toString();
                // Only http(s) results open the web browse page, as article type "11" with a
                // toolbar. The marked URL is consumed either way.
                if (realUrl.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    Item item = new Item();
                    item.setUrl(realUrl);
                    item.setArticletype("11");
                    bundle.putParcelable("com.tencent.reading.detail", item);
                    bundle.putString("url", realUrl);
                    bundle.putBoolean("com.tencent.reading.webbrowser.toolbar", true);
                    Router.buildPath(mContext, "/detail/web/browse")
                            .putExtras(bundle)
                            .start();
                }
                return true;
            } else if (url.startsWith("http://report")) {
                // The article id comes from the report link's "id" parameter.
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                BossReporter.reportEvent(mContext, "boss_detail_end_report_article_btn");
                ReportActions.reportArticle(mContext, id, 0);
                return true;
            } else if (jsapiUtil.intercept(url)) {
                return true;
            } else if (mItem != null && ("16".equals(mItem.getArticletype()) || ItemTypes.isRssArticle(mItem)) && !loadError && NetStatusReceiver.isNetworkAvailable()) {
                if (url
                        .startsWith("http://app.example/getRssHistory")) {
                    // Repeated fast taps are consumed without acting.
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    // Opens the media history with request code 107, which onActivityResult
                    // answers by refreshing subscription state.
                    HtmlHelper.startRssMediaHistory(getContext(), rssCatItem, "web_detail", 107);
                    return true;
                } else if (url
                        .startsWith("http://app.example/getRssMedia")) { // 处理WebView中添加频道的事件
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String type = uri.getQueryParameter("type");
                    String from = uri.getQueryParameter("from");
                    // 进入栏目
                    if ("open".equals(type)) {
                        NavActivity.isRelateNews = false;
                        String openFrom = "web_detail";
                        if ("title".equals(from)) {
                            openFrom = "msg_detail_title";
                        } else if ("mediaCard".equals(from)) {
                            openFrom = "msg_detail_mediaCard";
                        }
                        MediaCenterFactory.openMediaCatItem(
                                WebDetailFragment.this.getContext(),
                                rssCatItem, openFrom);
                    }
                    // 添加频道
                    else if ("add".equals(type)) {
                        UserInfo userInfo = AccountManager.getInstance().getUserInfo();

                        BossReporter.reportEvent(getContext(),
                                "boss_detail_rss_media_news_add");
                        // A logged-in user is subscribed at once; otherwise login opens with
                        // request code 112, and its result completes the subscription.
                        if (userInfo.isAvailable()) {
                            addRssChannel();//直接订阅
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getContext(), LoginActivity.class);
                            intent.putExtra("com.tencent.reading.login_from", 5);
                            startActivityForResult(intent, 112);
                        }
                    }

                    return true;
                } else if (url
                        .startsWith("jsbridge://copyWechat")) { //点击公众帐号后的微信链接
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String weixin = uri.getQueryParameter("wechat");
                    HtmlHelper.copyWeixin(getContext(), weixin);
                    return true;
                } else if (url
                        .startsWith("jsbridge://like")) { // 点击点赞通知native操作
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String type = uri.getQueryParameter("type");
                    // A type of "1" gives isCanceled false, and any other value gives true.
                    boolean canceled = "1".equals(type);
                    showInterestTips("like", !canceled);

                    return true;
                } else if (url
                        .startsWith("jsbridge://dislike")) { // 点击点踩通知native操作
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String type = uri.getQueryParameter("type");
                    boolean canceled = "1".equals(type);
                    showInterestTips("dislike", !canceled);
                    return true;
                } else if (url
                        .startsWith("jsbridge://viewpic")) { // 点击图片大图
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String imgURL = uri.getQueryParameter("url");
                    // A link with no "url" parameter is consumed without opening the image viewer.
                    if (imgURL != null) {
                        HtmlHelper.zoomImageSrc(imgURL, getContext());
                    }
                    return true;
                } else if (url.startsWith("jsbridge://gotoGuestHomePage")) {
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Uri uri = Uri.parse(url);
                    String uin = uri.getQueryParameter("uin");
                    String uid = uri.getQueryParameter("uid");
                    HtmlHelper.startGuestActivity(getContext(), uin, uid);
                    return true;
                } else if (url
                        .startsWith("jsbridge://openPublishView")) {
                    // The publish-view link is consumed without further action.
                    return true;
                } else if (url
                        .equals("jsbridge://getCommentsListActivity")) {
                    if (DisplayUtils.isFastClick()) {                    }
                    return true;
                } else if (url
                        .startsWith("http://app.example/getSpecalNews")) {
                    if (DisplayUtils.isFastClick()) {
                        return true;
                    }
                    Item item = new Item();
                    Intent activityIntent = new Intent();
                    Bundle bundle = new Bundle();
                    Uri uri = Uri.parse(url);
                    String special_id = uri.getQueryParameter("special_id");
                    String title = uri.getQueryParameter("title");
                    item.setSpecialID(special_id);
                    item.setId(special_id);
                    item.setArticletype("100");
                    item.setTitle(title);
                    // The special page gets the next list position, for example listItemId "4"
                    // gives "5", and is marked as related news.
                    NavActivity.isRelateNews = true;
                    Router.build(getContext(), ItemDetailModelMapper.toUri(item))
                            .putString("com.tencent_news_detail_chlid", chlid)
                            .putString("com.tencent_news_list_item", String.valueOf(StringUtils.parseInt(listItemId) + 1))
                            .putBoolean("is_special", true)
                            .putBoolean("com.tencent.reading.newsdetail.finger.tips", true)
                            .start();
                    return true;
                }
            }
            // A navigation with no hit-test target is recorded in visitedUrls for the title-bar
            // back check.
            WebView.HitTestResult result = view.getHitTestResult();
            if (result == null || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                visitedUrls.add(url);
            }

            if (result != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                // Image links in web articles are consumed without navigating. Any other
                // recognised tap loads in this WebView.
                if (ItemTypes.isWebArticle(mItem) && result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
            // Returning false lets the WebView load unrecognised navigations itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // about:blank is loaded by onReceivedError when offline. History is cleared so back
            // cannot return to the failed page, and the rest of completion is skipped.
            if ("about:blank".equals(url)) {
                webView.clearHistory();
                return;
            }

            onWebLoadState(view, loadError);
            onWebLoaded();
            if (!loadError) {
                // This event drives the comment, topic PK and related-news streams, so they only
                // start after a load without error.
                eventDispatcher.post(new ArticlePresenter.ContentReadyEvent());
            }
            checkTitleVisibility(loadError);

            if (mItem != null && !loadError) {
                PerformanceReporter.getInstance().reportPageFinished(view);
            }
            if (writingCommentView != null && webView != null) {
                // Images blocked in initWebSettings are allowed once the page finishes.
                webView.getSettings().setBlockNetworkImage(false);
                if (ItemTypes.isWebArticle(mItem)) {
                    startGetArticleExprListRequest();
                }
                writingCommentView.invalidate();

                if (isEnableShowBigImg()) {
                    injectImageClickJs();
                }
                if (webView != null && !loadError && NetStatusReceiver.isNetworkAvailable()) {

                    // Scripts are chosen on a background task, and each injection is posted to the
                    // UI thread by runJsOnUi.
                    TaskExecutor.execute(new NamedTask("WebDetailActivity_onPageFinished") {
                        @Override
                        public void run() {

                            // Web articles get the note script, then the ad filter and additional
                            // template when remote switches are "1" and noNeedJs is not "1", then
                            // font size with from=0. Other items get the height listener. Both end
                            // with setContentHeight.
                            if (ItemTypes.isWebArticle(mItem)) {
                                injectNoteJs();
                                if (!"1".equals(mItem.getNoNeedJs())) {
                                    if("1".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getWeixinJsSwitch())) {
                                        injectWeixinAdFilter();
                                    }
                                    if("1".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getWeixinOtherJsSwitch())) {
                                        // The template must be loaded before it is filled and
                                        // injected, so these two calls must stay in this order.
                                        injectAdditionalJs();
                                        injectHtmlTemplate();
                                    }
                                    changeFontSize(0);
                                }

                            } else {
                                injectHeightListener();
                            }
                            injectScript("setContentHeight();");

                        }
                    }, 1);
                }
            }

            // Closes the render span started in onCreateView and records the application start
            // span from the app timestamps.
            eventEnd("render");
            eventStart("application", Application.getInstance()
                    .getAppStartTimeStamp(), TimeoutConfig.getSecondaryWindow());
            eventEnd("application", Application.getInstance().getAppOnCreateEndTimeStamp());

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                String failingUrl) {
            // Offline web articles show the error view over a blank page and return early, so no
            // page error is reported.
            if (!NetStatusReceiver.isNetworkAvailable() && ItemTypes.isWebArticle(mItem)) {
                loadError = true;
                TipsToaster.getInstance().showTip(getResources().getString(R.string.string_http_data_nonet));
                newsDetailView.showError();
                WebDetailFragment.this.webView.loadUrl("about:blank");
                return;
            }
            if (WebDetailFragment.this.webView != null) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadError = true;
                newsDetailView.showError();
                WebDetailFragment.this.webView.loadUrl("file:///android_asset/error.html");
            }
            if (mItem != null) {
                // 1001 is a generic error and 1002 an SSL handshake failure. The report joins the
                // report id, that code, the description, the raw error code and the failing URL
                // with ";".
                String errCode = "1001"; // 其他错误
                if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
                    errCode = "1002"; // SSL握手失败
                }
                PerformanceReporter.getInstance()
                        .reportPageError(WebDetailFragment.this.webView, mItem.getReportId() + ";" + errCode + ";" + description + ";" + errorCode + ";" + failingUrl);
            }
        }
    }

    class DetailWebChromeClient extends BaseWebChromeClient{
        public DetailWebChromeClient(Object jsBridge, Activity fragment) {
            super(jsBridge, fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Past 25% progress the loading view is hidden unless an error is shown.
            if (progress > 25) {
                if (!loadError && newsDetailView != null) {
                    newsDetailView.hideLoading();
                }
            }
            if (progress >= 100) {
                // Non-web items hide loading at 100%. Web articles that loaded online without
                // error hide it again after 3000 ms.
                if (!ItemTypes.isWebArticle(item)) {
                    newsDetailView.hideLoading();
                    enableShareButtons();
                } else if (!loadError && NetStatusReceiver.isNetworkAvailable()) {
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newsDetailView.hideLoading();
                            enableShareButtons();
                        }
                    }, 3000);
                }
                // Share buttons are enabled at 100% on every path.
                enableShareButtons();

                if (!hasLoadedOnce) {
                    hasLoadedOnce = true;
                }
                // At full progress the comment bar may show, its share icon is refreshed, and the
                // article is broadcast as read.
                writingCommentView.setCanShow(true);
                writingCommentView.refreshShareIcon();
                writingCommentView.setVid("");
                broadcastNewsRead();
            }
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    protected void showChannelAddedToast(String content, boolean isAddToChannelGuideBar) {
        super.showChannelAddedToast(content, isAddToChannelGuideBar);
        if (jsInterface!=null) {
            // Passes the channel-added result on to the page through the JS interface.
            jsInterface.onSelectChannelResult(content, isAddToChannelGuideBar);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_detail_layout;
    }

    private void changeFontSize(int from) {
        if (!isHostAlive()) {
            return;
        }
        // Sends dimension times scale, for example 16 times 1.25 gives 20.0, with the source flag,
        // which is 1 for broadcasts and 0 on page load. The call only runs if the page defines the
        // function.
        runJsOnUi("if(window.changeTencentFontSize){window.changeTencentFontSize("
                + getResources().getDimension(R.dimen.news_detail_font_size)
                * SettingManager.getInstance().getTextSizeScale() + "," + from + ");}");
    }

    public void changeToComment() {
        drawerLayout.openDrawer(Gravity.RIGHT, true);
    }

    @Override 
    public void updateCommentState(String transId, String commentId, String up) {
        // For example transId "t", commentId "c", up "1" and no local up gives
        // updateCommentState("t","c",1,true). up is inserted unquoted.
        String js = "javascript:if(commentController){commentController.updateCommentState(\"" + transId
                +"\",\"" + commentId+"\"," + up + "," + !CommentPrefs.hasUpComment(transId, commentId) + ");}";
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    public boolean isWebViewShowIng() {
        // True unless the right comment drawer is open.
        return !(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    @Override
    public void retryData() {
        // The title stream fires only once, so it is subscribed again when comment loading failed.
        if (commentBarLayout.isLoadFailed()) {
            subscribeTitleEvents();
        }
        if (NetStatusReceiver.isNetworkAvailable()
                && webView != null && newsDetailView != null) {
            if(progressController!=null){
                progressController.showLoading();
            }

            loadError = false;
            String url = buildUrl(false);
            viewClient.setCurrUrl(url);
            // Uses the same POST, header or plain choice as the first load, always through the
            // WebView, and then clears history.
            if(preloadRequest!=null){
                if (preloadRequest.postData != null) {
                    newsDetailView.postUrl(url, preloadRequest.postData);
                } else {
                    newsDetailView.loadUrlWithHeaders(url, preloadRequest.headers);
                }
            } else {
                newsDetailView.loadUrl(url);
            }

            webView.clearHistory();
        }
    }

    @Override
    public void forbid() {
        // -1 is the comment count used when commenting is forbidden; the bar then refreshes its
        // state.
        writingCommentView.setCommentNum(-1);
        writingCommentView.updateViewState();
    }

    @Override
    public EventBus getEventBus() {
        return eventDispatcher;
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    @Override
    public String getSchemaFrom() {
        return launchFrom;
    }

    @Override 
    public String getClickPosition() {
        return clickPosition;
    }

    public void removeSelectionLayer() {
        if (textSelection != null && textSelection.isInSelectionMode()) {
            textSelection.onScrollChanged();
        }
    }

    @Override
    public SearchStatsParams getSearchStatsParams() {
        return searchStatsParams;
    }

    @Override
    public void quitActivity() {
        // Welfare type 0 registers the envelope listener once, and the reset to -1 stops a second
        // quit from registering again.
        if(welfareH5Type == 0){
            EnvelopeManager.getInstance().registerEnvelopeListener();
            welfareH5Type = -1;
        }
        performFinish();
    }

    @Override
    public void onChannelGuideBarClick() {
        if (getRecommChannel() == null) {
            return;
        }
        final String channelId = getRecommChannel().getServerId();
        boolean selected = ChannelsDatasManager.getInstance().isChannelSelected(channelId);
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("key_click_channel", getRecommChannel().getChannelName());
        properties.put("key_click_channel_selected", selected ? "1" : "0");
        BossReporter.report(getContext(), "boss_detail_channel_guide_bar_click", properties);
        // An already selected channel plays a fade-and-grow before opening; an unselected one
        // opens its preview.
        if (selected) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Alpha 1 to 0 and scale 1 to 1.08 on both axes, each over 500 ms, played together
            // after a 300 ms delay.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(inputEventView, "alpha", new float[]{1.0F, 0.0F}).setDuration(500L);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(inputEventView, "scaleX", new float[]{1.0F, 1.08F})
                    .setDuration(500L);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(inputEventView, "scaleY", new float[]{1.0F, 1.08F})
                    .setDuration(500L);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The channel tab opens only when the animation ends, not when it is
                    // cancelled.
                    openChannel(getContext(), channelId);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            animatorSet.setStartDelay(300L);
            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
            animatorSet.start();
        } else {
            ChannelPreViewActivity.startActivity(getActivity(), channelId);
        }
    }

    private void openChannel(Context context, String channelId) {
        // Selection is checked again at animation end. The route carries mode=1 and the channel id
        // and clears the activities above it.
        if (context != null && ChannelsDatasManager.getInstance().isChannelSelected(channelId)) {
            Router.build(context,
                    Uri.parse(String.format("qnreading://tab_reading?mode=1&chlid=%s", channelId)))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }
    }

    public int getScrollY() {
        if (scrollView != null) {
            // Returns the WebView's translation, or 0 before the scroll view exists.
            return scrollView.getWebViewTranslationY();
        }
        return 0;
    }

    @Override
    public void showCommentView(boolean show) {
        if (writingCommentView != null) {
            writingCommentView.setHideCommentNum(!show);
        }
        // The drawer lock changes only while the drawer is closed, so an open drawer is never
        // locked in place.
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.setDisableOpenDrawer(!show);
        }
    }

    public void disableShareBtn() {
        if (titleBar != null) {
            titleBar.disableShareBtn();
        }
    }

    public void openShareBtn() {
        if (titleBar != null) {
            titleBar.enableShareBtn();
        }
    }

    private void loadDetailInfo() {
        if (item == null) {
            return;
        }
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        // Debug-only fetch. The formatted text is kept for the template's debug placeholder, and
        // errors are ignored.
        PageDetailInfoRequest request = new PageDetailInfoRequest(item.id);
        request.sendAsync().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PageDetailInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PageDetailInfoResponse response) {
                        if (response.isSuccess() && !response.isDataEmpty()) {
                            String detailInfo = formatDetailInfo(response.data);
                            debugInfo = detailInfo;
                        }
                    }
                });
    }

    private String formatDetailInfo(PageDetailInfo info) {
        StringBuilder stringBuilder = new StringBuilder();
        // Empty or missing tables give "". For example table "A" with x=1 gives
        // "=============A================\nx : 1 \n".
        if (info == null || CollectionUtils.isEmpty(info.getTable())) {
            return stringBuilder.toString();
        }
        for (TableBean bean : info.getTable()) {
            stringBuilder.append("=============" + bean.getName() + "================\n");

            if (!CollectionUtils.isEmpty(bean.getData())) {
                for (DataBean data : bean.getData()) {
                    stringBuilder.append(data.getName() + " : " + data.getValue() + " \n");
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public ShareManager getShareManager() {
        return super.getShareManager();
    }

    public void hiddenNavigationBar(boolean boo) {
        if (titleBar == null) {
            return;
        }
        titleBar.setVisibility(boo ? View.GONE : View.VISIBLE);
    }

    @Override
    public DetailView getDetailInterface() {
        // This host returns null or false for the detail view, news detail, hot-comment state and
        // page generator; the reply callbacks below do nothing.
        return null;
    }

    public void notifySubEvent(boolean hasEvent, boolean isFirst) {
    }

    @Override
    public SimpleNewsDetail getNewsDetail() {
        return null;
    }

    @Override
    public boolean hasFinishedHotComment() {
        return false;
    }

    public void updateCommentReplyList(String commentId) {
    }

    @Override
    public void updateCommentReplyNum(String op, String cmtId, int replyNum) {
    }

    @Override
    public void onReplyBlockClick(final Item item, final Comment comment) {
    }

    public NewsDetailView getNewsDetailView() {
        return null;
    }

    private void scrollToCommentItem() {
        if (listController == null || scrollView == null) {
            return;
        }
        // The comment section sits at header count plus one. For example, with 2 headers it is at
        // 3: visible rows 0–2 scroll to the list top, rows 1–4 scroll smoothly to 3, and rows 5–8
        // jump to 3.
        int relateSeek = listController.getHeaderItemCount() + 1;
        int firstVisibleIndex = scrollView.getFirstVisiblePosition();
        int lastVisibleIndex = scrollView.getLastVisiblePosition();
        // 根据评论区相对可见范围的位置返回条目类型
        scrollView.setItemTypeResolver(new Callable<NestedHeaderScrollView.ItemTypeResolver>(){
            @Override
            public NestedHeaderScrollView.ItemTypeResolver call() throws Exception {
                return new NestedHeaderScrollView.ItemTypeResolver(){
                    @Override
                    public int getItemType(int position) {
                        int result = 0;
                        if (listController == null || scrollView == null) {
                            return result;
                        }
                        int relateSeek = listController.getHeaderItemCount() + 1;
                        int firstVisibleIndex = scrollView.getFirstVisiblePosition();
                        int lastVisibleIndex = scrollView.getLastVisiblePosition();

                        if(relateSeek > lastVisibleIndex){
                            return result;
                        }

                        if(relateSeek > firstVisibleIndex && relateSeek <= lastVisibleIndex ){
                            return 1;
                        }

                        if(relateSeek <= firstVisibleIndex ){
                            return 2;
                        }

                        return result;
                    }
                };
            }
        });

        if (relateSeek > lastVisibleIndex) {
            scrollToListTop();
        } else if (relateSeek > firstVisibleIndex && relateSeek <= lastVisibleIndex) {

            // When the comments are in view but at most one row from the bottom and more scrolling
            // is possible, the list top is used instead of a small scroll.
            if (scrollView.canScrollVertically(1) && lastVisibleIndex - relateSeek <= 1) {
                scrollToListTop();
            } else {

                scrollToItem(true, relateSeek);
            }

        } else if (relateSeek <= firstVisibleIndex) {
            scrollToItem(false, relateSeek);
        }

    }

    private void scrollToListTop() {
        if (listController == null) {
            return;
        }
        // At row 0 the list first moves to row 1. The controller then returns to the remembered
        // list position, unless that position is -1.
        int prevPos = 0;
        if (scrollView != null) {
            if (scrollView.getFirstVisiblePosition() == 0) {
                scrollView.scrollToPosition(1);
            }
            prevPos = scrollView.getPreviousListPosition();
        }

        if (prevPos != -1) {
            listController.scrollToPosition(prevPos);
        }
    }

    private void scrollToItem(boolean smooth, int position) {
        if (scrollView != null) {
            scrollView.scrollToItem(smooth, position);
        }
    }

    @Override
    public boolean canShowBottomMoreComment() {
        return false;
    }

    @Override
    public ArticleTemplate getPageGenerator() {
        return null;
    }

    @Override
    public String getBossPageId() {
        // Fixed page id "11" for event reports.
        return "11";
    }

    public String getPopCommentImg() {
        return null;
    }

    @Override
    public String getPopCommentVid() {
        return null;
    }

    public String getJumpWording() {
        return null;
    }

    @Override
    public void setIsLongClick(Boolean isLongClick) {
    }

    @Override
    public void getMoreRelateNews() {
        // Asks the related-news loader for the next page.
        relateNewsLoader.requestMore();
    }

    private String currentChlid() {
        // Channel id used to name the read-news broadcast action.
        return chlid;
    }

}
