/*
 * Shows a user's profile page with a header and a pager of content tabs. loadData reads the target
 * uid, uin and display flags from the launching Intent and creates the info loader and media
 * manager. initViews then styles the title bar and calls renderView, which loads the guest info
 * and, on completion, styles the header for VIP or regular accounts and builds the tab channels
 * once. The shared guestInfo, isVip, onlyShowComment and isGuestView fields decide which tabs and
 * buttons appear. Follow and unfollow requests go through RssMediaManager and feed back into the
 * header's subscribe state.
 */
package com.tencent.reading.mediacenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.broadcast.CommentDeletionReceiver;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.mediacenter.manager.MediaCenterManager;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.mediacenter.manager.info.GuestInfoLoader;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.presenter.SubscribePresenter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.user.adapter.UserRecordAdapter;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 用户信息页
 */
public class UserCenterActivity extends BasePersonCenterActivity implements RssMediaChangeListener {

    /**
     * 是否展示评论内容
     */
    public static final String IS_SHOW_COMMENT_ONLY = "only_show_comment";

    /**
     * 是否是大V的主页
     */
    public static final String IS_VIP_ACCOUNT = "is_vip_main_page";

    /**
     * 用户Uid
     */
    public static final String EXTRA_KEY_UID = "coralUid";

    /**
     * 用户Uin
     */
    public static final String EXTRA_KEY_UIN = "coralUin";

    /**
     * Created in loadData from the intent's uid and uin; renderView subscribes to its load(), and
     * onDataRefresh reads the loaded guest info back from it, so loadData must run before
     * renderView dereferences it.
     */
    private GuestInfoLoader userInfoManager;
    private SubscribePresenter<GuestUserInfo> guestUserInfoLoader;


    /**
     * Starts as a placeholder holding only the intent's uid and uin, then is replaced by each
     * GuestInfo the loader emits; its VIP type and comment, QA and weibo flags decide the header
     * style and which tabs are built.
     */
    private GuestInfo guestInfo;
  
    /**
     * 广播接收器
     */
    private CommentDeletionReceiver commentDeletionReceiver;

    /**
     * coral uid
     */
    private String coralUid = "";

    /**
     * uin
     */
    private String uin = "";

    /**
     * 是否是大V账号(大V号特有)
     */
    private boolean isVip = false;

    /**
     * 是否只展示评论
     */
    private boolean onlyShowComment = false;


    /**
     * Read from the intent; when true, loadData sets fromPushSource and reports a start event
     * chosen by the mFrom value.
     */
    private boolean fromRssMediaSchema = false;
    /**
     * 总共有几个tab
     */
    private int pageCount = 0;

    /**
     * 数据是否已经加载
     */
    private boolean dataLoaded = false;

    /**
     * 上次的滑动偏移
     */
    private float slideOffset = -1;

    /**
     * 是否延后绑定数据
     */
    private boolean isPendingLoad = false;

    /**
     * Consumed by the first bossPageVisit(true) and then set to null, so later visits report an
     * empty ref area, no ref element and no extras.
     */
    private Bundle bossBundle;

    private static HashMap<String, Integer> tabIndexMap = new HashMap<>();

