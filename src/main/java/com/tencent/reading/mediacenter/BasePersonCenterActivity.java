/*
 * Base screen for a media or person center page: a title bar over a collapsing cover header, a
 * ViewPager of pull-refresh lists, a loading state view, and follow buttons in both the cover and
 * the title bar. init runs loadData, then initViews, then bindListeners, and subclasses supply
 * data through the empty hooks such as loadData, onDataRefresh, toggleSubscribeItem, getChannelId
 * and createPlaceholderView. Scrolling in the ScrollableLinearLayout drives updateHeaderAlpha,
 * which depends on the scrollDistance that refreshHeaderLayout computes. A follow click records
 * its source, checks the network and reaches toggleSubscribe, which keeps the header buttons
 * disabled until the RssMediaManager request ends. Event-bus subscriptions end at the DESTROY
 * lifecycle event, and MrCardEvent states switch a flag that swallows every touch.
 */
package com.tencent.reading.mediacenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.mediacenter.manager.MediaCenterManager;
import com.tencent.reading.mediacenter.manager.UserCenterMediaHeadView;
import com.tencent.reading.mediacenter.manager.common.PhotoMoveAnimator;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.event.MrCardEvent;
import com.tencent.reading.mrcard.presenter.FollowGuideHelper;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.special.younglist.view.ScrollableLinearLayout;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Registers as an RssMediaChangeListener, but onRssMediaChange is empty here, so reacting to media
 * changes is left to subclasses.
 */
public class BasePersonCenterActivity extends BaseActivity implements RssMediaChangeListener {
    public static final String FROM_LIVE_VIDEO = "from_live_video";
    public static final String FROM_MEDIA_DIALOG = "from_media_dialog";
    public static final String FROM_NEWS_DETAIL = "FROM_NEWS_DETAIL";
    /**
     * Boolean extra that quitActivity puts in the result intent once a follow request has been
     * made.
     */
    public static final String IS_REFRESH = "RssMediaActivity_isRefresh";

    /**
     * One of two values of subscribeSource. toggleSubscribe turns this one into the "personHeader"
     * origin label and TITLE_BAR_SUB_CLICK into "personNavigation".
     */
    public static final int MEDIA_COVER_SUB_CLICK = 0;

    public static final String MEDIA_SHARE_BASE_URL = "http://media.example/s/MEDIANEWSLIST?refer=kb_media&chlid=";
    public static final String RSS_MEDIA_IF_FROM_SCHEMA = "RSS_MEDIA_IF_FROM_SCHEMA";
    public static final String RSS_MEDIA_IF_SYNC = "RSS_MEDIA_IF_SYNC";
    public static final String RSS_MEDIA_ITEM = "RSS_MEDIA_ITEM";
    public static final String RSS_MEDIA_LOCATED_TAB = "rss_media_located_tab";
    public static final String RSS_MEDIA_OPEN_FROM = "RSS_MEDIA_OPEN_FROM";

    public static final String RSS_MEDIA_PIC_LOC = "rss_media_pic_loc";
    public static final int TITLE_BAR_SUB_CLICK = 1;
    /**
     * Static, so every instance shares one map. getColCountByMap reads it.
     */
    private static HashMap<String, Integer> colCountMap = new HashMap<>();
    /**
     * 拦截整个界面的所有触摸事件
     */
    public boolean mCatchAllTouchEvent;
    /**
     * 空白view
     */
    private View emptyView;

    private Animation plusUpAnimation;
    protected FrameLayout rootLayout;

    protected TextView titleView;
    protected ViewPager viewPager;
    protected MediaPagerAdapter pagerAdapter;
    protected UserCenterMediaHeadView headView;
    protected MediaCenterManager mediaCenterManager;
    protected BasePersonCenterCoverView coverView;
    protected ScrollableLinearLayout scrollLayout;
    protected StatefulLoadingView loadingView;
    protected SubscribeImageAndBgView subscribeImageView;
    protected TitleBar titleBar;
    /**
     * Reflective handle cached by fixWindowAnimation so the method lookup runs at most once per
     * instance.
     */
    private Method drawDuringAnimMethod;
    protected ArrayList<GalleryPhotoPositon> photoPositions;
    private TextView plusOneView;
    public int mLocatedTab = -1;
    /**
     * Source label for reporting. It survives recreation through the saved instance state, and
     * detectSourceFromRecentTask fills it only while it is blank.
     */
    public String mFrom = "";
    private boolean hasLoaded = false;
    protected boolean needsRefresh = false;
    private boolean isInitialized = false;
    /**
     * Set by requestSubscribe whenever a request passes the network check. quitActivity then
     * returns a refresh result, and onDestroy broadcasts a status update.
     */
    private boolean shouldRefreshResult = false;
    protected boolean isLoading = false;
    /**
     * Volatile so that isFling reads the latest value written by whichever thread updates it.
     */
    protected volatile boolean flinging = false;
    private boolean hasPendingAction = false;
    protected boolean isSlidable = true;
    protected boolean isPaused = false;

