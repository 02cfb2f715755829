/*
 * Runs the news detail page: the article content from pageFormatter is the header of a
 * NestedHeaderScrollView, a cascade list sits below it, comments live in a right-hand drawer, and
 * ad slots, a gold-coin animation and a floating audio controller sit on top. initObservables
 * turns rxBus and presenter bus events into one-shot RxJava streams, and initLayout subscribes to
 * them, mostly preparing on background schedulers and rendering on the main thread until DESTROY.
 * defaultPage sets the load order: from 1 up, comments load first and web content follows; at 0,
 * web content loads first and comments follow. commentManager, cascadeContentManager and
 * headerScrollView are shared by nearly every method, so initViews must build them in order before
 * the streams fire.
 */
package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.broadcast.CommentDeletionReceiver;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.kkvideo.report.VideoReporter;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LikeInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.rad.AdConfig.AdDetailConfig;
import com.tencent.reading.module.rad.dynamicad.AdPageDataLoader;
import com.tencent.reading.module.rad.dynamicad.AdPageDynamicData;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentView;
import com.tencent.reading.module.webdetails.cascadecontent.NestedHeaderScrollView;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.jscallback.RelatedVideoCallback;
import com.tencent.reading.module.webdetails.jscallback.RelatedNewsCallback;
import com.tencent.reading.mrcard.view.AutoDismissPopupWindow;
import com.tencent.reading.mrcard.view.MediaFocusGuidePopup;
import com.tencent.reading.mrcard.view.SofaGuidePopup;
import com.tencent.reading.promotion.redenvelope.RedReadTimeTracker;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.rss.special3.audio.ZtAudioEvent;
import com.tencent.reading.rss.special3.audio.ZtAudioFloatControllerView;
import com.tencent.reading.rss.special3.audio.ZtAudioFloatHelper;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.SubscriptionChangeEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.WritingCommentViewStyle2;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsDetailManager extends AbsNewsActivity implements CommentDelegate.Listener {

    private static final String TAG = "NewsDetailManager";
    private String commentText = Application.getInstance().getResources().getString(R.string.comment);
    /* 屏幕发生旋转标记 */
    private boolean isConfigChanged = false;

    /**
     * relateNewsMoreObservable has no take(1), so it fires for every load-more result.
     * relateVideoReadyObservable is a one-shot stream that waits for both video events.
     */
    protected Observable<?> relateNewsMoreObservable, relateVideoReadyObservable;
    private AutoDismissPopupWindow autoDismissPopup;
    /**
     * Built lazily the first time the sofa tip is needed. It is dismissed and nulled in both
     * onDestroyView and releasePresenters, so either one can run first.
     */
    private MediaFocusGuidePopup sofaGuidePopup;
    /**
     * Stays null when the remote colour-change time is zero or negative. Otherwise it is started
     * in onArticleVisible and cancelled in onDestroyView.
     */
    private CountDownTimer bottomToolTimer;
    private boolean isViewPagerScroll = false;
    /**
     * Created once and then moved between parents by addAdLayout. It stays GONE until
     * subscribeAdData binds a "list_11" ad into it.
     */
    private DynamicAdLayout adLayout;
    /**
     * Makes onAdjustWebViewContentHeight call onDataLoaded only on its first effective run.
     */
    private boolean hasAdjustedHeight = false;
    /**
     * Set when a drawer opens and cleared when it closes. It picks the report value (2 for the
     * right/comment drawer, 1 otherwise) and which cascade drawer flag to toggle.
     */
    private boolean isRightDrawerOpen;

    /**
     * Static, so every instance of this page shares it. isWithinInterval therefore throttles
     * red-envelope reports across pages, not just within one.
     */
    private static long lastClickTime;
    /**
     * Created in initJsCallbacks and used without null checks in onLoadStart, onArticleVisible and
     * the relate-news pipelines, so initViews must run before any of those.
     */
    private RelatedNewsCallback relateNewsJsCallback;
    private RelatedVideoCallback relateVideoJsCallback;
    /* 上报更多按钮显示时机 */
    private boolean hasExposedMoreButton = false;
    private MediaFocusGuidePopup mediaFocusGuidePopup;
    /**
     * Created in initCommentDrawer before the cascade, because CascadeContentView takes it in its
     * constructor.
     */
    protected CommentController commentManager;
    protected RefreshCommentNumBroadcastReceiver refreshCommentNumReceiver;
    protected boolean pendingCommentShow;
    protected CommentDeletionReceiver commentDeletionReceiver;
    /**
     * Assigned in initObservables. The subscribe* methods read them, so they are valid only after
     * that call.
     */
    protected Observable<?> articleReadyObservable, commentDataReadyObservable, commentUiReadyObservable, relateNewsReadyObservable;
    /**
     * Owns the list under the article. Its prepare* methods run on background schedulers and its
     * render/bind/show methods run on the main thread.
     */
    protected CascadeContentView cascadeContentManager;
    protected Observable<ArticlePresenter.LikeCountEvent> likeCountObservable;
    protected Observable<ArticlePresenter.ShareInfoEvent> shareInfoObservable;
    /* 文章详情上报耗时，只上报一次 */
    private boolean hasReportedCost;
    /**
     * Created on first use by updateAudioController and added to the window content root.
     */
    private ZtAudioFloatControllerView audioFloatController;

    /**
     * The click-detail report is always sent. Source type 1 also counts as an app start from push
     * and a push-notification click, and this is the same value that handleJumpEvent routes to
     * jumpToOtherActivity.
     */
    @Override
    protected void reportDetailPageOpen() {
        BossReporter.report(activity, "boss_click_detail_page", getDetailProperties());

        if (null != detailParams) {
            if (detailParams.getSourceType() == 1) {
                BossReporter.report(Application.getInstance(), "boss_app_start_from_push");
                BossReporter.report(Application.getInstance(), "boss_push_click_notification", getDetailProperties());
            }
        }
    }

    /**
     * Order matters. initCommentDrawer creates commentManager, which initCascadeContent passes to
     * CascadeContentView. addDrawerView needs the comment view, addListView needs the cascade
     * container, and bindCommentManager needs both managers. The JS callbacks must exist before
     * onLoadStart.
     */
    @Override
    protected void initViews() {
        initCommentDrawer();
        initCascadeContent();
        addDrawerView();
        addListView();
        bindCommentManager();
        initJsCallbacks();
        initGoldCoinView();
        initBottomToolTimer();
        addRefreshButton();
    }

    /**
     * Only in debug builds with the refresh switch on: adds a button at the bottom right of
     * drawerLayout's parent, lifted by the navigation bar height. A tap reloads the page through
     * the presenter.
     */
    private void addRefreshButton() {
        if (DisplayUtils.isDebug() && DebugHelperService.getInstance().isOpenDetailRefresh()) {
            ImageButton btn = new ImageButton(activity);
            btn.setImageResource(R.drawable.web_bar_refresh_btn_selector);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.bottomMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height);
            ((ViewGroup) drawerLayout.getParent()).addView(btn, params);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        presenter.reloadPage(activity);
                    }
                }
            });
        }
    }

    /**
     * The colour-change delay defaults to 8 seconds when there is no remote config. For example,
     * time 8 gives a CountDownTimer of 8000 ms. A value of 0 starts the colour change at once with
     * no timer, and a negative value does neither.
     */
    protected void initBottomToolTimer() {
        int time = 8;
        RemoteConfigV2 config;
        if ((config = RemoteConfigHelper.getInstance().getRemoteConfig()) != null) {
            time = config.getBottomShareConfig().bottomToolColorChangeTime;
        }
        if (time > 0) {
            // The 15 ms tick interval has no effect because onTick is empty. Only onFinish
            // matters, and it starts the colour change only when the writing view is a
            // WritingCommentViewStyle2.
            bottomToolTimer = new CountDownTimer(time * 1000, 15) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (toolBarManager != null && toolBarManager.getWritingCommentView() instanceof WritingCommentViewStyle2) {
                        ((WritingCommentViewStyle2) (toolBarManager.getWritingCommentView())).startColorChange((ViewGroup) drawerLayout.getParent());
                    }

                }

            };
        } else {
            bottomToolTimer = null;
            if (time == 0
                    && toolBarManager != null
                    && toolBarManager.getWritingCommentView() instanceof WritingCommentViewStyle2) {
                ((WritingCommentViewStyle2) (toolBarManager.getWritingCommentView())).startColorChange((ViewGroup) drawerLayout.getParent());
            }
        }
    }

    /**
     * The coin animation is attached to the window's content root, not the detail layout, so it
     * floats above the drawer and list. It is 74dp square at the bottom right, above the
     * navigation bar, plays once and stays GONE until onPageDataReady decides to show it.
     */
    protected void initGoldCoinView() {
        lottieView = new LottieAnimationView(activity);
        lottieView.setAnimation("lottie/read_goldcoin1.json");
        lottieView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lottieView.loop(false);
        lottieView.setProgress(0);
        lottieView.setScale(0.333f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.dp(74),
                DisplayUtils.dp(74));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height);
        ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(lottieView, lp);
        lottieView.setVisibility(View.GONE);
    }

    /**
     * The comment view becomes the right-edge drawer at the configured drawer width. Only
     * defaultPage 1 changes the right drawer state here; every other value leaves it as created.
     */
    protected void addDrawerView() {
        drawerLayout.addView(commentManager.getCommentView(), new DrawerLayout.LayoutParams(DisplayUtils.getDrawerWidth(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        if (defaultPage == 1) {
            drawerLayout.setDrawerState(Gravity.RIGHT, false);
        }
    }

    /**
     * CascadeContentView is built with the current headerScrollView, and then headerScrollView is
     * replaced by the container's own list. The article content view goes in at index 0 and is
     * attached as the header, so the web content scrolls above the list rows. pageFormatter is
     * told about the attachment only after the scroll listener is in place.
     */
    protected void initCascadeContent() {
        cascadeContentManager = new CascadeContentView(activity, headerScrollView, this, commentManager, rxBus, handler, this);
        headerScrollView = (NestedHeaderScrollView) cascadeContentManager.getContainerView().getListView();
        cascadeContentManager.getContainerView().addView(pageFormatter.getContentView(), 0);
        headerScrollView.attachHeader(pageFormatter.getContentView(), cascadeContentManager.getContainerView());
        // CascadeScrollListener is an inner class, so each listener is tied to this
        // cascadeContentManager instance.
        headerScrollView.addOnScrollListener(cascadeContentManager.new CascadeScrollListener());
        pageFormatter.onHeaderAttached();
    }

    private void bindCommentManager() {
        // Comment-count changes from commentManager go to the cascade's comment entry row.
        commentManager.setCommentListener(cascadeContentManager.getCommentEntryView());
    }

    /**
     * On the first call this creates a transparent layout that neither takes clicks nor focus. On
     * later calls it detaches the layout from its old parent first, because adding a view that
     * already has a parent throws. endViewTransition finishes any pending removal animation so
     * removeView really detaches it.
     */
    private void addAdLayout(DetailRootView headerView, RelativeLayout.LayoutParams lp) {
        if (adLayout == null) {
            adLayout = new DynamicAdLayout(getActivity());
            adLayout.setBackgroundColor(0);
            adLayout.setClickable(false);
            adLayout.setFocusable(false);
        } else if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).endViewTransition(adLayout);
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        // The ad layout uses the same layout params as the list, so it covers the area between the
        // title bar and the comment bar. It stays hidden until an ad binds.
        headerView.addView(adLayout, lp);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * The list sits below titleBar and above commentView, at index 0 so the other rootView
     * children draw over it. The container is detached from any earlier parent before it is added
     * again.
     */
    protected void addListView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, titleBar.getId());
        lp.addRule(RelativeLayout.ABOVE, commentView.getId());

        try {
            if (cascadeContentManager.getContainerView().getParent() != null) {
                ((ViewGroup) cascadeContentManager.getContainerView().getParent()).endViewTransition(cascadeContentManager.getContainerView());
                ((ViewGroup) cascadeContentManager.getContainerView().getParent()).removeView(cascadeContentManager.getContainerView());
            }
            rootView.addView(cascadeContentManager.getContainerView(), 0, lp);
            addAdLayout(rootView, lp);
        } catch (Exception e) {
            e.printStackTrace();
            Properties properties = new PropertiesSafeWrapper();
            properties.put("key_detaillistview_add_exception", LogUploader.stackTraceToString(e));
            BossReporter.report(activity, "boss_detaillistview_add_exception", properties);
        }
    }

    /**
     * The comment manager is prepared in a fixed order: create, set the article id, bind item and
     * channel, prepare, reset loading, then register this page as callback. onPageDataReady binds
     * the item again once newsDetail exists.
     */
    protected void initCommentDrawer() {
        initCommentManager();
        commentManager.setBindItem(getArticleId());
        commentManager.bindItem(item, chlid);
        commentManager.prepare();
        commentManager.getCommentView().resetLoadingStatus();
        commentManager.setCallback(this);
        // A tap on the comment entry opens the right drawer with animation. It reports 2 if the
        // drawer was already marked right-open, else 1, and re-targets the detail view to the
        // formatter's target mode.
        commentManager.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.RIGHT, true);
                }
                if (null != item) {
                    CommentReporter.reportCommentClick(item.getArticletype(), isRightDrawerOpen ? 2 : 1);
                }
                if (pageFormatter != null) {
                    goToTarget(pageFormatter.getTargetMode());
                }
            }
        });
    }

    protected void initCommentManager() {
        // The comment manager starts invisible; showing it is driven by the drawer and comment
        // events.
        commentManager = new CommentController(activity, this, this, rxBus, 0);
        commentManager.setVisible(false);
    }

    private void initJsCallbacks() {
        relateNewsJsCallback = new RelatedNewsCallback(this);
        relateVideoJsCallback = new RelatedVideoCallback(this);
    }

    /**
     * Starts only the first half of the load. With defaultPage at least 1 the comments load here
     * and subscribeLifecycleEvents loads the web content once the comment list is visible.
     * Otherwise the web content loads here and comments follow when the article becomes visible.
     */
    @Override
    protected void initWebView() {
        if (defaultPage >= 1) {
            commentManager.loadComments();
        } else {
            pageFormatter.loadContent();
        }
        resetTitleView();
    }

    @Override
    protected void setupWritingCommentView() {
        super.setupWritingCommentView();

        // One listener is shared by the comment bar and the in-article title view, so a
        // comment-count change from either place moves the list the same way.
        WritingCommentView.DetailCommentChangeListener l = new WritingCommentView.DetailCommentChangeListener() {
            @Override
            public void onDetailCommentChange() {
                onCommentCountChange();
            }

            // The popup and its actions are built once. A tap on the content dismisses it and
            // simulates a tap on the comment bar's sofa button; a tap on the root only dismisses.
            // It is shown with type 2, anchored to commentView, with the media card when
            // newsDetail exists and null otherwise.
            private void showSofaPopup() {
                if (null == sofaGuidePopup) {
                    sofaGuidePopup = new SofaGuidePopup(activity);
                    sofaGuidePopup.setActions(new MediaFocusGuidePopup.GuideActions() {

                        @Override
                        public void onShown() {

                        }


                        @Override
                        public View.OnClickListener getContentClickListener() {
                            return new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (sofaGuidePopup != null) {
                                        sofaGuidePopup.dismiss();
                                    }
                                    commentView.performButtonClick(R.id.sofa);
                                }
                            };
                        }

                        @Override
                        public View.OnClickListener getRootClickListener() {
                            return new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (null != sofaGuidePopup) {
                                        sofaGuidePopup.dismiss();
                                    }
                                }
                            };
                        }

                        @Override
                        public boolean shouldSkip(RssCatListItem catItem) {
                            // No category item suppresses this tip.
                            return false;
                        }
                    });
                }
                if (commentView != null && !sofaGuidePopup.isShowing()) {
                    if (newsDetail != null) {
                        sofaGuidePopup.show(commentView, newsDetail.getCard(), 2);
                    } else {
                        sofaGuidePopup.show(commentView, null, 2);
                    }
                }
            }

            // position is the list row just after the cascade's current index, compared with the
            // visible row range. Example: index 3 gives position 4. With rows 0..2 visible it is
            // below the screen, so the sofa tip or scrollToPreviousPosition runs. With rows 2..6
            // visible, 6 - 4 = 2 > 1, so the list scrolls to row 4. With rows 5..9 visible it is
            // above, so the list also scrolls to it.
            private void onCommentCountChange() {
                if (cascadeContentManager != null && headerScrollView != null) {
                    int position = cascadeContentManager.getCurrentIndex() + 1;
                    int firstPosition = headerScrollView.getFirstVisiblePosition();
                    int lastPosition = headerScrollView.getLastVisiblePosition();

                    // The locator reads the positions again each time it is called. It returns 1
                    // when the target row is inside (first, last], 2 when it is at or above the
                    // first visible row, and 0 when it is below the screen or either view is gone.
                    headerScrollView.setScrollLocator(new Callable<NestedHeaderScrollView.ScrollLocator>() {
                        @Override
                        public NestedHeaderScrollView.ScrollLocator call() throws Exception {
                            return new NestedHeaderScrollView.ScrollLocator() {
                                @Override
                                public int locate(int scrollY) {
                                    if (cascadeContentManager == null || headerScrollView == null) {
                                        return 0;
                                    }
                                    int relateBottom = cascadeContentManager.getCurrentIndex() + 1;
                                    int visibleTop = headerScrollView.getFirstVisiblePosition();
                                    int visibleBottom = headerScrollView.getLastVisiblePosition();
                                    if (relateBottom <= visibleBottom) {
                                        if (relateBottom > visibleTop && relateBottom <= visibleBottom) {
                                            return 1;
                                        } else if (relateBottom <= visibleTop) {
                                            return 2;
                                        }
                                    }
                                    return 0;
                                }
                            };
                        }
                    });

                    if (position > lastPosition) {
                        if (commentView.isSofaState() && RemoteConfigHelper.getInstance().hasSofaMediaTips(newsDetail != null && newsDetail.getCard() != null)) {
                            showSofaPopup();
                        } else {
                            scrollToPreviousPosition();
                        }
                    } else if (position > firstPosition && position <= lastPosition) {
                        // The list jumps straight to the row when it cannot scroll further down or
                        // when more than one row is below the target. Otherwise the sofa tip is
                        // preferred when the bar is in sofa state and remote config allows it.
                        if (!headerScrollView.canScrollVertically(1) || (lastPosition - position) > 1) {
                            scrollListTo(true, position);
                        } else if (commentView.isSofaState()
                                && RemoteConfigHelper.getInstance().hasSofaMediaTips(newsDetail != null && newsDetail.getCard() != null)) {
                            showSofaPopup();
                        } else {
                            scrollToPreviousPosition();
                        }
                    } else if (position <= firstPosition) {
                        scrollListTo(true, position);
                    }
                }
            }
        };

        commentView.setDetailCommentChangeClick(l);

        if (pageFormatter != null && pageFormatter.getTitleView() != null) {
            pageFormatter.getTitleView().setDetailCommentChangeClick(l);
            // The title bar's title is shown exactly when the in-article title is hidden, so the
            // title appears in only one place at a time.
            pageFormatter.getTitleView().setVisibleChangeListener(new NewsTitleView.OnVisibleChangeListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    titleBar.setTitleShown(!visible);
                }
            });
        }

        // When a drawer opens, the side is captured first, because the reports, the comment page
        // type (2 for right, 1 otherwise) and the cascade drawer flag all depend on it.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                drawerState = 1;
                isRightDrawerOpen = drawerLayout.isRightOpen();
                onDrawerStateSync();
                BossReporter.report(activity, "boss_detail_gesture_right");
                if (null != item) {
                    Properties p = new PropertiesSafeWrapper();
                    p.put("newsId", item.getId());
                    BossReporter.report(activity, "boss_in_comment_list_page", p);
                    CommentReporter.reportDrawerOpen(item.getArticletype(), isRightDrawerOpen ? 2 : 1);
                }

                if (isRightDrawerOpen) {
                    if (commentManager != null) {
                        commentManager.setPageType(2);
                    }
                    cascadeContentManager.setCommentDrawer(true);
                } else {
                    if (commentManager != null) {
                        commentManager.setPageType(1);
                    }
                    cascadeContentManager.setMainDrawer(true);
                }

                if (commentManager != null) {
                    commentManager.onDrawerOpenedEvent();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                drawerState = 0;
                onDrawerStateSync();
                // This branch reads isRightDrawerOpen before it is reset, so it clears the same
                // cascade flag that onDrawerOpened set.
                if (isRightDrawerOpen) {
                    cascadeContentManager.setCommentDrawer(false);
                } else {
                    cascadeContentManager.setMainDrawer(false);
                }

                isRightDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
        });

        // Dragging the drawer sets the fullscreen flag, and settling closed clears it. Both
        // settled states re-target the detail view and tell the comment manager the drawer has
        // settled.
        drawerLayout.setStateListener(new CustomDrawerLayout.StateListener() {

            @Override
            public void onOpenState() {
                if (null != item) {
                    CommentReporter.reportOpenState(item.getArticletype(), isRightDrawerOpen ? 2 : 1);
                }

                if (pageFormatter != null) {
                    goToTarget(pageFormatter.getTargetMode());
                }
                if (commentManager != null) {
                    commentManager.onDrawerSettled();
                }
            }

            @Override
            public void onCloseState() {
                if (null != item) {
                    CommentReporter.reportCloseState(item.getArticletype(), isRightDrawerOpen ? 2 : 1);
                }
                setFullscreenFlag(false);
                if (pageFormatter != null) {
                    goToTarget(pageFormatter.getTargetMode());
                }
                if (commentManager != null) {
                    commentManager.onDrawerSettled();
                }
            }

            @Override
            public void onDrawerDown() {
                setFullscreenFlag(true);
            }
        });
    }

    /**
     * The receiver takes pageFormatter's target mode and title view, so pageFormatter must exist
     * before this runs. Registration happens after super, and unregistration before super, in
     * mirror order.
     */
    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // The receiver holds references to this page's views and web view, so it must be built
        // after pageFormatter and the comment bar exist.
        refreshCommentNumReceiver = new RefreshCommentNumBroadcastReceiver(getArticleId(), detailView, pageFormatter.getWebView(), commentView, pageFormatter.getTitleView());
        activity.registerReceiver(refreshCommentNumReceiver, new IntentFilter("refresh.comment.number.action"));
        commentDeletionReceiver = new CommentDeletionReceiver(activity);
        CommentDeletionReceiver.register(activity, commentDeletionReceiver);
    }

    @Override
    protected void unregisterReceivers() {
        // The fields are nulled after unregistering, so a second call does nothing. That matters
        // because unregisterReceiver throws for a receiver that is not registered.
        if (refreshCommentNumReceiver != null) {
            activity.unregisterReceiver(refreshCommentNumReceiver);
            refreshCommentNumReceiver = null;
        }
        if (commentDeletionReceiver != null) {
            CommentDeletionReceiver.unregister(activity, commentDeletionReceiver);
            commentDeletionReceiver = null;
        }
        super.unregisterReceivers();
    }

    /**
     * The base-class observables used here (contentLoadedObservable, articleVisibleObservable,
     * baseDataReadyObservable, webViewUiReadyObservable, scriptLoadObservable) must already be assigned
     * when this runs. super.initObservables() is called only after this class has assigned its own
     * observables.
     */
    @Override
    protected void initObservables() {
        // Fires once when the comment data has loaded. It is used only in the comment-UI gate, not
        // as commentDataReadyObservable.
        Observable<?> commentDataReadyEvent = rxBus.observe(CommentController.CommentLoadedEvent.class)
                .take(1)
                .doOnNext(createEventLogger("commentDataReadyEvent"));

        // Despite its name, commentDataReadyObservable fires on the comment-list-visible event, so
        // anything waiting on it waits until the list is shown.
        commentDataReadyObservable = rxBus.observe(CommentController.CommentListVisibleEvent.class).take(1).doOnNext(createEventLogger("commentListViewVisibleEvent"));
        Observable<?> commentUIReadyEvent = rxBus.observe(CommentController.CommentEvent.class)
                .take(1)
                .doOnNext(createEventLogger("commentUIReadyEvent"));

        // takeLast(1) emits only when every merged source has completed. This fires once, with the
        // later item, after the content has loaded and the article has become visible; if either
        // stream never completes, it never fires.
        articleReadyObservable = Observable.merge(contentLoadedObservable, articleVisibleObservable)
                .takeLast(1);
        Observable<?> articleErrorEvent = rxBus.observe(ArticlePresenter.ArticleErrorEvent.class)
                .take(1)
                .doOnNext(createEventLogger("ArticleErrorEvent"));


        // With comments first, all-data also waits for the comment list to be visible. In both
        // branches the comment UI waits for the script load and both comment events. With the
        // article first, it also waits for the article to be ready or to fail, whichever comes
        // first, because of take(1).
        if (defaultPage >= 1) {
            allDataReadyObservable = Observable.merge(baseDataReadyObservable, webViewUiReadyObservable, commentDataReadyObservable).takeLast(1);
            commentUiReadyObservable = Observable.merge(scriptLoadObservable, commentUIReadyEvent, commentDataReadyEvent).takeLast(1);
        } else {
            allDataReadyObservable = Observable.merge(baseDataReadyObservable, webViewUiReadyObservable).takeLast(1);
            // 文章首屏渲染成功/失败后，触发评论渲染逻辑
            Observable<?> articleReadyOnceObservable = Observable.merge(articleReadyObservable, articleErrorEvent).take(1);
            commentUiReadyObservable = Observable.merge(scriptLoadObservable, commentUIReadyEvent, commentDataReadyEvent, articleReadyOnceObservable).takeLast(1);
        }

        // Relate news is ready only after both the presenter's complete event and article
        // visibility have completed, so it cannot render before the article shows.
        relateNewsReadyObservable = Observable.merge(presenter.getBus().observe(ArticlePresenter.RelateNewsCompleteEvent.class)
                .take(1)
                .doOnNext(createEventLogger("RelateNewsCompleteEvent")), articleVisibleObservable).takeLast(1);

        relateNewsMoreObservable = presenter.getBus().observe(ArticlePresenter.RelateNewsMoreCompleteEvent.class)
                .doOnNext(createEventLogger("RelateNewsMoreCompleteEvent"));

        // Both video events must arrive, each taken once, before the relate-video pipeline runs.
        // Both are logged under the same label.
        relateVideoReadyObservable = Observable.merge(presenter.getBus().observe(ArticlePresenter.RelateRmdVideoCompleteEvent.class)
                .take(1)
                .doOnNext(createEventLogger("RelateRmdVideoCompleteEvent")),presenter.getBus().observe(ArticlePresenter.RelateRmdVideoExtraEvent.class)
                .take(1)
                .doOnNext(createEventLogger("RelateRmdVideoCompleteEvent"))).takeLast(1);

        likeCountObservable = rxBus.observe(ArticlePresenter.LikeCountEvent.class)
                .take(1)
                .doOnNext(createEventLogger("likeCountReady"));

        shareInfoObservable = rxBus.observe(ArticlePresenter.ShareInfoEvent.class)
                .take(1)
                .doOnNext(createEventLogger("shareInfoReady"));

        super.initObservables();

        // The composite may already exist from super. The two EventBus subscriptions added here
        // are not bound to the activity lifecycle; they live only in this composite.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscribeSubscriptionEvents());
        subscriptions.add(subscribeAudioEvents());
    }

    /**
     * This is the second half of initWebView's order. Only defaultPage 0 loads comments on article
     * visibility, and only values from 1 up load web content once the comment list is visible; a
     * negative defaultPage triggers neither here.
     */
    @Override
    protected void subscribeLifecycleEvents() {
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (defaultPage == 0) {
                            if (DisplayUtils.isDebug()) {
                                LogUploader.debug(TAG, String.format(Locale.CHINA, "start init commentListView...(defaultPage = %d, id = %s)",
                                        defaultPage, item == null ? "null" : item.getId()));
                            }
                            commentManager.loadComments();
                        }
                    }
                });

        commentDataReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (defaultPage >= 1) {
                            if (DisplayUtils.isDebug()) {
                                LogUploader.debug(TAG, String.format(Locale.CHINA, "start init webview...(defaultPage = %d, id = %s)",
                                        defaultPage, item == null ? "null" : item.getId()));
                            }
                            pageFormatter.loadContent();
                        }
                    }
                });
    }

    @Override
    protected void onWebLoadFinished(WebView webView, boolean hasError) {
        // Header interception is switched on only after a load without error, so the list and host
        // scroll together only once the H5 content exists. On error nothing changes here.
        if (!hasError) {
            if (headerScrollView != null && pageFormatter != null) {
                /* H5加载完成后，才能响应列表及宿主滚动联动事件 */
                headerScrollView.setEnableInterception(true);
                pageFormatter.notifyLayoutChanged();
            }
        }
    }


    /**
     * Its only caller passes false, so it forwards the data-ready signal to pageFormatter once the
     * first height adjustment has happened.
     */
    private void onDataLoaded(boolean error) {
        if (!error && pageFormatter != null) {
            pageFormatter.onDataReady();
        }
    }

    @Override
    public void onResumeContent() {
        // Relayout happens only once content has loaded. The welfare panel restarts whenever it
        // exists.
        if (contentLoaded) {
            if (pageFormatter != null) {
                pageFormatter.notifyLayoutChanged();
            }
        }

        if (welfarePanel != null) {
            welfarePanel.start();
        }
    }

    /**
     * Skipped while fullscreen or before the header list exists, and then hasAdjustedHeight stays
     * false, so a later call can still fire onDataLoaded. After the first effective call, later
     * calls only resize.
     */
    @Override
    public void onAdjustWebViewContentHeight() {
        if (headerScrollView != null && !fullscreen) {
            headerScrollView.updateHeight();

            if (cascadeContentManager != null) {
                cascadeContentManager.adjustHeight();
            }

            if (!hasAdjustedHeight) {
                onDataLoaded(false);
                hasAdjustedHeight = true;
            }
        }
    }

    @Override
    public NestedHeaderScrollView getHeaderScrollView() {
        return headerScrollView;
    }

    /**
     * Every subscription here reads observable fields, so initObservables must run first. Each
     * pipeline is bound until DESTROY, and the order fixes which subscriber sees a shared one-shot
     * event first.
     */
    @Override
    protected void initLayout() {
        subscribeCommentPrepare();
        subscribeArticleReady();
        subscribeCascadeFooter();
        subscribeCascadeScroll();
        subscribeCascadeLayout();
        subscribeCascadeRender();
        subscribeCascadePrepare();
        subscribeRelateNews();
        subscribeCommentList();
        subscribeLikeCount();
        subscribeShareInfo();
        subscribeCascadeUpdate();
        subscribeJumpEvent();
        subscribeAdData();
    }

    /**
     * Relate modules are prepared on the io scheduler and bound on the main thread. This pipeline
     * shares relateNewsReadyObservable with subscribeRelateNews.
     */
    private void subscribeCascadePrepare() {
        // 模块数据准备
        relateNewsReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareRelate();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.bindRelate();
                        }
                    }
                });
    }

    /**
     * The recommendation feed is prepared off the main thread and rendered on it once the article
     * becomes visible.
     */
    protected void subscribeCascadeScroll() {
        // 推荐流准备
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareRecommend();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.renderRecommend();
                        }
                    }
                });
    }


    /**
     * Comment data is prepared on the io scheduler with no main-thread step; rendering happens
     * through subscribeCommentList.
     */
    private void subscribeCommentPrepare() {
        // 评论数据准备
        commentDataReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.prepareCommentData();
                        }
                    }
                });
    }

    /**
     * The cascade comment module is prepared and rendered when the article becomes visible, which
     * is separate from the drawer comment list.
     */
    private void subscribeCascadeUpdate() {
        // 评论模块准备
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareComment();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.renderComment();
                        }
                    }
                });
    }

    /**
     * Skipped when there is no item or the remote ad setting is off. zip pairs the fetched ad data
     * with contentLoadedObservable, so binding waits for both. A fetch error becomes an empty
     * stream, so zip completes without emitting and no ad is shown.
     */
    protected void subscribeAdData() {
        if (item == null) {
            return;
        }

        RemoteConfigV2 config;
        config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config == null || !config.getAdDetailSetting().isEnableAd()) {
            return;
        }

        // zip emits only when both sources have emitted, so the ad data is held until the content
        // has loaded. The mapping function passes the ad data through and drops the content
        // signal.
        Observable.zip(AdPageDataLoader.getInstance()
                        .fetchAdPageData(item, chlid, item.getRealMediaId(), "1", false)
                        .onErrorResumeNext(Observable.<AdPageDynamicData>empty()), contentLoadedObservable,
                new Func2<AdPageDynamicData, Object, AdPageDynamicData>() {
                    @Override
                    public AdPageDynamicData call(AdPageDynamicData dynamicData, Object o) {
                        return dynamicData;
                    }
                }
        ).compose(lifecycleProvider.<AdPageDynamicData>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .filter(new Func1<AdPageDynamicData, Boolean>() {
                    @Override
                    public Boolean call(AdPageDynamicData adPageData) {
                        // Passes only when the article's own ad config exists and is enabled and
                        // the fetched data is valid. This adds to the remote ad setting already
                        // checked above.
                        AdDetailConfig adDetailConfig = null;
                        if (newsDetail != null) {
                            adDetailConfig = newsDetail.adConfig;
                        }
                        return !(adDetailConfig == null || !adDetailConfig.isAdEnable()) && AdPageDynamicData.isValid(adPageData);
                    }
                })
                .doOnNext(new Action1<AdPageDynamicData>() {
                    @Override
                    public void call(AdPageDynamicData o) {
                        cascadeContentManager.prepareAdSlot();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdPageDynamicData>() {
                    @Override
                    public void call(AdPageDynamicData adPageData) {
                        Item parentItem = item;
                        String parentChlid = chlid;
                        int videoType = 0;
                        // The same item vars, built from the parent item, its channel, video type
                        // 0 and the search stats, are given to the title card, the cascade and the
                        // ad layout.
                        Map<String, Var> itemVars = ItemVarBuilder.createSearchVars(parentItem, parentChlid, videoType, getSearchStatsParams());
                        if (pageFormatter != null) {
                            final NewsTitleView titleCard = pageFormatter.getTitleView();
                            // The "list_10" position feeds the title card and "list_11" feeds the
                            // floating ad layout.
                            Item listAd = adPageData.getAdPosFirstData("list_10");
                            if (null != titleCard && listAd != null) {
                                titleCard.bindAd(listAd, itemVars);
                                // measure(0, 0) measures with both specs UNSPECIFIED, giving the
                                // card's natural height right after binding the ad. That height is
                                // compared against the height seen when the main thread next goes
                                // idle.
                                titleCard.measure(0, 0);
                                final int preHeight = titleCard.getMeasuredHeight();
                                onAdjustWebViewContentHeight();
                                // 空闲时若标题区高度有变化，再次调整高度
                                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                                    @Override
                                    public boolean queueIdle() {
                                        int h1 = titleCard.getMeasuredHeight();
                                        if (h1 != preHeight) {
                                            onAdjustWebViewContentHeight();
                                        }
                                        // Returning false removes the idle handler after one run,
                                        // so the height is checked again only once.
                                        return false;
                                    }
                                });
                            }
                        }

                        if (null != cascadeContentManager) {
                            cascadeContentManager.bindAdData(adPageData, itemVars);
                        }

                        if (adLayout != null) {
                            Item item = adPageData.getAdPosFirstData("list_11");
                            boolean isVisible = false;
                            if (item != null) {
                                adLayout.setScrollableHost(headerScrollView, false);
                                // The layout becomes visible only when a "list_11" ad exists and
                                // bindAd reports success; otherwise it stays or goes GONE.
                                isVisible = adLayout.bindAd(item, itemVars);
                            }
                            adLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the ad pipeline are dropped here, so a failed bind leaves the
                    // page without ads instead of reaching the crash path.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Layout and footer are prepared in that order off the main thread. On the main thread the
     * page is bound before startCascade, so the cascade starts with its host page set.
     */
    protected void subscribeCascadeLayout() {
        // 底部数据加载
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareLayout();
                        cascadeContentManager.prepareFooter();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.bindDetailPage(NewsDetailManager.this);
                            cascadeContentManager.startCascade();
                        }
                    }
                });
    }

    /**
     * The footer view is prepared in the background and rendered on the main thread when the
     * article becomes visible.
     */
    protected void subscribeCascadeFooter() {
        // 底部数据加载
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareFooterView();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.renderFooterView();
                        }
                    }
                });
    }

    /**
     * The cascade render view follows the same background-then-main split when the article becomes
     * visible.
     */
    protected void subscribeCascadeRender() {
        // 底部数据加载
        articleVisibleObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareRenderView();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.renderView();
                        }
                    }
                });
    }

    /**
     * Waits for articleReadyObservable, so the subscribe module renders only after the content has
     * loaded and the article is visible.
     */
    protected void subscribeArticleReady() {
        // 底部数据加载
        articleReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.prepareSubscribe();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (cascadeContentManager != null) {
                            cascadeContentManager.renderSubscribe();
                        }
                    }
                });
    }

    protected void subscribeCommentList() {
        // There is no observeOn, so rendering runs on whatever thread the last source of
        // commentUiReadyObservable completes on.
        commentUiReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug(TAG, String.format(Locale.CHINA, "start rendering commentList...(defaultPage = %d)", defaultPage));
                }
                commentManager.renderComments();

                // Slide direction 9 is set only when remote config gives a positive comment count
                // to show; canShowBottomMoreComment is always true in this class.
                if (canShowBottomMoreComment() && detailView != null && RemoteConfigHelper.getInstance().getRemoteConfig().getTextShowCommentNum() > 0) {
                    detailView.setSlideDirection(9);
                }
            }
        });
    }


    /**
     * All three pipelines have the same shape: reset relate data on the main thread, build the
     * items on a named scheduler from SchedulerFactory, then show them on the main thread. Errors
     * go to CrashReporter and end that pipeline.
     */
    protected void subscribeRelateNews() {
        relateNewsReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.resetRelateData();
                    }
                })
                .observeOn(SchedulerFactory.createNamedThreadScheduler("process_relate_items"))
                .map(new Func1<Object, List<Item>>() {
                    @Override
                    public List<Item> call(Object o) {
                        return cascadeContentManager.buildRelateNews(relateNewsJsCallback);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> relateItems) {
                        if (DisplayUtils.isDebug()) {
                            LogUploader.debug(TAG, String.format(Locale.CHINA, "start rendering relateNews...(defaultPage = %d)", defaultPage));
                        }
                        cascadeContentManager.showRelateNews(relateItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CrashReporter.getInstance().reportCaught(throwable);
                    }
                });

        // This runs for every load-more event. The relate data is reset and the whole relate list
        // rebuilt each time, not appended.
        relateNewsMoreObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.resetRelateData();
                    }
                })
                .observeOn(SchedulerFactory.createNamedThreadScheduler("process_relate_items"))
                .map(new Func1<Object, List<Item>>() {
                    @Override
                    public List<Item> call(Object o) {
                        return cascadeContentManager.buildRelateNews(relateNewsJsCallback);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> relateItems) {
                        if (DisplayUtils.isDebug()) {
                            LogUploader.debug(TAG, String.format(Locale.CHINA, "start rendering relateNews...(defaultPage = %d)", defaultPage));
                        }
                        cascadeContentManager.showRelateNews(relateItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CrashReporter.getInstance().reportCaught(throwable);
                    }
                });

        // The video pipeline resets the same relate data as the news pipelines before building
        // videos from the video callback.
        relateVideoReadyObservable.compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        cascadeContentManager.resetRelateData();
                    }
                })
                .observeOn(SchedulerFactory.createNamedThreadScheduler("process_relate_video"))
                .map(new Func1<Object, List<Item>>() {
                    @Override
                    public List<Item> call(Object o) {
                        return cascadeContentManager.buildRelateVideos(relateVideoJsCallback);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> relateItems) {
                        if (DisplayUtils.isDebug()) {
                            LogUploader.debug(TAG, String.format(Locale.CHINA, "start rendering relateVideo...(defaultPage = %d)", defaultPage));
                        }
                        cascadeContentManager.showRelateVideos(relateItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CrashReporter.getInstance().reportCaught(throwable);
                    }
                });
    }


    /**
     * Only the first like-count event is handled. The count is parsed from the like info; for
     * example "12" gives 12, while "abc" or null throws and falls back to 0.
     */
    private void subscribeLikeCount() {
        // 点赞数变化
        likeCountObservable.compose(lifecycleProvider.<ArticlePresenter.LikeCountEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArticlePresenter.LikeCountEvent>() {
                    @Override
                    public void call(ArticlePresenter.LikeCountEvent event) {
                        LikeInfo likeinfo = event.likeInfo;
                        int count = 0;
                        if (likeinfo != null) {
                            try {
                                count = Integer.valueOf(likeinfo.getCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                                count = 0;
                            }

                            if (item != null) {
                                // A user recorded as interested (value 1) sees at least 1 like
                                // even when the server says 0. The count is written back to the
                                // item as a string.
                                if (InterestReportPrefs.getInterest(item.getId()) == 1 && count == 0) {
                                    count = 1;
                                }
                                item.setLikeCount("" + count);
                            }
                        }
                        //点赞数显示更新
                        cascadeContentManager.setLikeCount(count, true);
                    }
                });
    }

    private void subscribeShareInfo() {
        shareInfoObservable.compose(lifecycleProvider.<ArticlePresenter.ShareInfoEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArticlePresenter.ShareInfoEvent>() {
                    @Override
                    public void call(ArticlePresenter.ShareInfoEvent event) {
                        if (item != null) {
                            item.bottomShareNumTips = event.shareNumTips;
                        }
                    }
                });
    }

    /**
     * take(1) comes before the lifecycle binding, so only the first jump request is handled; the
     * page finishes after jumping.
     */
    protected void subscribeJumpEvent() {
        rxBus.observe(ArticlePresenter.JumpToOtherActivityEvent.class)
                .take(1)
                .doOnNext(createEventLogger("JumpToOtherActivityEvent"))
                .compose(lifecycleProvider.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleJumpEvent();
                    }
                });
    }

    /**
     * Only launch scene 1, the scene reported as a push start in reportDetailPageOpen, goes to
     * jumpToOtherActivity. A missing detailParams and every other scene open the detail activity.
     */
    protected void handleJumpEvent() {
        if (detailParams == null) {
            jumpToDetailActivity();
            return;
        }

        switch (detailParams.getSourceType()) {
            case 0:
                jumpToDetailActivity();
                break;
            case 1:
                jumpToOtherActivity();
                break;
            default:
                jumpToDetailActivity();
                break;
        }
    }

    /**
     * Called only from handleJumpEvent with a non-null detailParams, which the bundle reads
     * without a check. Article types "4", "101" and "109" also produce a video jump report.
     */
    protected void jumpToOtherActivity() {
        if (activity != null && item != null) {
            if (TextUtils.equals("4", item.getArticletype()) ||
                    TextUtils.equals("101", item.getArticletype()) ||
                    TextUtils.equals("109", item.getArticletype())) {
                VideoReporter.reportJump(item.getId(), AppBackUtils.getCurrentSession(), item.getArticletype());
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            bundle.putString("scheme_from", detailParams.getRefer());
            bundle.putString("activity_open_from", detailParams.getRefer());
            bundle.putString("com.tencent_news_detail_chlid", detailParams.getChlid());
            if (newsDetail != null && newsDetail.pushFeedback != null) {
                bundle.putParcelableArrayList("key_push_feed_back", new ArrayList<>(newsDetail.pushFeedback));
            }
            if (newsDetail != null && newsDetail.getPullConfig().isOverSuperStick()) {
                // 文章有超级置顶带着这个参数传递
                bundle.putBoolean("is_over_superstick", newsDetail.getPullConfig().isOverSuperStick());
            }
            // For article type "334" with both reply_id and coral_uid set, the QA extras are added
            // and the item's QA fields are set. This happens before ItemDetailModelMapper.map
            // below, so the mapped request includes them.
            if ("334".equals(item.getArticletype()) && !(StringUtils.isEmpty(item.reply_id) || StringUtils.isEmpty(item.coral_uid))) {
                bundle.putString("orig_id", item.reply_id);
                bundle.putString("coral_uid", item.coral_uid);
                bundle.putString("chlid", item.getChlid());
                bundle.putString("comment_id", item.getCommentid());
                bundle.putString("article_id", item.getId());
                item.orig_nick = item.getSource();
                item.setQa_jump_from("h5");
                item.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
            }

            // The target opens single-top and without animation. The pending transition is cleared
            // before finish, so the switch shows no animation.
            Router.buildItemRequest(activity, ItemDetailModelMapper.map(item))
                    .withExtras(bundle)
                    .withBoolean("no_animation", true)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .start();

            LogUploader.debug("Push", "startJumpOtherPagePush. ArticleType:" + item.getArticletype() + " bundle:" + bundle);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    /**
     * Unlike jumpToOtherActivity, this passes empty strings when detailParams is missing and
     * leaves the default transitions in place.
     */
    protected void jumpToDetailActivity() {
        if (activity != null && item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            bundle.putString("scheme_from", detailParams != null ? detailParams.getRefer() : "");
            bundle.putString("com.tencent_news_detail_chlid", detailParams != null ? detailParams.getChlid() : "");
            Router.buildItemRequest(activity, ItemDetailModelMapper.map(item))
                    .withExtras(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .start();
            activity.finish();
        }

    }

    /**
     * Both managers get the item again here, together with newsDetail, which was not available
     * when they were first bound in initViews.
     */
    @Override
    public void onPageDataReady() {
        super.onPageDataReady();

        commentManager.setNewsDetail(newsDetail);
        commentManager.bindItem(item, chlid);
        cascadeContentManager.bindItem(item, chlid);
        cascadeContentManager.setNewsDetail(newsDetail);

        // Example: a logged-in user sees the coin only with coin_display 1 and either welfare
        // enabled or read task 4 available. A logged-out user needs coin_display_unlogin 1. With
        // the global switch off, or no envelope or coin view, nothing is shown.
        boolean showGoldCoin = SharedPrefsHelper.getBoolean("welfare_switch_for_all", true);
        if (showGoldCoin) {
            Envelope envelope = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
            List<Integer> tasks = RedTaskManager.getInstance().getAvailableTaskIds("type_read", item);
            boolean canShowGoldcoin = false;
            if (lottieView != null && envelope != null) {
                if (AccountManager.isLoggedIn()) {
                    if (envelope.coin_display == 1
                            && (WelfareTaskReportManager.getInstance().isWelfareEnabled() || (tasks != null && tasks.contains(4)))) {
                        canShowGoldcoin = true;
                    }
                } else {
                    if (envelope.coin_display_unlogin == 1) {
                        canShowGoldcoin = true;
                    }
                }
            }

            // Showing the coin also sets lottieEnabled and creates the GoldCoinWelfare panel that
            // onResumeContent and setLongClickFlag drive later.
            if (canShowGoldcoin) {
                ReadReporter.report(item.getArticletype(), "exp");
                lottieView.setVisibility(View.VISIBLE);
                lottieView.bringToFront();
                lottieEnabled = true;
                welfarePanel = new GoldCoinWelfare(this, lottieView, item, activity);
            }
        }
        updateAudioController();
    }

    @Override
    public void onArticleVisible() {
        super.onArticleVisible();
        relateNewsJsCallback.init(item, chlid);
        relateVideoJsCallback.bind(item, chlid);
        commentView.setNewsDetail(newsDetail);

        // Posting the title reset lets it run after the current message, once the views super set
        // up are in place.
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetTitleHeader();
                resetTitleView();
            }
        });
        // The colour-change countdown starts here, so its delay is measured from article
        // visibility, not page creation.
        if (null != bottomToolTimer) {
            bottomToolTimer.start();
        }
    }

    private void resetTitleHeader() {
        titleBar.bindTitle(item, newsDetail != null ? newsDetail.getCard() : null);
    }

    @Override
    protected void onLoadStart() {
        super.onLoadStart();
        // showMoreBtn must be set before the request, so the callback knows whether to offer the
        // more button.
        relateNewsJsCallback.showMoreBtn = getPageGenerator().canShowMoreBtn(item, newsDetail);
        relateNewsJsCallback.request();
        relateVideoJsCallback.loadRelatedVideos();
    }

    @Override
    public void getMoreRelateNews() {
        // The result comes back through relateNewsMoreObservable, which rebuilds the whole relate
        // list.
        relateNewsJsCallback.requestMore();
    }

    @Override
    protected void onPageLoaded(WebView webView, boolean hasError) {
        super.onPageLoaded(webView, hasError);
        onWebLoadFinished(webView, hasError);
    }

    @Override
    public void setPopCommentImg(String url) {
        super.setPopCommentImg(url);
        commentManager.setPopCommentImg(url);
    }

    @Override
    public void retryData() {
        // After a retry, the article-driven cascade pipelines and the ad pipeline are subscribed
        // again. The comment list is resubscribed only when the comment manager still needs to
        // render.
        super.retryData();
        if (commentManager.shouldRenderComments()) {
            subscribeCommentList();
        }
        subscribeCascadeScroll();
        subscribeCascadeLayout();
        subscribeCascadePrepare();
        subscribeCascadeUpdate();
        subscribeAdData();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();

        if (commentManager != null && handler != null) {
            // Comments are paused in a later message. The null check runs again inside the
            // runnable because the manager may be released before it runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (commentManager != null) {
                        commentManager.pauseComments();
                    }
                }
            });
        }
        pauseCascade(true);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        pauseCascade(false);
    }


    /**
     * Resume sends a comment exposure report and pause pauses the cascade; both do nothing without
     * an item.
     */
    private void pauseCascade(boolean isPause) {
        if (cascadeContentManager != null && item != null) {
            if (!isPause) {
                CommentReporter.reportExposure(cascadeContentManager.getReportSource(),
                        item.getId(), item.getArticletype(), commentManager.getReportData());
            } else {
                cascadeContentManager.pauseCascade();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Popups are dismissed and nulled before the exposure reports and before super tears down
        // the views they are anchored to.
        if (null != mediaFocusGuidePopup) {
            mediaFocusGuidePopup.cancelAndDismiss();
            mediaFocusGuidePopup = null;
        }
        if (null != sofaGuidePopup) {
            sofaGuidePopup.cancelAndDismiss();
            sofaGuidePopup = null;
        }
        if (null != autoDismissPopup) {
            autoDismissPopup.dismiss();
            autoDismissPopup = null;
        }

        // The comment exposure reports are sent while commentManager still holds its exposure map,
        // before super's teardown.
        onStopContent();
        super.onDestroyView();
        if (null != bottomToolTimer) {
            bottomToolTimer.cancel();
        }
        ZtAudioFloatHelper.hide(audioFloatController);
    }

    @Override
    protected void releasePresenters() {
        super.releasePresenters();

        // The popups are cleared here as well as in onDestroyView; the null checks make whichever
        // runs second do nothing.
        if (null != commentManager) {
            commentManager.release();
        }

        if (null != cascadeContentManager) {
            cascadeContentManager.release();
        }

        if (null != mediaFocusGuidePopup) {
            mediaFocusGuidePopup.cancelAndDismiss();
            mediaFocusGuidePopup = null;
        }

        if (null != sofaGuidePopup) {
            sofaGuidePopup.cancelAndDismiss();
            sofaGuidePopup = null;
        }
    }

    /**
     * Each exposure-map entry becomes one report: its own params plus newsId, articleType and
     * scene set to the map key. For example, an entry keyed 2 with {"count": 3} reports count=3
     * and scene=2. Any exception is only printed, so teardown carries on.
     */
    private void onStopContent() {
        try {
            /* component exposure */
            Map<Integer, CommentDelegate.CommentDelegateItem> exposureMap = commentManager.getExposureMap();
            if (exposureMap == null) {
                return;
            }
            Iterator<Map.Entry<Integer, CommentDelegate.CommentDelegateItem>> iterator =
                    exposureMap.entrySet().iterator();
            Map.Entry<Integer, CommentDelegate.CommentDelegateItem> entry;
            CommentDelegate.CommentDelegateItem item;
            Properties props;

            while (iterator.hasNext()) {
                entry = iterator.next();
                Integer key = entry.getKey();
                item = entry.getValue();
                props = new PropertiesSafeWrapper();

                Iterator<Map.Entry<String, Integer>> mapIterator = item.getExposureParams().entrySet().iterator();
                while (mapIterator.hasNext()) {
                    Map.Entry<String, Integer> kv = mapIterator.next();
                    props.put(kv.getKey(), kv.getValue());
                }

                // The local variable item shadows the field, so the article is read through
                // this.item.
                props.put("newsId", (this.item != null) ? this.item.getId() : "");
                props.put("articleType", (this.item != null) ? this.item.getArticletype() : "");
                props.put("scene", key);
                BossReporter.report(activity, "boss_comment_list_one_exposure", props);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void goToTarget(int target) {
        // The back mode is reported before the detail view is re-targeted.
        detailView.reportBackModeToList(target);
        detailView.targetActivity(target);
    }

    @Override
    public void onVisibilityChanged(boolean fromPager, boolean isSelected) {
        super.onVisibilityChanged(fromPager, isSelected);
        if (isSelected) {
            commentManager.getCommentView().refresh();
        }

        // The cascade layout refreshes when exactly one of fromPager and isSelected is true. For
        // example, (true, false), which the subscription events send, refreshes it, while (true,
        // true) and (false, false) do not.
        if (cascadeContentManager != null && (fromPager || isSelected)) {
            if (!isSelected || !fromPager) {
                cascadeContentManager.refreshCascadeLayout();
            }
        }
    }

    @Override
    public void onWebViewReady(boolean fromPager, boolean isSelected) {
        super.onWebViewReady(fromPager, isSelected);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();

        // With the drawer closed the header scroll resets to the top; with it open the comment
        // list is shown from position 0.
        if (drawerState == 0) {
            if (headerScrollView != null) {
                headerScrollView.resetScroll();
            }
        } else {
            commentManager.showComments(0);
        }
    }

    @Override
    public void onFirstCommentShown() {
        toolBarManager.onFirstCommentShown();
    }

    @Override
    public Boolean getIsViewPagerScroll() {
        return isViewPagerScroll;
    }

    @Override
    protected void hideTopUi() {
        super.hideTopUi();
    }

    @Override
    protected void showTopUi() {
        super.showTopUi();
    }

    public void markConfigChanged() {
        isConfigChanged = true;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public boolean isCommentShowing() {
        return commentManager.isCommentShowing();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Portrait clears the flag. Any other orientation sets it on phones only, and tablets keep
        // their previous value.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 转为竖屏
            isConfigChanged = false;
        } else if (!DeviceUtils.isTablet(activity)) {
            markConfigChanged();
        }
    }

    @Override
    public boolean isWebViewShowIng() {
        // A right drawer that is even partly visible counts as the web view showing, before the
        // base class is asked.
        if (drawerLayout != null && drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
            return true;
        }
        return super.isWebViewShowIng();
    }

    @Override
    public void onDetach() {

    }

    public void scrollToPreviousPosition() {
        if (cascadeContentManager != null) {
            // When the list is still at row 0 it first jumps to row 1, so getPreviousListPosition
            // has a list position to return. A return of -1 means there is no previous position
            // and nothing scrolls.
            if (headerScrollView.getFirstVisiblePosition() == 0) {
                headerScrollView.scrollToPosition(1);
            }
            int position = headerScrollView == null ? 0 :
                    headerScrollView.getPreviousListPosition();
            if (position != -1) {
                cascadeContentManager.scrollToRelate(position);
            }
        }
    }

    public void scrollListTo(final boolean needOffset, final int itemPosition) {
        if (headerScrollView != null) {
            headerScrollView.scrollToItem(false, itemPosition);
        }
    }


    @Override
    public int getScrollY() {
        if (headerScrollView != null) {
            // Reports the web view's translation inside the header list as the scroll offset, and
            // 0 before the list exists.
            return headerScrollView.getWebViewTranslationY();
        }
        return 0;
    }

    @Override
    public void refreshData() {
        if (pageFormatter != null) {
            pageFormatter.notifyLayoutChanged();
        }

        if (cascadeContentManager != null) {
            cascadeContentManager.refresh();
        }
    }

    @Override
    public void startSelection() {
    }

    @Override
    public void moveSelection(String direction) {
    }

    @Override
    public void endSelection() {
    }


    @Override
    public void isDragging(boolean isDragging) {
    }

    @Override
    public void endDrag() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 204 with RESULT_OK and data records the comment duration, which defaults to 0
        // when the extra is missing. Request 1987 shows the title bar's second container again
        // after the media animation duration, and only if a handler exists.
        if (resultCode == Activity.RESULT_OK && requestCode == 204 && data != null) {
            long postTime = data.getLongExtra("boss_detail_view_comments_duration", 0);
            if (cascadeContentManager != null) {
                cascadeContentManager.commentTimer.recordCommentDuration(postTime);
            }
        } else if(requestCode == 1987 && null != handler) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleBar.getSecondContainer().setVisibility(View.VISIBLE);
                }
            }, activity.getResources().getInteger(R.integer.media_animation_duration));
        }

    }

    @Override
    protected void onDrawerStateSync() {
        super.onDrawerStateSync();
        if (commentManager != null) {
            commentManager.setDrawerState(drawerState);
        }
        // A closed drawer with comments disabled blocks opening the drawer. Nothing here enables
        // it again; showCommentView does that.
        if (drawerState == 0 && commentView != null && commentView.isCommentDisabled() && drawerLayout != null) {
            drawerLayout.setDisableOpenDrawer(true);
        }
    }

    /**
     * The title bar goes back to an empty title with the second container shown and the media head
     * hidden, until onArticleVisible binds the title again.
     */
    protected void resetTitleView() {
        titleBar.setTitleText("");
        titleBar.resetState();
        titleBar.setSecondContainerVisiblity(View.VISIBLE);
        if (null != titleBar.getMediaHeadView()) {
            titleBar.getMediaHeadView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void showMrCard(int type) {
        if (null == mediaFocusGuidePopup) {
            mediaFocusGuidePopup = new MediaFocusGuidePopup(activity);
        }
        // Unlike the sofa tip, this popup needs newsDetail, and it is not shown again while it is
        // already showing.
        if (commentView != null && newsDetail != null && !mediaFocusGuidePopup.isShowing()) {
            mediaFocusGuidePopup.show(commentView, newsDetail.getCard(), type);
        }
    }


    /**
     * Any subscription change with a target, other than type 27, re-runs onVisibilityChanged(true,
     * false), which refreshes the cascade layout. There is no observeOn, so it runs on the thread
     * that posts the event.
     */
    private Subscription subscribeSubscriptionEvents() {
        return EventBus.getInstance()
                .ofType(SubscriptionChangeEvent.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onSubscriptionChanged((SubscriptionChangeEvent) o);
                    }

                    public void onSubscriptionChanged(SubscriptionChangeEvent event) {
                        if (event != null && event.getTarget() != null) {
                            if (27 != event.getType()) {
                                onVisibilityChanged(true, false);
                            }
                        }
                    }
                });
    }

    public void dismissMrCard() {
        if (mediaFocusGuidePopup != null && mediaFocusGuidePopup.isShowing()) {
            mediaFocusGuidePopup.dismiss();
        }
    }

    @Override
    public void showCommentView(boolean show) {
        if (null != commentView) {
            // Hiding the comment count also blocks opening the drawer, but only while the right
            // drawer is not visible, so a drawer that is already open is left alone.
            commentView.setHideCommentNum(!show);
            if (null != drawerLayout && !drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                drawerLayout.setDisableOpenDrawer(!show);
            }
        }
    }

    @Override
    public void setLongClickFlag(Boolean flag) {
        super.setLongClickFlag(flag);

        // Only a true flag does anything: the read-more exposure, a read-task report when
        // coin_display is not 1, and resuming the welfare panel. Welfare-enabled users report the
        // read task directly; otherwise the timed report needs read task 4.
        if (flag) {
            reportReadMoreExposure();

            Envelope envelope = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
            if (envelope != null && envelope.coin_display != 1) {
                boolean enableWelfare = WelfareTaskReportManager.getInstance().isWelfareEnabled();
                if (enableWelfare) {
                    WelfareTaskReportManager.getInstance().reportReadTask(item);
                } else {
                    List<Integer> tasks = RedTaskManager.getInstance().getAvailableTaskIds("type_read", item);
                    if (tasks != null && tasks.contains(4)) {
                        reportRedEnvelopeTime();
                    }
                }
            }
            if (welfarePanel != null) {
                welfarePanel.resume(true);
            }
        }
    }

    public void reportRedEnvelopeTime() {
        // Calls within 2 seconds of the previous call are dropped. Only items that pass
        // ItemTypes.isType0 report their read time.
        if (isWithinInterval(2000)) {
            return;
        }
        if (!ItemTypes.isType0(item)) {
            return;
        }
        long useTime = RedReadTimeTracker.getInstance().computeUseTime(item.getId());
        RedTaskManager.getInstance().submitTaskReportWithDuration("type_read", item, useTime);

    }

    /**
     * lastClickTime is updated even when the call is rejected, so steady calls keep being
     * rejected. Example: calls at 0, 1500 and 3000 ms return false, true, true, because each gap
     * is 1500 ms. The very first call compares against 0 and returns false.
     */
    public boolean isWithinInterval(long interval) {
        long now = System.currentTimeMillis();
        long preClickTime = lastClickTime;
        lastClickTime = now;
        return (now - preClickTime) < interval;
    }

    public void reportReadMoreExposure() {
        // The read-more exposure is reported at most once per page, and only when the generator
        // allows and has shown the more button.
        if (!hasExposedMoreButton && getPageGenerator() != null &&
                getPageGenerator().canShowMoreBtn(item, newsDetail) &&
                getPageGenerator().showReadMore) {
            hasExposedMoreButton = true;
            BossReporter.report(activity, "boss_detail_readmore_exposure");
        }
    }

    @Override
    public void onPageProgress(final WebView webView, boolean hasError) {
        super.onPageProgress(webView, hasError);
        // Load cost is reported once, and only while the drawer is closed. It is the time since
        // the activity's onCreate, tagged with the page source and the item's ref area.
        if (drawerState < 1) {
            if (!hasReportedCost) {
                Properties properties = new PropertiesSafeWrapper();
                properties.setProperty("hasError", String.valueOf(hasError));
                properties.setProperty("dataFrom", String.valueOf(presenter.getDataFrom()));
                long startTime = detailView.activityOnCreateAt();
                properties.setProperty("cost", String.valueOf(System.currentTimeMillis() - startTime));
                properties.setProperty("from", BossPageParams.sourceTag + "_" + (item == null ? "null" : item.boss_ref_area));
                BossReporter.report(activity, "boss_detail_page_cost", properties);
                hasReportedCost = true;
            }
        }

        if (!hasError) {
            if (drawerState <= 0 && pageFormatter.getContentView() != null) {
                // Each error-free progress call with the drawer closed schedules another check
                // after 1500 ms. That repeats until reportReadMoreExposure sets
                // hasExposedMoreButton.
                pageFormatter.getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exposeMoreButton(webView);
                    }
                }, 1500);
            }
        }
    }

    private void exposeMoreButton(WebView webView) {
        if (webView == null) {
            return;
        }
        // Asks the page script to try exposing the more button. The script reports back through
        // the page, which leads to reportReadMoreExposure.
        if (!hasExposedMoreButton && getPageGenerator() != null && getPageGenerator().canShowMoreBtn(item, newsDetail)) {
            webView.loadUrl("javascript:TencentNewsScriptController.tryToExposureMoreBtn()");
        }
    }

    @Override
    public ShareManager getShareManager() {
        return shareManager;
    }

    private Subscription subscribeAudioEvents() {
        return EventBus.getInstance()
                .ofType(ZtAudioEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ZtAudioEvent>() {
                    @Override
                    public void call(ZtAudioEvent event) {
                        onAudioEvent(event);
                    }

                    public void onAudioEvent(ZtAudioEvent event) {
                        // Event type 0 shows or refreshes the floating audio controller; any other
                        // type hides it.
                        if (event.mEventType == 0) {
                            updateAudioController();
                        } else {
                            ZtAudioFloatHelper.hide(audioFloatController);
                        }
                    }
                });
    }

    private void updateAudioController() {
        // The remote float switch is checked on every call. The view is created and added to the
        // content root only once, then shown or hidden.
        if (ZtAudioFloatHelper.isFloatEnabled()) {
            if (audioFloatController == null) {
                audioFloatController = new ZtAudioFloatControllerView(activity);
                int width = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.zt_float_audio_controller_width);
                int height = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.zt_float_audio_controller_height);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.zt_float_audio_controller_bottom_margin);
                ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(audioFloatController, lp);
            }
            ZtAudioFloatHelper.show(audioFloatController);
        } else {
            ZtAudioFloatHelper.hide(audioFloatController);
        }
    }

    @Override
    public boolean canShowBottomMoreComment() {
        return true;
    }
}
