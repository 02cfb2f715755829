/*
 * Shows one media account's profile page: a header cover, a title bar with subscribe and share
 * buttons, a ViewPager of content tabs and an embedded video player. loadData reads the intent
 * extras, then on a background scheduler fills in or builds the media item and merges a disk cache
 * into it. Back on the main thread it creates a MediaRelatedLoader, and renderView streams server
 * data into the cover. On completion, notifyMediaCenterShowList1 sets up the MediaPageManager
 * pages, picks a tab and attaches the PageAdapter. The outer ScrollableLinearLayout's scroll
 * offset drives the title bar's look and decides whether the outer layout or the inner list takes
 * a drag. Event-bus subscriptions live from onResume to onPause, and the RSS media listener lives
 * from onCreate to onDestroy.
 */
package com.tencent.reading.mediacenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.bixin.MediaPageItem;
import com.tencent.reading.mediacenter.bixin.MediaPageManager;
import com.tencent.reading.mediacenter.bixin.PageAdapter;
import com.tencent.reading.mediacenter.event.MediaStickEvent;
import com.tencent.reading.mediacenter.event.MediaTabEvent;
import com.tencent.reading.mediacenter.fanslist.MediaFanStickCard;
import com.tencent.reading.mediacenter.list.MediaListPage;
import com.tencent.reading.mediacenter.manager.MeidaHeadView;
import com.tencent.reading.mediacenter.manager.info.MediaRelatedLoader;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssSubItem;
import com.tencent.reading.mrcard.presenter.MediaCardLoader;
import com.tencent.reading.mrcard.presenter.SubscribePresenter;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.special.younglist.view.ScrollableLinearLayout;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.RssMediaSyncManager;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.subscribe.SubscribeIconFontView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Implements RssMediaChangeListener so subscribe changes made elsewhere refresh this page. It also
 * implements PlayerAddListener so the shared player view is mounted into this layout, and
 * FullScreenHost, whose setIfFullScreen does nothing here.
 */