    /**
     * The four values below are filled by refreshHeaderLayout: topOffset is the title bar height
     * plus the status bar height, and scrollDistance is the header cover height minus topOffset.
     */
    protected float topOffset = 0;
    protected float titleBarHeight = 0;
    protected int headerCoverHeight = 0;
    protected int scrollDistance = 0;
    protected int tabCount = 0;
    protected int defaultTab = 0;
    protected int activeTab = 0;
    /**
     * Holds one list per pager page and is indexed by the ViewPager's current item, so its order
     * must match the page order.
     */
    protected ArrayList<PullRefreshListView> listViews = new ArrayList<>();
    protected boolean isTransparent = false;
    protected boolean isTitleVisible = true;
    /**
     * Holds MEDIA_COVER_SUB_CLICK or TITLE_BAR_SUB_CLICK, whichever button was tapped last.
     */
    private int subscribeSource = 0;
    /**
     * Cleared after the first window-animation workaround on every API level except 21, where the
     * workaround repeats on each attach.
     */
    private boolean needsWindowFix = true;

    /**
     * Returns null in this class, so showPlaceholder only hides the loading view and the pager
     * unless a subclass supplies a view.
     */
    protected View createPlaceholderView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any ClassEvent stops the manager's players. The subscription is bound to DESTROY so it
        // does not outlive the activity, and events are handled on the main thread.
        EventBus.getInstance().observe(ClassEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ClassEvent>() {
            @Override
            public void call(ClassEvent classEvent) {
                onClassEvent(classEvent);
            }

            public void onClassEvent(ClassEvent event) {
                if (mediaCenterManager != null) {
                    mediaCenterManager.stopPlayers();
                }
            }
        });
        observeMrCardEvent();
    }

    /**
     * If loadData throws, the activity finishes before any view is looked up, so initViews and
     * bindListeners never run on a partly loaded page.
     */
    public void init() {
        try {
            loadData();
        } catch (Exception e) {
            finish();
            return;
        }
        initViews();
        bindListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "mFrom", which onRestoreInstanceState reads back.
        outState.putString("mFrom", mFrom);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFrom = savedInstanceState.getString("mFrom");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity first refreshes the manager's channels, then clears needsRefresh and
        // reloads data for the new intent.
        if (mediaCenterManager != null) {
            mediaCenterManager.refreshChannels(true);
        }
        needsRefresh = false;
        loadData();
    }

    protected void initViews() {
        scrollLayout = findViewById(R.id.scrollLinearLayout);

        // Max scroll stays 0 until refreshHeaderLayout has measured the cover, so the header
        // cannot move before its size is known.
        scrollLayout.setMaxScrollDistance(0);
        rootLayout = findViewById(R.id.media_center_root_layout);

        titleBar = findViewById(R.id.media_center_title_bar);
        viewPager = findViewById(R.id.media_center_viewpager);
        coverView = findViewById(R.id.media_center_header_view);

        initCenterView();
        loadingView = findViewById(R.id.media_center_state);
        // Turns off the loading delay so the initial state is shown at once.
        loadingView.setNeedLoadingDelay(false);
        loadingView.setStatus(3);

        titleBar.initStyle();
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.media_center_title_text_color));
        titleBar.setLeftIconColor(R.color.title_bar_back_icon_color_white);
        titleBar.setRightIconColor(R.color.title_bar_share_icon_color_white);
        titleBar.getTitleTextView().setBackgroundColor(0);
        // headView must exist before its focus image and title view are read. It goes into the
        // title bar's second container, which stays invisible until updateHeaderAlpha reveals it.
        createHeadView();
        subscribeImageView = headView.getPersionFocusImageView();
        subscribeImageView.setVisibility(View.VISIBLE);
        titleBar.getSecondContainer().setVisibility(View.INVISIBLE);
        titleView = headView.getTitleView();
        setupTitleTextSize();
        titleBar.getSecondContainer().addView(headView);

        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    /**
     * Factory hook, so subclasses can supply a different head view before initViews reads from it.
     */
    protected void createHeadView() {
        headView = new UserCenterMediaHeadView(this);
    }

    protected void setupTitleTextSize() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.getInstance().getResources().getDimension(R.dimen.media_center_name_size));
    }

    public void initCenterView() {
        coverView.initHeaderView();
        coverView.initBackground();
        coverView.initFocusView();
    }

    @Override
    public void quitActivity() {
        // -1 is Activity.RESULT_OK. The caller gets IS_REFRESH only when a follow request was made
        // during this visit.
        if (shouldRefreshResult) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_REFRESH, true);
            intent.putExtras(bundle);
            setResult(-1, intent);
        }
        super.quitActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onDataRefresh();
        if (mediaCenterManager != null) {
            mediaCenterManager.onPause();
        }
    }

    /**
     * Runs only while mFrom is blank. It asks for the two most recent tasks, including excluded
     * ones (flag 1), and resolves the base intent of the second one, the task before this one. If
     * that task's package is one of two known packages, mFrom gets the matching label; otherwise
     * mFrom stays blank.
     */
    protected void detectSourceFromRecentTask() {
        if (this.mFrom == null || this.mFrom.trim().length() <= 0) {
            PackageManager pm = getPackageManager();
            List<ActivityManager.RecentTaskInfo> recentTasks = ((ActivityManager) getSystemService("activity")).getRecentTasks(2, 1);
            if (recentTasks != null && recentTasks.size() >= 2) {
                ResolveInfo resolveActivity = pm.resolveActivity(recentTasks.get(1).baseIntent, 0);
                if (resolveActivity != null) {
                    String packageName = resolveActivity.activityInfo.packageName;
                    if (packageName != null && packageName.trim().length() > 0) {
                        if ("com.tencent.mm".equals(packageName)) {
                            this.mFrom = "weixin";
                        } else if ("com.tencent.mobileqq".equals(packageName)) {
                            this.mFrom = "mobileQQPush";
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the state to 0 when not followed, 1 when followed, and 2 when followed with via equal
     * to 2. For example, (true, 2) gives 2, (true, 0) gives 1, and (false, 2) gives 0. When
     * coverView is null, neither the cover nor the title-bar button is updated.
     */
    protected void updateSubscribeState(boolean subscribe, int via) {
        int focusState = subscribe ? 1 : 0;
        if (focusState == 1 && via == 2) {
            focusState++;
        }
        if (coverView != null) {
            setFocusState(focusState);
            subscribeImageView.setSubscribedState(subscribe, focusState);
        }
    }

    protected void setFocusState(int val) {
        coverView.getPersonFocusView().setSubscribedState(val != 0, val);
    }

    /**
     * Wires the back button to quitActivity, a tap on the title text to scrolling the header to
     * the top, and both follow buttons to requestSubscribe with their own source.
     */
    protected void bindListeners() {
        setScrollListener();
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        titleBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollLayout != null) {
                    scrollLayout.scrollToTop();
                }
            }
        });
        coverView.getPersonFocusView().setSubscribeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeSource = MEDIA_COVER_SUB_CLICK;
                requestSubscribe();
            }
        });
        if (subscribeImageView != null) {
            subscribeImageView.setSubscribeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coverView.getFocusContainer().performClick();
                }
            });
            // This title-bar handler records TITLE_BAR_SUB_CLICK, so toggleSubscribe labels the
            // origin as navigation and shows no follow guide.
            subscribeImageView.setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    subscribeSource = TITLE_BAR_SUB_CLICK;
                    requestSubscribe();
                }
            });
        }
    }

    protected void setScrollListener() {
        scrollLayout.setOnScrollListener(new ScrollableLinearLayout.ScrollListener() {
            @Override
            public boolean canScrollUp() {
                // The header can keep scrolling up until scrollY reaches the max distance set by
                // refreshHeaderLayout.
                return scrollLayout.getScrollY() < scrollLayout.getMaxScrollDistance();
            }

            // The header may scroll back down only when it is already scrolled and the current
            // page's list is at its very top. List type -1 blocks this. A missing list, adapter or
            // child allows it. Any type other than 0 or 1 allows it whenever scrollY is above 0.
            // For example, with scrollY 120, first visible position 0 and the first child's top
            // equal to the padding top, the result is true; with a list scrolled past its first
            // row, the result is false.
            @Override
            public boolean canScrollDown() {
                boolean z = true;
                boolean z2 = scrollLayout.getScrollY() > 0;
                if (z2) {
                    int listType = getListType();
                    if (listType == -1) {
                        return false;
                    }
                    if (listType == 0) {
                        ListView listView = getListView();
                        if (listView == null) {
                            return true;
                        }
                        if (listView.getAdapter() == null) {
                            return true;
                        }
                        if (listView.getChildCount() == 0) {
                            return true;
                        }
                        View childAt = listView.getChildAt(0);
                        if (listView.getFirstVisiblePosition() != 0 || childAt.getTop() != listView.getPaddingTop()) {
                            z = false;
                        }
                        return z;
                    } else if (listType != 1) {
                        return z2;
                    } else {
                        RecyclerView recyclerView = getRecyclerView();
                        if (recyclerView == null) {
                            return true;
                        }
                        if (recyclerView.getAdapter() == null) {
                            return true;
                        }
                        if (recyclerView.getChildCount() == 0) {
                            return true;
                        }
                        // For RecyclerView only the first child's top is compared with the
                        // padding; the adapter position is not checked.
                        if (recyclerView.getChildAt(0).getTop() != recyclerView.getPaddingTop()) {
                            z = false;
                        }
                        return z;
                    }
                }
                return z2;
            }

            @Override
            public ListView getListView() {
                if (CollectionUtils.isEmpty(listViews)) {
                    return null;
                }
                // Uses the pager's current index directly, which relies on listViews holding one
                // entry per page.
                return listViews.get(viewPager.getCurrentItem());
            }

            @Override
            public RecyclerView getRecyclerView() {
                // Because this returns null, a list type of 1 lets the header scroll down whenever
                // scrollY is above 0.
                return null;
            }

            @Override
            public ViewPager getViewPager() {
                return viewPager;
            }

            @Override
            public void onScrollChanged(int topDistance) {
                // Converts pixels into a fraction of the collapse range. For example, topDistance
                // 150 with scrollDistance 300 gives 0.5.
                float a = ((float) topDistance) / scrollDistance;
                updateHeaderAlpha(a, (float) topDistance);
            }

            @Override
            public int getListType() {
                return getListViewOrRecyleViewType();
            }
        });
    }

    /**
     * With no network it only shows a warning toast and changes nothing. Otherwise the result flag
     * is set as soon as the request is issued, whether or not it later succeeds.
     */
    private void requestSubscribe() {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        doSubscribe();
        shouldRefreshResult = true;
    }

    /**
     * Below the collapse threshold, the compact header stays hidden, the cover's related views get
     * the rate 1 - a (0.5 for a equal to 0.5), and the title bar stays transparent. At or past the
     * threshold, the rate is 0 and the compact header in the title bar is shown.
     */
    protected void updateHeaderAlpha(float a, float topDistance) {
        if (topDistance < ((float) scrollDistance)) {
            titleBar.getSecondContainer().setVisibility(View.INVISIBLE);
            coverView.setRelatedViewsTransparentRate(1.0f - a);
            titleBar.setBackgroundColor(0);
            return;
        }
        coverView.setRelatedViewsTransparentRate(0.0f);
        titleBar.getSecondContainer().setVisibility(View.VISIBLE);
    }

    public void startLoginActivity(int LoginFrom, int LoginCode) {
        Intent intent = new Intent();
        // The outcome arrives in onActivityResult with LoginCode.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, LoginFloatDialogActivity.class);
        intent.putExtra("com.tencent.reading.login_from", LoginFrom);
        startActivityForResult(intent, LoginCode);
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mediaCenterManager != null) {
            this.mediaCenterManager.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Refreshes channels on the way out. When a follow request was made, a local broadcast
        // with action "update_subscrib_status" carries getChannelId so other screens can update.
        if (mediaCenterManager != null) {
            mediaCenterManager.refreshChannels(true);
        }
        if (shouldRefreshResult) {
            Intent intent = new Intent();
            intent.setAction("update_subscrib_status");
            intent.putExtra("rssChlid", getChannelId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    public void notifyMediaCenterShowList1() {
    }

    public void notifyMediaCenterFail() {
    }

    /**
     * Does nothing until mediaCenterManager exists, and it needs a measured coverView. For
     * example, a title bar of 144px and a status bar of 72px give topOffset 216. A cover height of
     * 600 then gives scrollDistance 384. A measured cover of 700 with a shown tab bar of 108 gives
     * a max scroll of 700 - (108 + 216) = 376.
     */
    protected void refreshHeaderLayout(boolean show) {
        if (mediaCenterManager != null) {
            listViews.clear();
            listViews.addAll(mediaCenterManager.getPullRefreshListViews());
            titleBarHeight = getResources().getDimension(R.dimen.titlebar_layout_height);
            float tabBarHeight = show ? getResources().getDimension(R.dimen.media_center_cover_viewpager_bar_height) : 0.0f;
            topOffset = titleBarHeight + ImmersiveUtils.statusBarHeight;
            headerCoverHeight = coverView.getHeaderCoverHeight();
            scrollDistance = headerCoverHeight - ((int) topOffset);
            scrollLayout.setMaxScrollDistance(coverView.getMeasuredHeight() - ((int) (tabBarHeight + topOffset)));
        }
    }

    protected void loadData() {
    }

    protected void onDataRefresh() {
    }

    protected void selectFirstTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Requires mediaCenterManager to be set, because the channel names come from it. It then syncs
     * the cover's page index and active tab with activeTab and attaches the pager.
     */
    protected void bindCoverView() {
        coverView.setHasPage(mediaCenterManager.getChannelNames());
        coverView.setPageIndex(activeTab);
        coverView.setActive(activeTab);
        coverView.bindPager(viewPager);
    }

    /**
     * Shows or hides the tab bar of the page's lists, which sits in the cover.
     */
    protected void setTabBarVisible(boolean visible) {
        if (coverView != null) {
            coverView.setCoverExpanded(!visible);
        }
    }

    /**
     * Hides the loading view and the pager, then places the placeholder below the cover. With a
     * tab, the top margin is the cover height minus 36dp, which overlaps the cover by that much.
     */
    protected void showPlaceholder(boolean withTab) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
        if (emptyView == null) {
            emptyView = createPlaceholderView();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (coverView != null) {
            int px = withTab ? DisplayUtils.dpToPx(36) : 0;
            params.topMargin = coverView.getHeight() - px;
        }
        if (emptyView != null) {
            emptyView.setLayoutParams(params);
            // The view is removed before it is added because ViewGroup.addView throws if the child
            // already has a parent, so repeated calls stay legal.
            rootLayout.removeView(emptyView);
            rootLayout.addView(emptyView, params);
        }
    }

    protected void onSubscribeStateChanged(int accountType, boolean subscribe) {
    }

    /**
     * Both follow buttons are switched together. toggleSubscribe disables them for the duration of
     * a request.
     */
    protected void setHeaderEnabled(boolean value) {
        coverView.getPersonFocusView().setEnabled(value);
        subscribeImageView.setEnabled(value);
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sliding is enabled in portrait and disabled in every other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Sliding is updated before the superclass handles the configuration change.
            disableSlide(false);
        } else {
            disableSlide(true);
        }
        super.onConfigurationChanged(newConfig);
    }
    public boolean isFling() {
        return flinging;
    }

    /**
     * Tells canScrollDown which list kind to test: 0 means ListView, 1 means RecyclerView, and -1
     * blocks the header from scrolling down.
     */
    public int getListViewOrRecyleViewType() {
        return 0;
    }
    /**
     * A null key or a missing key gives 0, and negative stored counts are clamped to 0. For
     * example, a stored -3 returns 0.
     */
    public static int getColCountByMap(String key) {
        int count = 0;
        if (!(key == null || colCountMap == null || !colCountMap.containsKey(key))) {
            count = colCountMap.get(key).intValue();
        }
        if (count < 0) {
            return 0;
        }
        return count;
    }

    /**
     * The "+1" view and its animation are built once and reused. At the end of each run the view
     * is hidden again. The top margin subtracts the status bar height; for example, top 500 with a
     * 72px status bar gives a margin of 428.
     */
    public void ShowAdditionAnimation(int left, int top) {
        if (this.plusOneView == null) {
            this.plusOneView = new TextView(this);
            this.plusOneView.setText("+1");
            this.plusOneView.setTextColor(Color.parseColor("#ff0000"));
            this.plusOneView.setTextSize(18.0f);
            this.plusOneView.setVisibility(View.GONE);
            this.rootLayout.addView(this.plusOneView);
            this.plusUpAnimation = AnimationUtils.loadAnimation(this, R.anim.plus_up);
            this.plusUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    plusOneView.setVisibility(View.GONE);
                }
            });
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top - DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
        this.plusOneView.setLayoutParams(params);
        this.plusOneView.setVisibility(View.VISIBLE);
        this.plusOneView.startAnimation(this.plusUpAnimation);
    }

    /**
     * 重置封面视图的附加信息
     */
    protected void resetExtraInfo(int i) {
        // Exceptions from the cover are caught and logged, so a failure while resetting never
        // interrupts the follow flow.
        try {
            if (coverView != null) {
                coverView.setExtraInfo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to toggleSubscribeItem, which is empty here, so following does nothing unless a
     * subclass overrides it.
     */
    protected void doSubscribe() {
        toggleSubscribeItem();
    }

    /**
     * Toggles the subscription of the page's media; pages with a media item override it.
     */
    protected void toggleSubscribeItem() {
    }

    protected void showSubscribeGuide() {
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
    }

    /**
     * 切换对媒体的关注状态
     */
    protected void toggleSubscribe(final RssCatListItem item) {
        // A null item is ignored. Otherwise the origin label is set from subscribeSource, and the
        // header buttons are disabled until doOnTerminate turns them back on after completion or
        // error. The click report runs first, so it records the state before the toggle.
        if (item == null) {
            return;
        }

        if (this.subscribeSource == MEDIA_COVER_SUB_CLICK) {
            ExtraInfoHelper.setFrom(item, "personHeader");
        } else if (this.subscribeSource == TITLE_BAR_SUB_CLICK) {
            ExtraInfoHelper.setFrom(item, "personNavigation");
        }

        setHeaderEnabled(false);

        reportMediaClick(item);

        // Currently followed means this branch unfollows. A result of type 1 switches the UI to
        // not followed. An error puts the followed state back, passing the item index as via.
        if (RssMediaManager.getInstance().isItemSubscribed(item)) {

            // 取消关注
            RssMediaManager.getInstance().fetchItemsWhenReady(item, 2).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            setHeaderEnabled(true);
                            // After unfollowing ends, either way, onDataRefresh reloads the page.
                            onDataRefresh();
                        }})
                    .subscribe(new RxSubscriber() {
                        boolean received = false;

                        @Override
                        public void onNext(Object obj) {
                            handleResult((TypedResult<RssMediaChangeEvent>) obj);
                        }

                        public void handleResult(TypedResult<RssMediaChangeEvent> s) {
                            if (s.getType() == 1) {
                                setHeaderEnabled(true);
                                updateSubscribeState(false, 0);
                                resetExtraInfo(-1);
                                onSubscribeStateChanged(subscribeSource, false);
                            }
                            received = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            updateSubscribeState(true, RssMediaManager.getInstance().getItemIndex(item));
                            resetExtraInfo(1);
                            FocusTagHelper.showFocusRemovalFailureTip();
                        }
                    });
            // The action report is sent right after the request is issued, without waiting for its
            // result.
            ReportHelper.reportMediaSubscribeAction(this, item, "unsub", "media_center", mFrom);

        } else {

            // The follow guide appears only when the guide switch for 5 is open and the tap did
            // not come from the title bar.
            if (FollowGuideHelper.isFollowGuideOpen2(5) && (subscribeSource != TITLE_BAR_SUB_CLICK)) {
                showSubscribeGuide();
            }

            //关注
            RssMediaManager.getInstance().fetchItems(item, 2).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    setHeaderEnabled(true);
                }})
                    .subscribe(new RxSubscriber() {
                        boolean received = false;

                        @Override
                        public void onNext(Object obj) {
                            handleResult((TypedResult<RssMediaChangeEvent>) obj);
                        }

                        public void handleResult(TypedResult<RssMediaChangeEvent> s) {
                            if (s.getType() == 1) {
                                setHeaderEnabled(true);
                                updateSubscribeState(true, RssMediaManager.getInstance().getItemIndex(item));
                                resetExtraInfo(1);
                                onSubscribeStateChanged(subscribeSource, true);
                            }
                            received = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // received is true if any result arrived before the error. Only then
                            // is the extra info reset before the UI reverts to not followed.
                            if (received) {
                                resetExtraInfo(-1);
                            }
                            updateSubscribeState(false, 0);
                            FocusTagHelper.showFocusFailureTip();
                        }
                    });
            ReportHelper.reportMediaSubscribeAction(this, item, "sub", "media_center", mFrom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true here consumes the event before any child view or the superclass sees it.
        if (mCatchAllTouchEvent) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    private void observeMrCardEvent() {
        EventBus.getInstance().observe(MrCardEvent.class).observeOn(AndroidSchedulers.mainThread()).compose(
                bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<MrCardEvent>() {
            @Override
            public void call(MrCardEvent mrCardEvent) {
                onMrCardEvent(mrCardEvent);
            }

            public void onMrCardEvent(MrCardEvent event) {
                // Only state 0 starts swallowing touches. Every other state, including unknown
                // ones, stops it.
                if (event.state == 0) {
                    mCatchAllTouchEvent = true;
                } else if (event.state == 1) {
                    mCatchAllTouchEvent = false;
                } else if (event.state == 2) {
                    mCatchAllTouchEvent = false;
                } else {
                    mCatchAllTouchEvent = false;
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Animates the head icon from the first recorded photo position to its spot in the cover. In
     * immersive full-screen mode, the status bar height is added to the stored posY itself, so
     * each further call shifts that position again.
     */
    public void prepareOpenAnimation() {
        if (this.photoPositions != null && this.photoPositions.size() >= 1) {
            this.loadingView.setVisibility(View.GONE);
            if (isImmersiveEnabled() && isFullScreenMode()) {
                this.photoPositions.get(0).posY += ImmersiveUtils.statusBarHeight;
            }
            PhotoMoveAnimator.animateFromPositions(this.coverView.getMediaHeadIcon(), this.photoPositions.get(0), this.coverView.getIconGalleryPosition());// 打开动画
        }
    }

    /**
     * Applies only on API 18 to 23. On API 21 the flag stays set, so the workaround repeats on
     * each attach; on the other levels in range it runs once. For example, SDK 19 runs once, SDK
     * 21 runs on every attach, and SDK 24 never runs. The first call looks up the hidden method on
     * the root view's parent, caches it and invokes it, and later calls reuse the cached method.
     * Any reflection failure is logged and ignored.
     */
    private void fixWindowAnimation(View rootView) {
        if (this.needsWindowFix) {
            int i = Build.VERSION.SDK_INT;
            if (i <= 23 && i >= 18) {
                if (i != 21) {
                    this.needsWindowFix = false;
                }
                try {
                    ViewParent parent = rootView.getRootView().getParent();
                    if (this.drawDuringAnimMethod == null) {
                        this.drawDuringAnimMethod = parent.getClass().getDeclaredMethod("setDrawDuringWindowsAnimating", new Class[]{Boolean.TYPE});
                        this.drawDuringAnimMethod.setAccessible(true);
                        this.drawDuringAnimMethod.invoke(parent, new Object[]{Boolean.valueOf(true)});
                        return;
                    }
                    this.drawDuringAnimMethod.invoke(parent, new Object[]{Boolean.valueOf(true)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so it relies on needsWindowFix to limit repeats.
        fixWindowAnimation(this.rootLayout);
    }

    /**
     * Returns an empty id here, which is what onDestroy's broadcast carries unless a subclass
     * overrides this.
     */
    protected String getChannelId() {
        return "";
    }

    /**
     * 媒体号点击行为上报
     */


    protected void reportMediaClick(RssCatListItem item) {
        // The element action is "2" when the item is already followed, which means the tap will
        // unfollow, and "1" otherwise. It is sent under the "media_portrait" area with the item's
        // real media id.
        if (item == null) {
            return;
        }
        boolean subscribed = RssMediaManager.getInstance().isItemSubscribed(item);
        ElementAreaReport.create().setArea("media_portrait")
                .setAction(BossCommonParams.of(subscribed?"2":"1"))
                .setElement(BossCommentParams.of(item.getRealMediaId(),"",""))
                .send();
    }
}