    /** Whether the page shows another user, not the signed-in one. */
    private boolean isGuestView = false;
    /**
     * Set only on the user's own page by setupSelfView; handleBigVipView keeps the subscribe
     * button hidden whenever it is true.
     */
    private boolean hideFollowButton = false;
    /**
     * Guards notifyMediaCenterShowList1 so channels and the pager adapter are built only once,
     * even when renderView runs again after a retry from the error layout.
     */
    private boolean listShown = false;
    /**
     * Cleared when the page shows only the comment channel.
     */
    private boolean showTabs = true;
    /**
     * Set in loadData when the page was opened through the RSS media schema.
     */
    private boolean fromPushSource = false;
    /** The tab the page opens on. */
    private int tabIndex = 0;
    /** The tab selected in the pager. */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity_layout);
        // The content view is set before init so the later findViewById calls can find the header
        // and pager; the receiver is registered only after that.
        init();
        requestSubscribe();
    }


    /**
     * 注册广播接收器
     */
    private void requestSubscribe() {
        // The receiver is built with this activity and stays registered until onDestroy
        // unregisters it.
        commentDeletionReceiver = new CommentDeletionReceiver(this);
        CommentDeletionReceiver.register(this, commentDeletionReceiver);
    }

    /**
     * 取消注册广播接收器
     */
    private void unregisterCommentDeletionReceiver() {
        // The null check and the reset to null make a second call do nothing, so the receiver is
        // never unregistered twice.
        if (commentDeletionReceiver != null) {
            CommentDeletionReceiver.unregister(this, commentDeletionReceiver);
            commentDeletionReceiver = null;
        }
    }


    /**
     * 获取不同的adapter
     */
    public UserRecordAdapter getRecordListAdapter(int position) {
        // Position 0 gives the manager's comment adapter and position 1 its QA adapter; any other
        // position, or a missing manager, returns null.
        if (mediaCenterManager != null) {
            if (position == 0) {
                return mediaCenterManager.getCommentUserInfo();
            } else if (position == 1) {
                return mediaCenterManager.getQaUserInfo();
            }
        }
        return null;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initViews() {
        // The cover view is looked up and reset before super.initViews, and setupSelfView and
        // renderView below rely on it being set.
        coverView = (BasePersonCenterCoverView) findViewById(R.id.media_center_header_view);
        coverView.reset();
        super.initViews();

        titleBar.resetStyle();
        titleBar.getRightBtn().setVisibility(View.INVISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.media_center_titlebar_bg_color));

        // Depends on isGuestView, which loadData has already computed from the intent.
        setupSelfView();

        // The title width is the text size cast to int and then multiplied by 7, so a 16.5px text
        // size gives 16 * 7 = 112 pixels.
        if (coverView.getCanShowButton()) {
            int width = (int) titleBar.getTitleTextView().getTextSize() * 7;
            titleBar.getTitleTextView().getLayoutParams().width = width;
        }
        // Starts the asynchronous guest info load; the header and tabs fill in when it completes.
        renderView();
    }

    /**
     * Called from renderView's onCompleted with the loaded guestInfo. A vipType above 0 marks a
     * VIP account, which gets the VIP cover style, freshly bound listeners and the center view;
     * otherwise the title and the icons get the dark colors.
     */
    public void handleBigVipView() {
        isVip = guestInfo.getVipType() > 0;
        if (isVip) {
            coverView.setIsVipMainPage();
            coverView.applyVipStyle();
            bindListeners();
            initCenterView();
        }

        // The subscribe button stays only when all three hold: the account is VIP, it has follow
        // ability, and the page is not the user's own. A regular account always loses the button
        // here.
        if (!isVip || !guestInfo.haveFollowAbility() || hideFollowButton) {
            subscribeImageView.setVisibility(View.GONE);
        }

        if (isVip) {
            titleView.setTextColor(Color.WHITE);
        } else {
            titleView.setTextColor(Color.parseColor("#ff1a1b1c"));
            titleBar.setLeftIconColor(R.color.title_bar_back_icon_color);
            titleBar.setRightIconColor(R.color.title_bar_share_icon_color);
        }

        // The media nickname is passed, or the nick when mb_nick_name is empty.
        headView.setHeadIconInfo(HeadIconUrlBuilder.of(guestInfo.getHead_url())
                .withFlexIcon(guestInfo.getFlex_icon())
                .withVipType(guestInfo.getVipType())
                .withNick(headView.ellipsizeTitle(StringUtils.nullToEmpty(StringUtils.isEmpty(guestInfo
                        .getMb_nick_name()) ? guestInfo.getNick() : guestInfo.getMb_nick_name())))
                .build());

        if (isVip) {
            coverView.setIsVipMainPage();
        }
    }

    @Override
    public void notifyMediaCenterFail() {
        if (loadingView != null) {
            loadingView.setStatus(2);
        }
    }


    /**
     * 展示内容列表
     */
    @Override
    public void notifyMediaCenterShowList1() {
        // Returns early once the activity is finishing or the list was already built, so a
        // repeated completion cannot add a second adapter.
        if (isFinishing() || listShown) {
            return;
        }
        if (mediaCenterManager != null) {
            // Reads the follow state first so the header's subscribe state matches RssMediaManager
            // before the tabs appear.
            onDataRefresh();
            listShown = true; // setAdapter只设置一次
            // Channel choice: comment-only mode gets just type 4 (comment). VIP accounts get type
            // 3 (QA) and type 6 (weibo), each only if its flag is above 0, and no comment tab.
            // Other accounts get 4, 3, 6 in that order, each gated by its flag. For example, a
            // regular account with commentFlag 1, qaFlag 0 and weiboFlag 1 gets two tabs, comment
            // then weibo.
            List<BaseMediaChannel> channels1 = new ArrayList<>();
            if (onlyShowComment) {
                channels1.add(MediaCenterFactory.createChannel(this,
                        4,
                        guestInfo));
                showTabs = false;
            } else {
                if (isVip) {
                   
                    // vip 问答
                    if (guestInfo.getQaFlag() > 0) {
                        channels1.add(MediaCenterFactory.createChannel(this,
                                3,
                                guestInfo));
                    }
                    // vip 微博
                    if (guestInfo.getWeiboFlag() > 0) {
                        channels1.add(MediaCenterFactory.createChannel(this,
                                6,
                                guestInfo));
                    }
                } else {
                    // 评论
                    if (guestInfo.getCommentFlag() > 0) {
                        channels1.add(MediaCenterFactory.createChannel(this,
                                4,
                                guestInfo));
                    }
                   
                    // 问答
                    if (guestInfo.getQaFlag() > 0) {
                        channels1.add(MediaCenterFactory.createChannel(this,
                                3,
                                guestInfo));
                    }
                    // 微博
                    if (guestInfo.getWeiboFlag() > 0) {
                        channels1.add(MediaCenterFactory.createChannel(this,
                                6,
                                guestInfo));
                    }
                }
            }
            // Channels are handed to the manager before its page views are read, because the
            // adapter is built from those page views.
            mediaCenterManager.setChannels(channels1);
            mediaCenterManager.bindCoverView(isGuestView);
            pagerAdapter = new MediaPagerAdapter(mediaCenterManager.getPageViews());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to four pages on each side of the current one alive; with at most three
            // channels, every tab page stays built.
            viewPager.setOffscreenPageLimit(4);
            // Runs after the adapter is set, so setCurrentItem in selectFirstTab has pages to move
            // to.
            selectFirstTab();
            if (onlyShowComment) {
                coverView.setCoverExpanded(true);
                setTabBarVisible(false);
            } else {
                coverView.setCoverExpanded(false);
                bindCoverView();
                setTabBarVisible(true);
            }
            // 获取tab数量
            pageCount = pagerAdapter.getCount();
            // The loading view is hidden on the UI thread 500 ms later rather than at once.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 500L);
            pagerAdapter.notifyDataSetChanged();
            // With no channel at all, for example a regular account whose three flags are all 0, a
            // placeholder replaces the empty pager.
            if (channels1.isEmpty()) {
                showPlaceholder(false);
            }
        }
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Retrying from the error layout sets loading status 3 and calls renderView again; it does
        // nothing before loadData has created the loader.
        loadingView.setOnErrorLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoManager != null) {
                    loadingView.setStatus(3);
                    renderView();
                }
            }
        });
        coverView.setOnIntroExpandListener(new BasePersonCenterCoverView.IntroExpandListener() {
            @Override
            public void onIntroExpanded() {
                if (onlyShowComment) {
                    setTabBarVisible(false);
                } else {
                    setTabBarVisible(true);
                }
                // When no channel exists and the title was shown by a successful load, the header
                // layout is refreshed, with tabs unless in comment-only mode.
                if (mediaCenterManager.getChannels().size() < 1 && isTitleVisible) {
                    refreshHeaderLayout(!onlyShowComment);
                }
            }

            @Override
            public void onIntroChanged(boolean foldUp) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                coverView.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so onPageScrollStateChanged can pass the selected page to the cover view.
                currentPage = position;
                // Sliding is enabled only on the first tab and disabled on every later tab.
                if (position == 0) {
                    disableSlide(false);
                } else {
                    disableSlide(true);
                }
                coverView.onPageSelected(position);
                // Needs both the guest info and the manager; it switches the exposure channel and
                // reports the visit as vip or common, and as guest or my.
                if (guestInfo != null && mediaCenterManager != null) {
                    String tag = mediaCenterManager.getChannelType(position);
                    // 切换频道
                    selectChannel(position);
                    ReportHelper.reportUserCenterTabVisit(UserCenterActivity.this,
                            guestInfo.getVipType() > 0 ? "vip" : "common",
                            tag,
                            guestInfo.getUin(),
                            isGuestView ? "guest" : "my");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                coverView.onScrollStateChanged(i, currentPage);
            }
        });
    }

    /**
     * Ignores a missing manager, an empty channel list and an index at or past the list's end, so
     * an unmatched tab search from selectFirstTab reports nothing.
     */
    private void selectChannel(int idx) {
        if (mediaCenterManager == null) {
            return;
        }
        List<BaseMediaChannel> channels = mediaCenterManager.getChannels();
        if (CollectionUtils.isEmpty(channels) || idx >= channels.size()) {
            return;
        }

        BaseMediaChannel channel = channels.get(idx);
        if (channel != null) {
            ChannelExposureReporter.getInstance().switchChannel(channel.getChannelId());
        }
    }

    /**
     * Returns one message when viewing another user and a different one on the user's own page.
     */
    public String getNoContentTips() {
        return isGuestView ? "TA还没发过内容哦" : "你的评论、回答会出现在这里";
    }

   
    /**
     * Only sets up the placeholder's goto_splash button when the layout has one: it sets the
     * button's text, makes it visible and opens the route in openKuaibaoTab on click.
     */
    protected void fixWindowAnimation(View view) {
        TextView gotoView = (TextView) view.findViewById(R.id.goto_splash);
        if (gotoView != null) {
            gotoView.setText("快去转转");
            gotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openKuaibaoTab();
                }
            });
            gotoView.setVisibility(View.VISIBLE);
        }
    }

    private void openKuaibaoTab() {
        // Starts the in-app route given by this fixed string through Router.
        Router.buildRequestFromString(this, "qnreading://tab_reading?tab=kuaibao&chlid=daily_timeline")
                .start();
    }

    public void notifyMediaCenterShowList() {
    }

    @Override
    protected void loadData() {

       
        // All intent extras are read here; a missing uid or uin becomes an empty string, and
        // mLocatedTab defaults to -1, which selectFirstTab treats as the first tab.
        Intent intent = getIntent();
        if (intent != null) {
            bossBundle = intent.getBundleExtra("boss_bundle");
            coralUid = StringUtils.nullToEmpty(intent.getStringExtra(EXTRA_KEY_UID));
            uin = StringUtils.nullToEmpty(intent.getStringExtra(EXTRA_KEY_UIN));
            onlyShowComment = intent.getBooleanExtra(IS_SHOW_COMMENT_ONLY, false);
            // Decides whether the page shows another user, which later hides or shows the
            // self-only UI and changes the report labels.
            isGuestView = GuestInfoUtil.isOtherUser("", coralUid, uin);
            fromRssMediaSchema = intent.getBooleanExtra("RSS_MEDIA_IF_FROM_SCHEMA", false);
            mFrom = intent.getStringExtra("RSS_MEDIA_OPEN_FROM");
            mLocatedTab = intent.getIntExtra("rss_media_located_tab", -1);
            ReportHelper.reportUserCenterEnter(UserCenterActivity.this, uin, isVip);
        }
        detectSourceFromRecentTask();
        if (fromRssMediaSchema) {
            fromPushSource = true;
            if (!com.tencent.reading.utils.StringUtils.isEmpty(mFrom)) {
                // The source comparison ignores case; sources other than these two report nothing.
                if ("mobileQQPush".equalsIgnoreCase(mFrom)) {
                    BossReporter.trackEvent(this, "boss_app_start_from_qq");
                } else if ("weixin".equalsIgnoreCase(mFrom)) {
                    BossReporter.trackEvent(this, "boss_app_start_from_mm");
                }
            }
        }
        // The placeholder keeps guestInfo non-null before any load finishes, so code reading the
        // uin or the follow state has an object to use.
        if (guestInfo == null) {
            guestInfo = new GuestInfo();
            guestInfo.coral_uid = coralUid;
            guestInfo.uin = uin;
        }

        userInfoManager = new GuestInfoLoader(this, coralUid, uin, "");
        mediaCenterManager = new MediaCenterManager(this, coverView);
    }

    /**
     * 绘制view
     */
    public void renderView() {
        // onNext stores each non-null GuestInfo; onCompleted applies the header style, marks the
        // title visible, builds the tabs once and binds the info to the cover. onError clears the
        // title flag, shows the no-network toast only when the device is offline, and marks the
        // load as failed.
        userInfoManager.load().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                handleBigVipView();
                isTitleVisible = true;
                notifyMediaCenterShowList1();
                coverView.bindGuestInfo(guestInfo);
            }

            @Override
            public void onError(Throwable e) {
                isTitleVisible = false;
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    TipsToaster.getInstance().showWarningAlt(
                            UserCenterActivity.this.getString(R.string.string_http_data_nonet));
                }
                notifyMediaCenterFail();
            }

            @Override
            public void onNext(Object o) {
                handleGuestInfo((GuestInfo) o);
            }

            public void handleGuestInfo(GuestInfo guestInfo) {
                if (guestInfo != null) {
                    updateGuestInfo(guestInfo);
                }
            }
        });
    }

   

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    /**
     * On the user's own page, the cover is put in self mode and the follow button is hidden for
     * good, since hideFollowButton also blocks handleBigVipView.
     */
    private void setupSelfView() {
        if (!isGuestView) {
            coverView.setIsSelf();
            hideFollowButton = true;
            subscribeImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void selectFirstTab() {

       
        // mLocatedTab 104 (weibo) and 105 (QA) search for a tab, and only when the matching flag
        // is above 0; any other value keeps tab 0 without calling setCurrentItem.
        tabIndex = 0;
        switch (mLocatedTab) {
            case 104:
                // 微博
                if (guestInfo != null && guestInfo.weiboFlag > 0) {
                    List<BaseMediaChannel> channels = mediaCenterManager.getChannels();
                    // tabIndex counts the channels before the first one whose tag2 matches; with
                    // channels comment, QA, weibo, value 104 gives index 2. Without a match,
                    // tabIndex ends equal to the channel count.
                    for (BaseMediaChannel baseMediaChannel : channels) {
                        if (TextUtils.equals(baseMediaChannel.tag2,
                                "MediaCenterManager_Weblog")) {
                            break;
                        }
                        tabIndex++;
                    }
                    viewPager.setCurrentItem(tabIndex);

                }
                break;

            case 105:
                // qa
                if (guestInfo != null && guestInfo.qaFlag > 0) {
                    List<BaseMediaChannel> channels = mediaCenterManager.getChannels();
                    for (BaseMediaChannel baseMediaChannel : channels) {
                        if (TextUtils.equals(baseMediaChannel.tag2,
                                "MediaCenterManager_QA")) {
                            break;
                        }
                        tabIndex++;
                    }
                    viewPager.setCurrentItem(tabIndex);

                }
                break;

            default:
                break;

        }
        // 选择频道
        selectChannel(tabIndex);
    }

    @Override
    protected void onDataRefresh() {
        // Does nothing until the loader holds guest info; it then builds a list item from that
        // info to ask RssMediaManager whether the user is followed, and pushes the result into the
        // header.
        if (userInfoManager != null && userInfoManager.getGuestInfo() != null) {
            RssCatListItem item = new RssCatListItem();
            item.setFollowState(userInfoManager.getGuestInfo().getFollowState());
            item.cardType = 1;
            item.coral_uid = userInfoManager.getGuestInfo().getCoral_uid();
            item.coral_uin = userInfoManager.getGuestInfo().getUin();

            boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(item);
            updateSubscribeState(isSubscribed, userInfoManager.getGuestInfo().getFollowState());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mediaCenterManager != null) {
            // The channels' manager is told to release its resources on every pause.
            mediaCenterManager.onDestroy();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here.
        unregisterCommentDeletionReceiver();
        if (guestUserInfoLoader != null) {
            guestUserInfoLoader.clearView();
            guestUserInfoLoader = null;
        }
    }

   

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 横屏禁止滑屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait re-enables sliding; the flag is set before the superclass handles the
            // change.
            disableSlide(false);
        } else {
            disableSlide(true);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新用户信息
     */
    public void updateGuestInfo(GuestInfo guestInfo) {
        // Replaces the placeholder; handleBigVipView and the tab builder read this value in
        // onCompleted.
        this.guestInfo = guestInfo;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mediaCenterManager != null) {
            // The manager sees every touch before the normal dispatch, whose result is returned.
            mediaCenterManager.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        // Any change whose source is not 19 re-reads the follow state.
        if (event.getSource() != 19) {
            onDataRefresh();
        }
    }

    @Override
    protected void doSubscribe() {
        // Builds the item from the current guestInfo, so its follow state must already be up to
        // date.
        toggleSubscribe(buildCatListItem());
    }

    /**
     * Like onDataRefresh, but built from the guestInfo field and with the channel name set.
     */
    private RssCatListItem buildCatListItem() {
        RssCatListItem item = new RssCatListItem();
        item.setFollowState(guestInfo.getFollowState());
        item.cardType = 1;
        item.coral_uid = guestInfo.getCoral_uid();
        item.coral_uin = guestInfo.getUin();
        // The channel name is the media nickname, or the nick when mb_nick_name is empty.
        item.chlname = StringUtils.nullToEmpty(StringUtils.isEmpty(
                guestInfo.getMb_nick_name()) ? guestInfo.getNick() : guestInfo.getMb_nick_name());
        return item;
    }

    protected void onFollowStateChanged(int followState, boolean justTitleBar) {
    }

    @Override
    protected void updateSubscribeState(boolean isSubscribed, int followState) {
        super.updateSubscribeState(isSubscribed, followState);
        // Keeps guestInfo's follow state in step with the header, so the next buildCatListItem
        // sends the current state.
        guestInfo.setFollowState(followState);
    }

    @Override
    protected void toggleSubscribe(final RssCatListItem item) {
        if (item == null) {
            return;
        }
        // The header stays disabled while the request runs; doOnTerminate enables it again on
        // completion or error, and bindUntilEvent ends the stream when the activity is destroyed.
        setHeaderEnabled(false);
        reportMediaClick(item);
        // An item already followed takes the unfollow path; any other takes the follow path. Both
        // report sub or unsub right away, before the result arrives.
        if (RssMediaManager.getInstance().isItemSubscribed(item)) {
            RssMediaManager.getInstance().fetchItemsWhenReady(item, 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<TypedResult<RssMediaChangeEvent>>bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            setHeaderEnabled(true);
                            // After an unfollow attempt ends, the follow state is re-read from
                            // RssMediaManager, whatever the outcome.
                            onDataRefresh();
                        }
                    })
                    .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                        // Records whether any result arrived, so onError restores the followed
                        // state only after a result was delivered.
                        boolean received = false;

                        @Override
                        public void onNext(TypedResult<RssMediaChangeEvent> result) {
                            handleResult(result);
                        }

                        public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                            // A result of type 1 marks the user as not followed and clears the
                            // focus state; other types only set received.
                            if (result.getType() == 1) {
                                setHeaderEnabled(true);
                                updateSubscribeState(false, 0);
                                resetExtraInfo(-1);
                                FocusTagHelper.clearFocusState();
                            }
                            received = true;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (received) {
                                updateSubscribeState(true, RssMediaManager.getInstance().getItemIndex(item));
                                resetExtraInfo(1);
                            }
                            FocusTagHelper.showFocusRemovalFailureTip();
                        }
                    });
            ReportHelper.reportMediaSubscribe(this, item, "unsub", "user_center");
        } else {
            RssMediaManager.getInstance().fetchItems(item, 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<TypedResult<RssMediaChangeEvent>>bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            setHeaderEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                        boolean received = false;

                        @Override
                        public void onNext(TypedResult<RssMediaChangeEvent> result) {
                            handleResult(result);
                        }

                        public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                            // A result of type 1 marks the user as followed at the item's index
                            // and shows the focus tip once.
                            if (result.getType() == 1) {
                                setHeaderEnabled(true);
                                updateSubscribeState(true, RssMediaManager.getInstance().getItemIndex(item));
                                resetExtraInfo(1);
                                FocusTagHelper.showFocusTagTipOnce(UserCenterActivity.this);
                            }
                            received = true;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed follow always resets the header to not followed and shows
                            // the failure tip.
                            updateSubscribeState(false, 0);
                            resetExtraInfo(-1);
                            FocusTagHelper.showFocusFailureTip();
                        }
                    });
            ReportHelper.reportMediaSubscribe(this, item, "sub", "user_center");
        }


    }

    @Override
    protected View createPlaceholderView() {
        // The tip text depends on isGuestView, and only the user's own page gets the goto button.
        View view = getLayoutInflater().inflate(R.layout.view_stub_empty_layout, null);
        ((TextView)view.findViewById(R.id.tips)).setText(getNoContentTips());
        if (!isGuestView) {
            fixWindowAnimation(view);
        }
        return view;
    }

    @Override
    protected void bossPageVisit(boolean isVisit) {
        String refArea = "";
        ElementInfoWrapper elementInfo = null;
        HashMap map = null;
        // Referral data is read only on a visit and only while the bundle exists; nulling it keeps
        // it to the first visit.
        if (bossBundle != null && isVisit) {
            refArea = bossBundle.getString("boss_ref_area", "");
            elementInfo = bossBundle.getParcelable("boss_ref_element");
            map = (HashMap) bossBundle.getSerializable("boss_extras");
            bossBundle = null;
        }
        // The identity uses the guest's uin, or an empty string when no guest info exists yet.
        ElementClickReport.create().withStatus(isVisit)
                .setIdentity("6", guestInfo == null ? "" : guestInfo.getUin())
                .setRefArea(refArea)
                .setRefElement(elementInfo)
                .withParams(map).send();
    }

    @Override
    public String getBossPageId() {
        // A fixed page id for this page's reports.
        return "21";
    }
}