public class MediaHeartCenterActivity extends BasePersonCenterActivity implements RssMediaChangeListener, GlobalVideoPlayManager.PlayerAddListener, FullScreenHost {
    /**
     * Intent extra key that isFromNewsDetail reads to choose the open and close transitions.
     */
    public static final String FROM_NEWS_DETAIL = "FROM_NEWS_DETAIL";
    /**
     * Intent extra key for a serializable list of photo positions. When it is present,
     * hasPicLocation turns on the opening animation and the delayed list render.
     */
    public static final String RSS_MEDIA_PIC_LOC = "rss_media_pic_loc";
    /**
     * Both margins are resolved once, when the class loads, from application resources, so a later
     * configuration change does not update them.
     */
    public static final int TITLE_SECONDCONTAINER_MARGIN_LEFT = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp38);
    /**
     * Applied as the second container's right margin in createHeadView.
     */
    public static final int TITLE_SECONDCONTAINER_MARGIN_RIGHT = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp44);
    /**
     * Referrer data from the intent. bossPageVisit reads it only when inTwoTab is true and then
     * nulls it, so the referrer is reported at most once.
     */
    private Bundle bossBundle;
    private MediaFanStickCard fansStickCard;
    private GlobalVideoPlayManager globalVideoPlayManager;
    /**
     * True only when photo positions were passed and the device is not on API 21. It gates
     * prepareOpenAnimation in the first onResume and the 200 ms delay before renderListView.
     */
    private boolean hasPicLocation = false;
    /**
     * Set to true once an intro change has shown the placeholder. While it is true, canScrollUp
     * returns false, so the outer layout no longer collapses the header.
     */
    private boolean introExpanded = false;
    /**
     * Pairs a key-down with its key-up. onKeyUp swallows a release whose press this activity never
     * saw.
     */
    private boolean keyPressed;
    /**
     * Created on the main thread only after the background load finishes. Listeners that can fire
     * earlier (share, error retry, onDataRefresh) check it for null first.
     */
    private MediaRelatedLoader mediaInfoManager;
    /**
     * Starts as the intent's item or a placeholder, and renderView replaces it with the server's
     * channel info through updateRssCatListItem.
     */
    private RssCatListItem mediaItem;
    private SubscribePresenter<RssSubItem> mediaSubLoader;
    /**
     * Mirrors the last setHeaderEnabled value. A MediaTabEvent shows its guide only while this is
     * true.
     */
    private boolean pageVisible = true;
    /**
     * Null until renderListView runs, so both getCurrentMediaListPage overloads and
     * setFragmentVisible return or do nothing before the first render.
     */
    private PageAdapter pagerAdapter2;
    /**
     * Created lazily in doSubscribe and released in onDestroy. onSubscribeStateChanged skips the
     * info list while it is null.
     */
    private MediaCardLoader recommendCardPresenter;
    /**
     * Built lazily by getGuideView. If it is visible, Back dismisses it instead of leaving the
     * page.
     */
    private DefaultGuideView rightGuideView;
    private Uri schemeUri;
    /**
     * Last stick visibility received from a MediaStickEvent, after the card's isStickVisible has
     * filtered it.
     */
    private boolean stickBarVisible = false;
    private boolean fromSchema = false;
    /**
     * Both subscriptions are created in every onResume and cancelled in onPause, so events are
     * handled only while the page is in front.
     */
    private Subscription eventSubscription = null;
    private Subscription stickEventSubscription = null;
    // -1 until checked, then 1 when opened from a news detail page, 0 otherwise
    private int newsDetailState = -1;
    /**
     * Set only when the RSS_MEDIA_IF_SYNC extra is exactly "1". requestSubscribe then asks the
     * sync manager to refresh.
     */
    private boolean shouldSync = false;
    /**
     * Makes prepareOpenAnimation run on the first resume only; later resumes skip it.
     */
    boolean firstResume = true;
    /**
     * True while the header has scrolled at least scrollDistance. showGuide uses it to anchor the
     * popup on the title bar instead of the head icon.
     */
    private boolean titleBarShown = false;

    /**
     * Runs after each tab change and each stick event. It looks up the page by tabCount through
     * the index overload, which asks the adapter for that position rather than for its current
     * fragment.
     */
    public void refreshFansStickCard() {
        if (this.fansStickCard != null) {
            MediaListPage currentMediaListPage = getCurrentMediaListPage(this.tabCount);
            // The card shows only if a stick event enabled it, the
            // current page is a MediaListPage, and that page asks for the bar.
            this.fansStickCard.setVisibility(this.stickBarVisible && currentMediaListPage != null && currentMediaListPage.showStickBar() ? 0 : 8);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, and initVideoPlayer creates the player manager
        // only after init has run. registerRssListener is undone by unregisterRssListener in
        // onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_center_activity_layout);
        init();
        initVideoPlayer();
        registerRssListener();
    }

    @Override
    protected void createHeadView() {
        // Besides creating the header view, widens the title bar's second container and styles the
        // subscribe button. The cast assumes the focus view is a SubscribeIconFontView; any other
        // type would throw ClassCastException.
        this.headView = new MeidaHeadView(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleBar.getSecondContainer().getLayoutParams();
        // The second container spans the title bar up to the right margin.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.rightMargin = TITLE_SECONDCONTAINER_MARGIN_RIGHT;
        this.headView.getPersionFocusImageView().setBgRes(R.drawable.shape_list_subscribed_btn_bg, R.drawable.media_shape_unsubscribe_btn_bg);
        ((SubscribeIconFontView) this.headView.getPersionFocusImageView()).setSubBtnColor(getResources().getColor(R.color.media_title_unsubscribe_btn_color), getResources().getColor(R.color.title_subscribe_btn_color));
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.fansStickCard = (MediaFanStickCard) findViewById(R.id.media_center_stick_bar);
        // View.setBackground exists only from API 16, so older devices use the deprecated setter.
        // -1 is opaque white (0xFFFFFFFF).
        if (Build.VERSION.SDK_INT < 16) {
            this.viewPager.setBackgroundDrawable(new ColorDrawable(-1));
        } else {
            this.viewPager.setBackground(new ColorDrawable(-1));
        }
        this.titleBar.setupSecondContainer();
        this.titleBar.setupTitleStyle();
        // -1 sets the title text to opaque white.
        this.titleView.setTextColor(-1);
        this.titleBar.setBackgroundResource(R.drawable.media_center_titlebar_bg);
    }

    @Override
    protected void loadData() {
        // Extras are read on the calling thread. Only loadFromIntent, which can read a cache file,
        // is moved onto the "mhca" scheduler below.
        final Intent intent = getIntent();
        if (intent != null) {
            this.bossBundle = intent.getBundleExtra("boss_bundle");
            this.mediaItem = (RssCatListItem) intent.getParcelableExtra("RSS_MEDIA_ITEM");
            this.mFrom = intent.getStringExtra("RSS_MEDIA_OPEN_FROM");
            this.mLocatedTab = intent.getIntExtra("rss_media_located_tab", -1);
            this.fromSchema = intent.getBooleanExtra("RSS_MEDIA_IF_FROM_SCHEMA", false);
            this.schemeUri = (Uri) intent.getParcelableExtra("scheme_param");
            // A missing item is only reported here. loadFromIntent later builds a placeholder from
            // the data URI.
            if (this.mediaItem == null) {
                BossReporter.report(this, this.mFrom, "rsscatlistitemisnull");
            }
            // A wrong extra type throws ClassCastException here. It is swallowed and
            // photoPositions keeps its earlier value.
            try {
                this.photoPositions = (ArrayList) intent.getSerializableExtra(RSS_MEDIA_PIC_LOC);
            } catch (Exception e) {
            }
            // API 21 is excluded, so devices on that level never take the picture-location path,
            // even when positions were passed.
            if (this.photoPositions != null && Build.VERSION.SDK_INT != 21) {
                this.hasPicLocation = true;
            }
            if ("1".equals(intent.getStringExtra("RSS_MEDIA_IF_SYNC"))) {
                this.shouldSync = true;
            }
            // Without an item the page is treated as another user's page. Otherwise GuestInfoUtil
            // decides. isSlidable later becomes the "guest"/"my" tab report value and the item's
            // isFromGuest flag.
            this.isSlidable = this.mediaItem == null || GuestInfoUtil.isOtherUser(this.mediaItem.getChlid(), this.mediaItem.getCoral_uid(), this.mediaItem.getUin());
        }
        // A deep-link open forces a refresh. Two specific from values, matched ignoring case, each
        // send their own launch-source report, and any other value sends none.
        if (this.fromSchema) {
            this.needsRefresh = true;
            detectSourceFromRecentTask();
            if (!StringUtils.isEmpty((CharSequence) this.mFrom)) {
                if ("mobileQQPush".equalsIgnoreCase(this.mFrom)) {
                    BossReporter.report(this, "boss_app_start_from_qq");
                } else if ("weixin".equalsIgnoreCase(this.mFrom)) {
                    BossReporter.report(this, "boss_app_start_from_mm");
                }
            }
        }
        // defer delays loadFromIntent until subscription, so it runs on the scheduler thread
        // rather than here. Observable.just then emits mediaItem as it stands after the load,
        // which is never null at that point because loadFromIntent builds a placeholder.
        Observable.defer(new Func0<Observable<RssCatListItem>>() {
            @Override
            public Observable<RssCatListItem> call() {
                MediaHeartCenterActivity.this.loadFromIntent(intent);
                return Observable.just(MediaHeartCenterActivity.this.mediaItem);
            }
        }).subscribeOn(SchedulerFactory.getScheduler("mhca")).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RssCatListItem>() {
            @Override
            public void call(RssCatListItem rssCatListItem) {
                // The loader must exist before updateSelfFlag, onDataRefresh and renderView run,
                // because each of them reads mediaInfoManager. The openid comes from the loaded
                // item, and is empty when the item has none.
                String openid = MediaHeartCenterActivity.this.getOpenid();
                MediaHeartCenterActivity.this.mediaInfoManager = new MediaRelatedLoader(MediaHeartCenterActivity.this, MediaHeartCenterActivity.this.mediaItem, openid);
                if (MediaHeartCenterActivity.this.fromSchema) {
                    MediaHeartCenterActivity.this.mediaInfoManager.setUri(MediaHeartCenterActivity.this.schemeUri);
                }
                MediaHeartCenterActivity.this.updateSelfFlag();
                MediaHeartCenterActivity.this.onDataRefresh();
                MediaHeartCenterActivity.this.renderView();
            }
        });
        // Runs right away, without waiting for the background load above.
        requestSubscribe();
    }

    private void requestSubscribe() {
        if (this.shouldSync) {
            RssMediaSyncManager.getInstance().refresh();
        }
    }

    public void renderView() {
        // Bound until DESTROY, so no callback touches views after the activity is destroyed. It is
        // also called again by the error-layout click to retry.
        this.mediaInfoManager.loadMediaData().compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RssSubItem>() {
            @Override
            public void onCompleted() {
                // isTitleVisible permits the intro listener to show the placeholder. The list is
                // built next from the item that onNext may have replaced.
                MediaHeartCenterActivity.this.isTitleVisible = true;
                MediaHeartCenterActivity.this.notifyMediaCenterShowList1();
                // The cover gets the whole item last, after onNext has already given it the
                // cluster info.
                MediaHeartCenterActivity.this.coverView.setData((Object) MediaHeartCenterActivity.this.mediaItem);
            }

            @Override
            public void onError(Throwable th) {
                // Failure hides the title state and shows the error layout. The cover still gets
                // whatever item is held, so the cached or placeholder fields stay visible.
                MediaHeartCenterActivity.this.isTitleVisible = false;
                MediaHeartCenterActivity.this.notifyMediaCenterFail();
                MediaHeartCenterActivity.this.coverView.setData((Object) MediaHeartCenterActivity.this.mediaItem);
                // The no-network warning appears only when the device is offline. Other errors
                // show just the error layout.
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    TipsToaster.getInstance().showWarningAlt(MediaHeartCenterActivity.this.getString(R.string.string_http_data_nonet));
                }
            }

            @Override
            public void onNext(RssSubItem rssSubItem) {
                handleSubItem(rssSubItem);
            }

            public void handleSubItem(RssSubItem rssSubItem) {
                // Each emitted item updates the cover first. When it carries channel info, that
                // object replaces mediaItem outright; fields are not merged.
                MediaHeartCenterActivity.this.coverView.setData(rssSubItem.getClusterInfo());
                if (rssSubItem.getChannelInfo() != null) {
                    MediaHeartCenterActivity.this.updateRssCatListItem(rssSubItem.getChannelInfo());
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Each bind method attaches one listener. setScrollListener does nothing when scrollLayout
        // is null.
        super.bindListeners();
        bindPageChangeListener();
        bindErrorClickListener();
        bindShareListener();
        bindIntroListener();
        bindTitleClickListener();
        setScrollListener();
    }

    @Override
    protected void setupTitleTextSize() {
        // Pixels, matching the pixel value from getDimension.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.getInstance().getResources().getDimension(R.dimen.dp12));
    }

    private void bindTitleClickListener() {
        // A tap scrolls the outer layout back to the top. The click report fires only when the
        // second container is VISIBLE, which updateHeaderAlpha sets once the header is scrolled
        // past scrollDistance.
        this.titleBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaHeartCenterActivity.this.scrollLayout != null) {
                    MediaHeartCenterActivity.this.scrollLayout.scrollToTop();
                }
                if (MediaHeartCenterActivity.this.titleBar.getSecondContainer().getVisibility() == View.VISIBLE) {
                    SubscriptionReporter.create(MediaHeartCenterActivity.this).setEvent("boss_cppage_cp_click").build().report();
                }
            }
        });
    }

    private void bindIntroListener() {
        // onIntroExpanded is handled as a fold-up change. With foldUp true, the placeholder
        // appears when MediaPageManager has no pages. With foldUp false, it appears again only if
        // a placeholder was already shown. Both cases also need isTitleVisible. Example: no pages
        // and title visible lead to showPlaceholder(true) and introExpanded = true.
        this.coverView.setOnIntroExpandListener(new BasePersonCenterCoverView.IntroExpandListener() {
            @Override
            public void onIntroExpanded() {
                onIntroChanged(true);
            }

            @Override
            public void onIntroChanged(boolean foldUp) {
                // The cover's height changed, so scroll limits are recomputed. The tab bar height
                // is always included here.
                MediaHeartCenterActivity.this.refreshHeaderLayout(true);
                boolean z = MediaHeartCenterActivity.this.introExpanded;
                if (foldUp) {
                    z = !MediaPageManager.getInstance().hasPages();
                }
                if (z && MediaHeartCenterActivity.this.isTitleVisible) {
                    MediaHeartCenterActivity.this.showPlaceholder(true);
                    MediaHeartCenterActivity.this.introExpanded = true;
                }
            }
        });
    }

    private void bindShareListener() {
        // Builds the share payload from the loader's item, which carries the latest server data,
        // not from mediaItem. Nothing happens before the loader exists or when it has no item.
        this.titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RssCatListItem mediaItem;
                if (MediaHeartCenterActivity.this.mediaInfoManager != null && (mediaItem = MediaHeartCenterActivity.this.mediaInfoManager.getItem()) != null) {
                    String str = null;
                    String iconUrl = mediaItem.getIcon();
                    // A one-element array holding the icon URL, or null when the item has no icon.
                    // The same array feeds both image setters below.
                    String[] strArr = new String[1];
                    if (iconUrl != null) {
                        str = iconUrl;
                    }
                    strArr[0] = str;
                    String title = StringUtils.nullToEmpty(mediaItem.getChlname());
                    String bstract = StringUtils.nullToEmpty(mediaItem.getDesc());
                    String id = StringUtils.nullToEmpty(mediaItem.getChlid());
                    // The media_share_info format string receives the channel name, which is empty
                    // when the item has none.
                    String title2 = String.format(MediaHeartCenterActivity.this.getResources().getString(R.string.media_share_info), title);
                    Item item = new Item();
                    // The share link carries the channel id as its chlid value. An empty id still
                    // produces a link.
                    item.url = "http://share.example/s/MEDIANEWSLIST?refer=kb_media&chlid=" + id;
                    item.bstract = bstract;
                    // Appending an empty string leaves the formatted title unchanged.
                    item.title = title2 + "";
                    item.chlid = id;
                    item.chlname = title;
                    // The report option is enabled only when disableReport is 0.
                    MediaHeartCenterActivity.this.getShareManager().setReportMedia(mediaItem.disableReport == 0);
                    MediaHeartCenterActivity.this.getShareManager().setNewsItem(item);
                    MediaHeartCenterActivity.this.getShareManager().setImageWeiXinQQUrls(strArr);
                    MediaHeartCenterActivity.this.getShareManager().setImageWeiBoQZoneUrls(strArr);
                    MediaHeartCenterActivity.this.getShareManager().setBossParams("media_portrait", BossCommentParams.create("3dot", ""));
                    MediaHeartCenterActivity.this.getShareManager().showShareList(MediaHeartCenterActivity.this, 124);
                    // Two reports go out per share: one through ReportHelper, and one element-area
                    // report tagged with the real media id.
                    ReportHelper.reportMediaShare(MediaHeartCenterActivity.this, mediaItem.getRealMediaId());
                    ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.getAction()).setElement(BossCommentParams.create("3dot", "")).withParam("media_id", mediaItem.getRealMediaId()).send();
                }
            }
        });
    }

    private void bindErrorClickListener() {
        // Retry happens only once the loader exists. A failure before it was created makes the
        // error layout ignore taps.
        this.loadingView.setOnErrorLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaHeartCenterActivity.this.mediaInfoManager != null) {
                    MediaHeartCenterActivity.this.loadingView.setStatus(3);
                    MediaHeartCenterActivity.this.renderView();
                }
            }
        });
    }

    private void bindPageChangeListener() {
        // Scroll offsets and scroll states are forwarded to the cover unchanged. The state call
        // also receives the tab index.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MediaHeartCenterActivity.this.coverView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // tabCount must be updated first, because the video view, refreshFansStickCard and
                // the tab report below all read the new index.
                MediaHeartCenterActivity.this.tabCount = position;
                if (MediaHeartCenterActivity.this.globalVideoPlayManager != null && MediaHeartCenterActivity.this.globalVideoPlayManager.getVideoView() != null) {
                    MediaHeartCenterActivity.this.globalVideoPlayManager.getVideoView().setCurrentShowChannel(MediaHeartCenterActivity.this.tabCount);
                }
                // Slide stays enabled only on the first tab. onConfigurationChanged also toggles
                // it, and whichever call runs last wins.
                if (position == 0) {
                    MediaHeartCenterActivity.this.disableSlide(false);
                } else {
                    MediaHeartCenterActivity.this.disableSlide(true);
                }
                MediaHeartCenterActivity.this.coverView.setCurrentTab(position);
                MediaHeartCenterActivity.this.refreshFansStickCard();
                MediaHeartCenterActivity.this.reportTabShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MediaHeartCenterActivity.this.coverView.onPageScrollState(state, MediaHeartCenterActivity.this.tabCount);
            }
        });
    }

    private void reportTabShow(int tabCount) {
        // Nothing is reported without an item or when the index has no page type. A vip type above
        // 0 reports as "media_vip", and isSlidable picks "guest" over "my".
        if (this.mediaItem != null) {
            MediaPageItem pageType = MediaPageManager.getInstance().getPageType(tabCount);
            if (pageType != null) {
                String str = pageType.getType();
                ReportHelper.reportMediaTabShow(this, this.mediaItem.getVipTypeInt() > 0 ? "media_vip" : "media", str, this.mediaItem.getRealMediaId(), this.isSlidable ? "guest" : "my");
            }
        }
    }

    private void registerRssListener() {
        RssMediaManager.getInstance().addListener(this);
    }

    @Override
    protected void setHeaderEnabled(boolean isEnabled) {
        super.setHeaderEnabled(isEnabled);
        this.pageVisible = isEnabled;
    }

    private void unregisterRssListener() {
        RssMediaManager.getInstance().removeListener(this);
    }

    private void updateSelfFlag() {
        // Stores in isPaused whether this is the user's own media. The loader decides when it
        // exists; otherwise the flag is the inverse of isSlidable. When true, the subscribe button
        // is hidden and the cover is told through setIsSelf.
        if (this.mediaInfoManager != null) {
            this.isPaused = this.mediaInfoManager.isSelfMedia();
        } else {
            this.isPaused = !this.isSlidable;
        }
        if (this.isPaused) {
            this.subscribeImageView.setVisibility(View.GONE);
            this.coverView.setIsSelf();
        }
    }

    @Override
    public void notifyMediaCenterFail() {
        if (this.loadingView != null) {
            this.loadingView.setStatus(2);
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyMediaCenterShowList1() {
        // isLoading makes this run once: the first call sets it, and later completions, such as a
        // retry after an error, skip the whole setup.
        if (!this.isLoading) {
            if (this.mediaItem != null) {
                // Header icon info comes from the item: icon URL with a default drawable, flex
                // icon, vip level and an ellipsized name.
                this.headView.setHeadIconInfo(HeadIconUrlBuilder.from(this.mediaItem.getIcon()).setDefaultIcon(R.drawable.comment_wemedia_head).setFlexIcon(this.mediaItem.getFlex_icon()).setVipLevel(this.mediaItem.getVipLevel()).setNickName(this.headView.ellipsizeTitle(this.mediaItem.getChlname())).build());
            }
            this.isLoading = true;
            if (this.mediaItem != null) {
                // The page manager must be set up before selectFirstTab (indexOfType),
                // bindCoverView (getTitles) and renderListView. isTransparent records whether
                // pages exist and later tells refreshHeaderLayout to include the tab bar height.
                MediaPageManager.getInstance().init(MediaPageInfo.newBuilder().setMediaItem(this.mediaItem).build());
                this.isTransparent = MediaPageManager.getInstance().hasPages();
            }
            selectFirstTab();
            bindCoverView();
            // With a picture location, the list is rendered 200 ms later on the UI thread;
            // otherwise it is rendered at once.
            if (this.hasPicLocation) {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        MediaHeartCenterActivity.this.renderListView();
                    }
                }, 200L);
            } else {
                renderListView();
            }
        }
    }

    @Override
    protected void bossPageVisit(boolean inTwoTab) {
        // The whole visit report is skipped when ScrollVideoLayoutUtil.isDarkModeSupported returns
        // true. Otherwise every visit sends a report, with referrer fields filled at most once.
        boolean isInCarDrivingMode = ScrollVideoLayoutUtil.isDarkModeSupported(this);
        if (!isInCarDrivingMode) {
            String chlid = "";
            HashMap<String, String> extras = null;
            String area = "";
            ElementInfoWrapper element = null;
            if (this.bossBundle != null && inTwoTab) {
                area = this.bossBundle.getString("boss_ref_area", "");
                element = (ElementInfoWrapper) this.bossBundle.getParcelable("boss_ref_element");
                // A wrong extras type is logged and extras stays null. The bundle is still cleared
                // afterwards.
                try {
                    extras = (HashMap) this.bossBundle.getSerializable("boss_extras");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.bossBundle = null;
            }
            ElementClickReport withStatus = ElementClickReport.create().withStatus(inTwoTab);
            if (this.mediaItem != null) {
                chlid = this.mediaItem.getRealMediaId();
            }
            // Identity "4" is sent with the real media id, or an empty id when there is no item.
            withStatus.setIdentity("4", chlid).setRefArea(area).setRefElement(element).withParams(extras).send();
        }
    }

    @Override
    protected void bindCoverView() {
        // Passes the page titles and the chosen activeTab to the cover before binding it to the
        // pager.
        this.coverView.setHasPage(MediaPageManager.getInstance().getTitles());
        this.coverView.setCurrentTab(this.activeTab);
        this.coverView.setActive(this.activeTab);
        this.coverView.bindViewPager(this.viewPager);
    }

    public void renderListView() {
        // Checks isFinishing because the delayed path can run after the activity started closing.
        // Each call creates a new adapter.
        if (!isFinishing()) {
            this.globalVideoPlayManager.ensurePlayerView();
            this.pagerAdapter2 = new PageAdapter(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter2);
            // Keeps up to four pages on each side of the current one alive.
            this.viewPager.setOffscreenPageLimit(4);
            // The adapter must be set before setCurrentItem can move the pager to the tab chosen
            // in selectFirstTab.
            this.viewPager.setCurrentItem(this.activeTab);
            refreshHeaderLayout(this.isTransparent);
            // defaultTab holds the page count.
            this.defaultTab = this.pagerAdapter2.getCount();
            this.loadingView.setVisibility(View.GONE);
            this.pagerAdapter2.notifyDataSetChanged();
        }
    }

    private String getOpenid() {
        // Returns an empty string when there is no item.
        return this.mediaItem != null ? this.mediaItem.getOpenid() : "";
    }

    @Override
    protected String getChannelId() {
        return this.mediaItem != null ? this.mediaItem.getChlid() : "";
    }

    private void loadFromIntent(Intent intent) {
        // Runs on the background scheduler. A null item becomes a placeholder marked empty, built
        // from the data URI's id, name, uin and from query values. A missing query value gives
        // null, and without a URI the fields are empty strings.
        if (this.mediaItem == null) {
            // No item was passed: build a placeholder from the deep link query
            String chlid = "";
            String mediaName;
            String mediaUin;
            Uri uri;
            if (intent != null && (uri = intent.getData()) != null) {
                chlid = uri.getQueryParameter("id");
                mediaName = uri.getQueryParameter("name");
                mediaUin = uri.getQueryParameter("uin");
                // Replaces the intent's RSS_MEDIA_OPEN_FROM value, even with null when the URI has
                // no from parameter.
                this.mFrom = uri.getQueryParameter("from");
                this.needsRefresh = true;
            } else {
                mediaName = "";
                mediaUin = "";
            }
            this.mediaItem = new RssCatListItem();
            this.mediaItem.setChlid(chlid);
            this.mediaItem.setChlname(mediaName);
            this.mediaItem.setUin(mediaUin);
            this.mediaItem.setEmpty(true);
        }
        // The cache fills only fields that are still empty. Guest and source flags are then
        // written into a local ExtraInfo, created if it is missing.
        mergeMediaItem(readCachedMediaItem());
        if (this.mediaItem.mLocalExtraInfo == null) {
            this.mediaItem.mLocalExtraInfo = new ExtraInfo();
        }
        this.mediaItem.mLocalExtraInfo.isFromGuest = this.isSlidable;
        this.mediaItem.mLocalExtraInfo.startFrom = this.mFrom;
    }

    private RssCatListItem readCachedMediaItem() {
        // The cache path is rssMediaDir + chlid + openid + "header"; for chlid "123" and openid
        // "abc" it ends in "123abcheader". A null id becomes the text "null" in the path. Any
        // exception is logged and null is returned.
        RssCatListItem loadFromFile = null;
        try {
            File file = new File(AppDirs.rssMediaDir + this.mediaItem.getChlid() + this.mediaItem.getOpenid() + "header");
            // Reads only when the file resolves inside the media directory and exists.
            if (isInMediaDir(file) && file.exists()) {
                loadFromFile = (RssCatListItem) FileUtils.readObject(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadFromFile;
    }

    private boolean isInMediaDir(File file) throws java.io.IOException {
        // Compares canonical parent directories. An id containing separators or ".." that moves
        // the file into another directory fails the check. The IOException from canonicalization
        // reaches the caller's catch.
        File expectedDir = new File(AppDirs.rssMediaDir + "header").getCanonicalFile().getParentFile();
        File actualDir = file.getCanonicalFile().getParentFile();
        return expectedDir != null && expectedDir.equals(actualDir);
    }

    private void mergeMediaItem(RssCatListItem cache) {
        // Values already on the item win. Only empty fields take the cached value, and nothing
        // happens when there is no cache.
        if (cache != null && this.mediaItem != null) {
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getChlname())) {
                this.mediaItem.setChlname(cache.getChlname());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getWechat())) {
                this.mediaItem.setWechat(cache.getWechat());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getIcon())) {
                this.mediaItem.setIcon(cache.getIcon());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getSubCount())) {
                this.mediaItem.setSubCount(cache.getSubCount());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getReadCount())) {
                // readCount and colCount are assigned to the fields directly instead of through
                // setters.
                this.mediaItem.readCount = cache.getReadCount();
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getDesc())) {
                this.mediaItem.setDesc(cache.getDesc());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getIntro())) {
                this.mediaItem.setIntro(cache.getIntro());
            }
            if (StringUtils.isEmpty((CharSequence) this.mediaItem.getColCount())) {
                this.mediaItem.colCount = cache.getColCount();
            }
        }
    }

    @Override
    protected void onResume() {
        // Every resume marks the page start time, sends an exposure report, subscribes to events
        // and marks the current fragment visible. onPause undoes the last three.
        super.onResume();
        if (this.firstResume && this.hasPicLocation) {
            prepareOpenAnimation();
            this.firstResume = false;
        }
        if (this.coverView != null) {
            this.coverView.refreshInfo();
        }
        markPageStart();
        reportExposure();
        subscribeEvents();
        setFragmentVisible(true);
    }

    private void setFragmentVisible(boolean visible) {
        // Visibility goes to the adapter's current fragment through setUserVisibleHint. Nothing
        // happens before the first render.
        Fragment currentFragment;
        if (this.pagerAdapter2 != null && (currentFragment = this.pagerAdapter2.getCurrentFragment()) != null) {
            currentFragment.setUserVisibleHint(visible);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The duration is reported before the event subscriptions are cancelled.
        reportPageDuration();
        unsubscribeEvents();
        setFragmentVisible(false);
    }

    @Override
    protected void onDataRefresh() {
        if (this.mediaInfoManager != null) {
            onSubscribeStateChanged(RssMediaManager.getInstance().getItemIndex(this.mediaInfoManager.getItem()), RssMediaManager.getInstance().isItemSubscribed(this.mediaInfoManager.getItem()));
        }
    }

    @Override
    public void startLoginActivity(int from, int code) {
        // CLEAR_TOP plus the from extra. The caller's code is used as the request code, so it
        // comes back in onActivityResult.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, LoginFloatDialogActivity.class);
        intent.putExtra("com.tencent.reading.login_from", from);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the RSS listener is removed, both presenters are
        // released and nulled, and the guide popup is dismissed.
        unregisterRssListener();
        if (this.mediaSubLoader != null) {
            this.mediaSubLoader.clearView();
            this.mediaSubLoader = null;
        }
        if (this.recommendCardPresenter != null) {
            this.recommendCardPresenter.release();
            this.recommendCardPresenter = null;
        }
        if (this.rightGuideView != null) {
            this.rightGuideView.dismiss();
            this.rightGuideView = null;
        }
        super.onDestroy();
    }

    public void updateRssCatListItem(RssCatListItem item) {
        // Replaces the reference without merging, so cached fields not sent by the server are
        // dropped.
        this.mediaItem = item;
    }

    @Override
    protected void onSubscribeStateChanged(int type, boolean isSubscribe) {
        updateSubscribeState(isSubscribe, type);
        if (this.recommendCardPresenter != null) {
            if (type == 0 && this.coverView != null && this.coverView.getInfoView() != null) {
                if (!isSubscribe) {
                    this.coverView.hideInfo();
                    return;
                }
                List<RssCatListItem> cardList = this.recommendCardPresenter.getCardList();
                if (cardList != null) {
                    this.coverView.setInfoList(cardList, true);
                }
            }
        }
    }

    @Override
    protected void toggleSubscribeItem() {
        toggleSubscribe(this.mediaItem);
    }

    @Override
    protected void resetExtraInfo(int deltaNum) {
        // Parses the subscriber count, adds the delta and clamps at 0: "10" with -1 gives "9", and
        // "0" with -1 gives "0". A null or non-numeric count throws, the exception is logged, and
        // the count stays unchanged.
        if (this.mediaItem != null) {
            try {
                Long subCount = Math.max(Long.valueOf(((long) deltaNum) + Long.valueOf(Long.parseLong(this.mediaItem.getSubCount())).longValue()), 0L);
                this.mediaItem.setSubCount(subCount.toString());
                if (this.coverView != null) {
                    this.coverView.setExtraInfo(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Slide is allowed only in portrait.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            disableSlide(false);
        } else {
            disableSlide(true);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean isFling() {
        // Reports the inherited flinging flag.
        return this.flinging;
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        // Events whose source is 2 are ignored; every other source refreshes the subscribe state.
        if (event.getSource() != 2) {
            onDataRefresh();
        }
    }

    @Override
    protected void selectFirstTab() {
        // Maps located-tab codes 101, 102, 104 and 105 to page types, but only when the item has
        // content of that kind. Code 102 prefers the expert-video page over the video page.
        // Example: 102 with starCount 0 and videoCount 3 picks the video page's index. Any other
        // case keeps tab 0.
        this.activeTab = 0;
        switch (this.mLocatedTab) {
            case 101:
                if (this.mediaItem != null && this.mediaItem.videoCount > 0) {
                    this.activeTab = MediaPageManager.getInstance().indexOfType("MediaCenterManager_Video");
                }
                break;
            case 102:
                if (this.mediaItem != null) {
                    if (this.mediaItem.starCount > 0) {
                        this.activeTab = MediaPageManager.getInstance().indexOfType("MediaCenterManager_ExpertVideo");
                    } else if (this.mediaItem.videoCount > 0) {
                        this.activeTab = MediaPageManager.getInstance().indexOfType("MediaCenterManager_Video");
                    }
                }
                break;
            case 104:
                if (this.mediaItem != null && this.mediaItem.weiboCount > 0) {
                    this.activeTab = MediaPageManager.getInstance().indexOfType("MediaCenterManager_Weblog");
                }
                break;
            case 105:
                if (this.mediaItem != null && this.mediaItem.qaCount > 0) {
                    this.activeTab = MediaPageManager.getInstance().indexOfType("MediaCenterManager_QA");
                }
                break;
            default:
                break;
        }
        // The pager is reset to page 0 whatever activeTab is. renderListView later moves it to
        // activeTab.
        this.viewPager.setCurrentItem(0);
    }

    @Override
    public void onAddPlayer(ScrollVideoHolderView videoView) {
        // Prepares the shared player view for this page and attaches it to the root layout. It
        // then registers two channel server ids built from chlid, such as
        // "media_center_article_123" and "vip_plus_123". mediaItem must be non-null by now.
        videoView.setViewType(1);
        videoView.setCurrentShowChannel(this.tabCount);
        videoView.resetPauseState();
        videoView.setTitleViewFromListShouldVisible(true);
        ScrollVideoLayoutUtil.attachVideoToGroup(this.rootLayout, videoView, null);
        List<Channel> channelList = new ArrayList<>();
        Channel channel = new Channel();
        channel.setServerId("media_center_article_" + this.mediaItem.getChlid());
        channelList.add(channel);
        Channel channel2 = new Channel();
        channel2.setServerId("vip_plus_" + this.mediaItem.getChlid());
        channelList.add(channel2);
        this.globalVideoPlayManager.setChannelList(channelList);
    }

    @Override
    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        // Null when DeviceUtils.isSupported returned false in initVideoPlayer.
        return this.globalVideoPlayManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the press so the matching onKeyUp is handled.
        this.keyPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A release without a press seen here is consumed, for example when the press went to
        // another screen.
        if (!this.keyPressed) {
            return true;
        }
        this.keyPressed = false;
        // Every key but Back goes to the default handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        // The video view sees Back first, but its return value is ignored. Back then dismisses a
        // visible guide, or else quits, and is always consumed.
        if (this.globalVideoPlayManager.getVideoView() != null) {
            this.globalVideoPlayManager.getVideoView().onKeyUp(keyCode, event);
        }
        if (this.rightGuideView != null && this.rightGuideView.getVisibility() == View.VISIBLE) {
            this.rightGuideView.dismiss();
            return true;
        }
        quitActivity();
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void setIfFullScreen(boolean isFul) {
    }

    private void initVideoPlayer() {
        // The manager is created only on supported devices, and at most once. It calls back
        // onAddPlayer when a player view is added.
        if (DeviceUtils.isSupported() && this.globalVideoPlayManager == null) {
            this.globalVideoPlayManager = new GlobalVideoPlayManager(this);
            this.globalVideoPlayManager.setPlayerAddListener(this);
        }
    }

    @Override
    public String getBossPageId() {
        return "18";
    }

    @Override
    public void setCreatePendingTransition() {
        // Opened from a news detail page, the default open transition is skipped.
        if (!isFromNewsDetail()) {
            super.setCreatePendingTransition();
        }
    }

    private boolean isFromNewsDetail() {
        // Reads the extra once and caches the answer in newsDetailState. If reading throws, the
        // state stays -1, false is returned, and the next call tries again.
        boolean z = true;
        try {
            if (this.newsDetailState == -1) {
                if (getIntent() == null || !getIntent().getBooleanExtra(FROM_NEWS_DETAIL, false)) {
                    this.newsDetailState = 0;
                } else {
                    this.newsDetailState = 1;
                }
            }
        } catch (Exception e) {
        }
        if (this.newsDetailState != 1) {
            z = false;
        }
        return z;
    }

    @Override
    protected void setFinishPendingTransition() {
        // The news-detail path closes with the bottom-in and fade-out animations instead of the
        // default.
        if (isFromNewsDetail()) {
            overridePendingTransition(R.anim.media_bottom_in, R.anim.media_fade_out);
        } else {
            super.setFinishPendingTransition();
        }
    }

    @Override
    public void prepareOpenAnimation() {
        // Fills the cover with the item already held, so the animation has content before the
        // server responds.
        super.prepareOpenAnimation();
        this.coverView.setData(this.mediaItem);
    }

    @Override
    protected void doSubscribe() {
        // Skipped with no item or while the intro is expanded. The card presenter is created once
        // with the real media id and "media", then refreshed on every subscribe.
        if (this.mediaItem != null && !this.coverView.isIntroExpanded()) {
            super.doSubscribe();
            if (this.recommendCardPresenter == null) {
                this.recommendCardPresenter = new MediaCardLoader(this, this.mediaItem.getRealMediaId(), "media");
            }
            this.recommendCardPresenter.refresh();
        }
    }

    @Override
    protected View createPlaceholderView() {
        // Inflated with no parent, so its layout params are set by whoever adds it.
        View stub = getLayoutInflater().inflate(R.layout.view_stub_empty_layout, null);
        ((TextView) stub.findViewById(R.id.tips)).setText(getResources().getString(R.string.media_center_empty_tips));
        return stub;
    }

    @Override
    protected void updateHeaderAlpha(float totalAlpha, float topOffset) {
        // Below scrollDistance the header stays transparent. At or past it the title bar is fully
        // shown: second container visible, cover related views at rate 0 and the title bar
        // background drawable set. Example: with scrollDistance 300, offset 150 stays normal and
        // 300 shows the bar.
        if (topOffset < ((float) this.scrollDistance)) {
            setTitleBarNormal(totalAlpha);
            return;
        }
        this.titleBarShown = true;
        this.coverView.setRelatedViewsTransparentRate(0.0f);
        this.titleBar.getSecondContainer().setVisibility(View.VISIBLE);
        this.titleBar.setBackgroundResource(R.drawable.media_center_titlebar_bg);
    }

    public void setTitleBarNormal(float totalAlpha) {
        // The rate is the inverse of alpha: alpha 0.2 gives 0.8. INVISIBLE keeps the second
        // container's layout space, and colour 0 makes the bar fully transparent.
        this.titleBarShown = false;
        this.titleBar.getSecondContainer().setVisibility(View.INVISIBLE);
        this.coverView.setRelatedViewsTransparentRate(1.0f - totalAlpha);
        this.titleBar.setBackgroundColor(0);
    }

    public MediaListPage getCurrentMediaListPage(int index) {
        // Asks the adapter for the fragment at that position. It returns null before the first
        // render or when that page is not a MediaListPage.
        if (this.pagerAdapter2 != null) {
            Fragment fragment = this.pagerAdapter2.getItem(index);
            if (fragment == null || !(fragment instanceof MediaListPage)) {
                return null;
            }
            return (MediaListPage) fragment;
        }
        return null;
    }

    public MediaListPage getCurrentMediaListPage() {
        // Same rule as the index overload, but uses the adapter's current fragment.
        if (this.pagerAdapter2 != null) {
            Fragment fragment = this.pagerAdapter2.getCurrentFragment();
            if (fragment == null || !(fragment instanceof MediaListPage)) {
                return null;
            }
            return (MediaListPage) fragment;
        }
        return null;
    }

    @Override
    protected void setScrollListener() {
        // The outer layout asks this listener for the inner list and pager and for which direction
        // it may move. Reaching the top resets the title bar with alpha 0, so cover views go back
        // to rate 1.
        if (this.scrollLayout != null) {
            this.scrollLayout.setScrollToTopListener(new ScrollableLinearLayout.ScrollToTopListener() {
                @Override
                public void onScrollToTop() {
                    MediaHeartCenterActivity.this.setTitleBarNormal(0.0f);
                }
            });
            this.scrollLayout.setOnScrollListener(new ScrollableLinearLayout.ScrollListener() {
                @Override
                public ListView getListView() {
                    MediaListPage currentMediaListPage = MediaHeartCenterActivity.this.getCurrentMediaListPage();
                    if (currentMediaListPage != null) {
                        return currentMediaListPage.getListView();
                    }
                    return null;
                }

                @Override
                public RecyclerView getRecyclerView() {
                    MediaListPage currentMediaListPage = MediaHeartCenterActivity.this.getCurrentMediaListPage();
                    if (currentMediaListPage != null) {
                        return currentMediaListPage.getRecyclerView();
                    }
                    return null;
                }

                @Override
                public ViewPager getViewPager() {
                    return MediaHeartCenterActivity.this.viewPager;
                }

                @Override
                public void onScrollChanged(int scrollDistance) {
                    // Alpha exceeds 1 once the offset passes scrollDistance, for example 450 / 300
                    // = 1.5. updateHeaderAlpha switches on the raw offset, not on alpha.
                    float alpha = ((float) scrollDistance) / ((float) MediaHeartCenterActivity.this.scrollDistance);
                    MediaHeartCenterActivity.this.updateHeaderAlpha(alpha, (float) scrollDistance);
                }

                @Override
                public boolean canScrollUp() {
                    // The outer layout may collapse further only while it has room left and the
                    // intro has not expanded.
                    return MediaHeartCenterActivity.this.scrollLayout.getScrollY() < MediaHeartCenterActivity.this.scrollLayout.getMaxScrollDistance() && !MediaHeartCenterActivity.this.introExpanded;
                }

                @Override
                public boolean canScrollDown() {
                    // Returns false whenever the outer layout sits at scroll 0. Otherwise the list
                    // type decides: -1 never lets it scroll down, and an unknown type always does.
                    boolean scrollDown = MediaHeartCenterActivity.this.scrollLayout.getScrollY() > 0;
                    if (scrollDown) {
                        switch (getListType()) {
                            case -1:
                                return false;
                            case 0:
                                // With no list, no adapter or no children there is nothing for the
                                // list to scroll, so the outer layout takes the drag.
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
                                // The outer layout takes the drag only when the first item is
                                // showing and its top is aligned with the list's top padding.
                                if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == listView.getPaddingTop()) {
                                    return true;
                                }
                                return false;
                            case 1:
                                // Same checks as the ListView case, applied to the RecyclerView
                                // and its first child.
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
                                View firstChild = recyclerView.getChildAt(0);
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // Only a staggered grid whose first two spans start at item 0 counts as being at the top
                                boolean firstVisible = false;
                                if (layoutManager instanceof StaggeredGridLayoutManager) {
                                    int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                                    if (firstPositions[0] == 0 && firstPositions[1] == 0) {
                                        firstVisible = true;
                                    }
                                }
                                // The first child must also sit at the top padding; otherwise the
                                // recycler keeps the drag.
                                if (firstVisible && firstChild.getTop() == recyclerView.getPaddingTop()) {
                                    return true;
                                }
                                return false;
                        }
                    }
                    return scrollDown;
                }

                @Override
                public int getListType() {
                    // Without a list page the type defaults to 0. getListView then returns null,
                    // so canScrollDown is true whenever the outer layout is scrolled.
                    MediaListPage currentMediaListPage = MediaHeartCenterActivity.this.getCurrentMediaListPage();
                    if (currentMediaListPage != null) {
                        return currentMediaListPage.getListType();
                    }
                    return 0;
                }
            });
        }
    }

    @Override
    protected void refreshHeaderLayout(boolean showTab) {
        // topOffset = title bar height + status bar height. scrollDistance = header cover height -
        // topOffset. The maximum scroll = cover measured height - (tab height + topOffset).
        // Example: 48 + 24 = 72; 300 - 72 = 228; 400 - (40 + 72) = 288.
        this.titleBarHeight = getResources().getDimension(R.dimen.titlebar_layout_height);
        float tabHeight = showTab ? getResources().getDimension(R.dimen.media_center_cover_viewpager_bar_new_height) : 0.0f;
        this.topOffset = this.titleBarHeight + ((float) ImmersiveUtils.statusBarHeight);
        this.headerCoverHeight = this.coverView.getHeaderCoverHeight();
        this.scrollDistance = this.headerCoverHeight - ((int) this.topOffset);
        this.scrollLayout.setMaxScrollDistance(this.coverView.getMeasuredHeight() - ((int) (tabHeight + this.topOffset)));
    }

    @Override
    public int getTopHeaderHeight() {
        return 0;
    }

    private DefaultGuideView getGuideView() {
        // Built once, with its width set to screen width minus 18dp on each side; 1080 px at 3x
        // gives 1080 - 108 = 972. It has an opaque background and blocks touches on what it
        // covers.
        if (this.rightGuideView == null) {
            this.rightGuideView = new DefaultGuideView(this, R.layout.media_bixin_guide_view);
            this.rightGuideView.getContentView().getLayoutParams().width = DisplayUtils.getScreenWidth() - (DisplayUtils.dip2px(18) * 2);
            this.rightGuideView.setBackgroundTransparent(false);
            this.rightGuideView.setBlockCovered(true);
        }
        return this.rightGuideView;
    }

    protected void showGuide(int type) {
        RssCatListItem mediaCatItem;
        // The popup view is reused, so a type other than 0 or 1 keeps the previous text.
        final DefaultGuideView guide = getGuideView();
        TextView content = (TextView) guide.getContentView().findViewById(R.id.media_guide_text);
        if (type == 0 && (mediaCatItem = this.mediaItem) != null) {
            content.setText(mediaCatItem.heartNote);
        } else if (type == 1 && this.mediaItem != null) {
            content.setText(this.mediaItem.topNote);
        }
        Rect descriptionRect = new Rect();
        // The anchor rectangle is the title bar once it is shown, otherwise the head icon, both in
        // global coordinates.
        if (this.titleBarShown) {
            this.titleBar.getGlobalVisibleRect(descriptionRect);
        } else {
            this.coverView.getMediaHeadIcon().getGlobalVisibleRect(descriptionRect);
        }
        guide.getContentView().findViewById(R.id.media_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        guide.showAtPosition(this.rootLayout, descriptionRect, false, createGuidePositioner(this.titleBarShown, guide), new DefaultGuideView.Callback() {
            @Override
            public void execute() {
                View arrow = guide.getContentView();
                View v = guide.findViewById(R.id.media_guide_arrow);
                arrow.setPivotX(v.getX());
                arrow.setPivotY(v.getY());
                // The content scales from 0 to full size around the arrow's position over 500 ms,
                // with an ease-out curve.
                arrow.setScaleY(0.0f);
                arrow.setScaleX(0.0f);
                arrow.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f)).start();
            }
        });
    }

    /**
     * The isSecondTab argument receives titleBarShown. The returned pair is the popup's x and y: x
     * is always the 18dp padding, and y is below the anchor. When immersive mode is off, the
     * status bar height is subtracted from y.
     */
    private DefaultGuideView.PositionProvider createGuidePositioner(final boolean isSecondTab, final View guide) {
        return new DefaultGuideView.PositionProvider() {
            @Override
            public Pair<Integer, Integer> computePosition(Rect parentRect, int w, int h) {
                if (!isSecondTab) {
                    // Below the head icon, arrow centred on it
                    View arrow = guide.findViewById(R.id.media_guide_arrow);
                    int arrowWidth = arrow.getWidth();
                    LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                    if (arrowLayoutParams == null) {
                        arrowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    int textPadding = DisplayUtils.dip2px(18);
                    int guideTop = parentRect.top + parentRect.height() + DisplayUtils.dip2px(2);
                    if (!MediaHeartCenterActivity.this.isImmersiveEnabled()) {
                        guideTop -= DisplayUtils.getStatusBarHeight(MediaHeartCenterActivity.this);
                    }
                    // The arrow is centred on the anchor, relative to the popup's left edge.
                    // Example: left 100, width 80, arrow 20, padding 54 gives 100 + 30 - 54 = 76,
                    // so the arrow starts at 54 + 76 = 130, the anchor's centre minus half the
                    // arrow.
                    arrowLayoutParams.setMargins(parentRect.left + ((parentRect.width() - arrowWidth) / 2) - textPadding, 0, 0, 0);
                    arrow.setLayoutParams(arrowLayoutParams);
                    return new Pair<>(Integer.valueOf(textPadding), Integer.valueOf(guideTop));
                }
                // Below the title bar, arrow centred on the screen
                View arrow2 = guide.findViewById(R.id.media_guide_arrow);
                int arrowWidth2 = arrow2.getWidth();
                LinearLayout.LayoutParams arrowLayoutParams2 = (LinearLayout.LayoutParams) arrow2.getLayoutParams();
                if (arrowLayoutParams2 == null) {
                    arrowLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                int textPadding2 = DisplayUtils.dip2px(18);
                // The arrow is centred on the screen: (1080 - 20) / 2 - 54 = 476.
                arrowLayoutParams2.setMargins(((DisplayUtils.getScreenWidth() - arrowWidth2) / 2) - textPadding2, 0, 0, 0);
                arrow2.setLayoutParams(arrowLayoutParams2);
                // The popup's top sits at the anchor's bottom edge.
                int guideBottom = parentRect.bottom;
                if (!MediaHeartCenterActivity.this.isImmersiveEnabled()) {
                    guideBottom -= DisplayUtils.getStatusBarHeight(MediaHeartCenterActivity.this);
                }
                return new Pair<>(Integer.valueOf(textPadding2), Integer.valueOf(guideBottom));
            }
        };
    }

    private void subscribeEvents() {
        // Both handlers run on the main thread. Tab events open the guide only while pageVisible
        // is true. Stick events store the card's filtered answer and re-evaluate the card.
        this.eventSubscription = EventBus.getInstance().observe(MediaTabEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MediaTabEvent>() {
            @Override
            public void call(MediaTabEvent tabEvent) {
                if (MediaHeartCenterActivity.this.pageVisible) {
                    MediaHeartCenterActivity.this.showGuide(tabEvent.mEventType);
                }
            }
        });
        this.stickEventSubscription = EventBus.getInstance().observe(MediaStickEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MediaStickEvent>() {
            @Override
            public void call(MediaStickEvent stickEvent) {
                if (MediaHeartCenterActivity.this.fansStickCard != null) {
                    MediaHeartCenterActivity.this.stickBarVisible = MediaHeartCenterActivity.this.fansStickCard.isStickVisible(stickEvent.visible);
                    MediaHeartCenterActivity.this.refreshFansStickCard();
                }
            }
        });
    }

    private void unsubscribeEvents() {
        // Each is cancelled only if it exists and is still active, so an onPause without a prior
        // onResume is harmless.
        if (this.eventSubscription != null && !this.eventSubscription.isUnsubscribed()) {
            this.eventSubscription.unsubscribe();
        }
        if (this.stickEventSubscription != null && !this.stickEventSubscription.isUnsubscribed()) {
            this.stickEventSubscription.unsubscribe();
        }
    }

    /**
     * 0 means no open interval. markPageStart sets it, and reportPageDuration clears it.
     */
    private long pageStartTime;

    private void markPageStart() {
        this.pageStartTime = System.currentTimeMillis();
    }

    private void reportPageDuration() {
        if (this.pageStartTime != 0) {
            // The duration is in whole seconds, truncated: 2500 ms gives 2. Visits under one
            // second are not reported, and clearing the start time makes a second call before the
            // next resume report nothing.
            long offset = (System.currentTimeMillis() - this.pageStartTime) / 1000;
            this.pageStartTime = 0;
            if (offset != 0) {
                MediaCenterReport.create(this).setFrom(this.mFrom).setEvent("media_center_page_duration").setDuration((int) offset).build().report();
            }
        }
    }

    private void reportExposure() {
        // Sent on every resume, together with the open source.
        MediaCenterReport.create(this).setFrom(this.mFrom).setEvent("media_center_page_exposure").build().report();
    }
}
