/*
 * Hosts the video tab: a channel bar above a ViewPager whose pages VideoTabPagerAdapter builds
 * from VideoChannelManager's channel list. A tap on the bar sets a click flag, calls the page
 * listener directly and then moves the pager, while a swipe reaches the same listener through the
 * pager. That listener reports leaving the old page, updates currentIndex, reports entering the
 * new one and keeps the global video player in step. currentIndex and the static sCurrentChannelId
 * hold the selection, which reporting, the static getter and the sub-page id methods all read.
 * onShow re-reads the channel list, reattaches the adapter if the list changed, reselects the
 * channel and resumes playback, and onHide pauses it.
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.dislike.DislikeLayerCallback;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.view.VideoRssContentView;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.HomeContentViewPager;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.report.server.VideoPlaybackHelper;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.rss.titlebar.TitleBarMain;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.event.StringEvent;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.reading.videotab.font.VideoFontHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the adapter's PageListener, so onViewCreate and onPageSelected are called back by
 * VideoTabPagerAdapter, and as FullScreenHost for toggling full screen.
 */
public class VideoTabFragment extends MainFragment implements FullScreenHost, VideoTabPagerAdapter.PageListener {
    public static final String TAG = "VideoTabFragment";
    private LinearLayout channelBarLayout;
    private VideoChannelBar channelBar;
    private HomeContentViewPager contentViewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set by a bar click and consumed by compareAndSet in the page listener, so only the first
     * selection after a click is reported as a click and later swipes are not.
     */
    private AtomicBoolean channelSwitchedByClick = new AtomicBoolean(false);
    private ChannelListAdapter.ScrollListener dislikeCallback;
    private View channelBarBottomBorder;
    /**
     * Index into the channel list of the selected page; it survives view recreation and is
     * range-checked against the list before use.
     */
    private int currentIndex = 0;
    private VideoTabPagerAdapter pagerAdapter;
    /**
     * Throttles channelBar.refresh in onShow to once per 3000 ms; a runnable posted on the bar
     * clears it.
     */
    private volatile boolean refreshPending = false;
    /**
     * Channel list seen by the previous onShow, compared with equals to decide whether the adapter
     * must be reattached.
     */
    private ArrayList<Channel> lastChannelList;
    /**
     * Background request started in onResume; it is replaced on each resume so only the latest
     * result paints the holder.
     */
    private Subscription subscription = null;
    private RelativeLayout channelBarHolder;
    /**
     * Handle of the repeating exposure-report task, needed by onDestroy to cancel it.
     */
    private String refreshTaskId;

    /**
     * Written on every onResume with the font-adjusted bar height; it stays 0 until the first
     * resume.
     */
    public static int VIDEO_TAB_TITLE_BAR_HEIGHT ;

    /**
     * Server id of the selected channel, shared statically; it is null until selectChannel,
     * onPageSelected or setActiveSubPageId assigns it.
     */
    public static String sCurrentChannelId;

    private View topHeader;

    private RelativeLayout rootLayout;

    private RelativeLayout heightAdapter;
    private Handler messageHandler;
    private View searchIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later code casts mContext to SplashActivity and ImmersiveActivity, so the host activity
        // decides which paths run.
        mContext = getActivity();
        // Started in onCreate, so one task runs per fragment instance and is matched by the cancel
        // in onDestroy.
        startPeriodicRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.kkvideo_merge_test_activity_layout, container, false);
        channelBarLayout = (LinearLayout) root.findViewById(R.id.video_channel_bar_layout);
        channelBar = (VideoChannelBar) root.findViewById(R.id.video_channel_bar);
        channelBar.channelType = "video";
        searchIcon = root.findViewById(R.id.channels_right_end_search_icon);
        TitleBarMain.bindSearchIcon(searchIcon, bindUntilEvent(FragmentEvent.DESTROY),
                bindUntilEvent(FragmentEvent.DESTROY),"video");
        channelBarBottomBorder = root.findViewById(R.id.video_channel_bar_bottom_border);

        rootLayout = root.findViewById(R.id.root);
        heightAdapter = root.findViewById(R.id.height_adapter);
        contentViewPager = (HomeContentViewPager) root.findViewById(R.id.video_channel_view_pager);

        // The adapter receives the default channel before the list, and setChannels registers this
        // fragment as the listener that builds each page.
        channelBar.initialize();
        pagerAdapter = new VideoTabPagerAdapter(mContext);
        pagerAdapter.setDefaultChannel(VideoChannelManager.getInstance().getDefaultChannel());
        pagerAdapter.setChannels(VideoChannelManager.getInstance().getChannelList(), this);
        contentViewPager.setAdapter(pagerAdapter);
        // Created during view creation on the main thread, so delayed preload messages run there.
        messageHandler = new ChannelMessageHandler();
        // Must be found before subscribeEvents and the two skin updates below, which draw on the
        // holder.
        channelBarHolder = (RelativeLayout) root.findViewById(R.id.channel_bar_holder);
        subscribeEvents();
        updateChannelBarBackground();
        updateBottomBorder();

        SharedPrefsHelper.setVideoTabFlag(1);

        // Runs after the pager and adapter exist, because the listeners it installs drive
        // contentViewPager.
        setupChannelBar();

        topHeader = root.findViewById(R.id.top_header);
        if(mContext instanceof ImmersiveUtils.ImmersiveActivity) {
            ImmersiveUtils.applyImmersiveTop(topHeader, (ImmersiveUtils.ImmersiveActivity)mContext, 0);
        }

        // After a view is recreated, currentIndex still holds the earlier selection, so the pager
        // is moved there without animation; index 0 is already the pager's default.
        if(currentIndex>0) {
            contentViewPager.setCurrentItem(currentIndex, false);
        }
        return root;
    }

    /**
     * Both subscriptions deliver on the main thread and end when the fragment is destroyed.
     */
    private void subscribeEvents() {
        EventBus.getInstance().observe(AppSkinChangeEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppSkinChangeEvent>() {
                    @Override
                    public void call(AppSkinChangeEvent appSkinChangeEvent) {
                        handleSkinChange(appSkinChangeEvent);
                    }

                    public void handleSkinChange(AppSkinChangeEvent appSkinChangeEvent) {
                        updateChannelBarBackground();
                        updateBottomBorder();
                    }
                });

        EventBus.getInstance().observe(StringEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleStringEvent((StringEvent) o);
                    }

                    public void handleStringEvent(StringEvent stringEvent){
                        // A small-video footer tag is reported with action "10", a special-video
                        // footer tag with "9", and the tag is passed on as the operate id; other
                        // tags are ignored.
                        if(stringEvent == null) return;
                        if(TextUtils.equals(stringEvent.tag, "refresh_small_video_footer")) {
                            reportChannelAction("10",stringEvent.tag);
                        } else if(TextUtils.equals(stringEvent.tag, "refresh_video_special_footer") ||
                                TextUtils.equals(stringEvent.tag, "refresh_small_video_footer")) {
                            reportChannelAction("9",stringEvent.tag);
                        }
                    }
                });


    }



    /**
     * A skin drawable takes precedence; without one the default channel bar color resource is
     * used.
     */
    private void updateChannelBarBackground() {
        Drawable drawable = AppSkinManager.getInstance().getVideoChannelBarBg();
        if (drawable != null) {
            channelBarHolder.setBackgroundDrawable(drawable);
        } else {
            channelBarHolder.setBackgroundColor(mContext.getResources().getColor(R.color.channel_bar_bg_color));
        }
    }

    private void updateBottomBorder() {
        String dividerColor = AppSkinManager.getInstance().getVideoBottomDividerColor();
        // An empty skin value falls back to the bundled border drawable; otherwise the string is
        // parsed as a color such as "#RRGGBB".
        if (TextUtils.isEmpty(dividerColor)) {
            channelBarBottomBorder.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.channel_bar_bottom_border));
        } else {
            channelBarBottomBorder.setBackgroundColor(Color.parseColor(dividerColor));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the three-minute exposure flush and drops any background request still pending
        // from onResume.
        TaskScheduler.getInstance().cancel(refreshTaskId);
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current controller is stopped first, then the pager's sub-views are recycled and all
        // controllers are paused.
        if(pagerAdapter != null && pagerAdapter.getCurrentController() != null) {
            pagerAdapter.getCurrentController().onStop();
        }

        if (contentViewPager != null) {
            contentViewPager.recycleSubViews();
        }

        if (null != pagerAdapter) {
            pagerAdapter.pauseAllControllers();
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The font-adjusted height is applied to both the bar layout and the bar itself, then
        // published statically for other code.
        int h =VideoFontHelper.getAdjustedTitleBarHeight();
        ViewGroup.LayoutParams lp = channelBarLayout.getLayoutParams();
        lp.height = h;
        channelBarLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = channelBar.getLayoutParams();
        lp1.height = h;
        channelBar.setLayoutParams(lp1);

        VIDEO_TAB_TITLE_BAR_HEIGHT = h;

        // Drops the previous request so a slower earlier result cannot overwrite the background
        // for the new height.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = AppSkinManager.getInstance().invalidateVideoBg(h).subscribe(new RxSubscriber() {
            @Override
            public void onNext(Object object) {
                applyBackground((Drawable)object);
            }

            public void applyBackground(Drawable drawable) {
                super.onNext(drawable);
                // A null result leaves the background set by updateChannelBarBackground in place.
                if (drawable != null) {
                    channelBarHolder.setBackgroundDrawable(drawable);
                }
            }
        });
    }

    @Override
    public synchronized void onShow() {
        super.onShow();
        ChannelExposureReporter.getInstance().switchChannel(sCurrentChannelId);
        VideoPlaybackHelper.stopVideoTracking(false, mContext, sCurrentChannelId);

        // Page reporting is skipped while the dark video view is showing; index 0 counts as the
        // main video page and any other index as a channel page.
        if (!isDarkVideoShow()) {
            if (currentIndex == 0) {
                KkVideoManager.reportPage("videoChannelPage");
            } else {
                KkVideoManager.reportPage("channelPage");
            }
        }
        // Only these two channel ids are reported under their own names; every other channel is
        // reported as kb_video_news.
        if (TextUtils.equals("kb_video_kuaishou", sCurrentChannelId)) {
            KkVideoManager.reportChannelEnter("kb_video_kuaishou");
        } else if (TextUtils.equals("kb_video_xiaoshipin", sCurrentChannelId)) {
            KkVideoManager.reportChannelEnter("kb_video_xiaoshipin");
        } else {
            KkVideoManager.reportChannelEnter("kb_video_news");
        }

        ArrayList<Channel> channelList = VideoChannelManager.getInstance().getChannelList();
        // The first show refreshes the bar and opens a 3000 ms window; another show inside that
        // window only logs.
        if (!refreshPending) {
            channelBar.refresh();
            refreshPending = true;
            channelBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPending = false;
                }
            }, 3000);
        } else {
            LogUploader.debug(TAG, "no need to refresh");
        }

        // Assumes the host activity is SplashActivity, whose global player receives the fresh
        // channel list.
        GlobalVideoPlayManager manager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
        manager.setChannelList(channelList);
        pagerAdapter.setDefaultChannel(VideoChannelManager.getInstance().getDefaultChannel());
        pagerAdapter.setChannels(channelList, this);

        // On the first show lastChannelList is null, so the adapter is only notified; later, a
        // list that differs by equals forces setAdapter so pages are rebuilt.
        if(lastChannelList != null && !lastChannelList.equals(channelList)) {
            contentViewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.notifyDataSetChanged();

        // selectChannel ignores an index outside the bar's list, and the guard below does the same
        // before resolving the sub-page id.
        selectChannel(currentIndex);
        if(currentIndex >= 0 && currentIndex < channelList.size() && channelList.get(currentIndex) != null) {
            setActiveSubPageId(channelList.get(currentIndex).getServerId());
        }

        if(manager.getVideoView() !=null && manager.getVideoView().getPlayerController() != null) {
            manager.getVideoView().getPlayerController().setPlaybackMode(1);
        }
        ChannelController controller = getRssController();

        if (controller != null) {
            controller.onChannelShown();
        }
        SharedPrefsHelper.setLastShowTime(System.currentTimeMillis());

        // With no channel controller, the global player is resumed directly and its pending seek
        // is reset to 0.
        if (controller == null) {
            if(manager.getVideoView() !=null) {
                manager.getVideoView().resumePlayer();
                if(manager.getVideoView() != null) {
                    manager.getVideoView().pendingSeek = 0;
                }
            }
        }

        exitFullScreenIfPortrait();
        // Kept for the comparison on the next onShow.
        lastChannelList = channelList;
        updateAndBoss(true, true, false);
    }

    @Override
    public void onHide(boolean manually) {
        super.onHide(manually);
        // The controller pauses its own content if it has one; otherwise the global player is
        // paused here.
        VideoPlaybackHelper.handleVideoState(false, manually, mContext, sCurrentChannelId);
        ChannelController controller = getRssController();
        if(controller != null) {
            controller.onChannelHidden();
        } else {
            GlobalVideoPlayManager manager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
            if(manager != null && manager.getVideoView() !=null) {
                manager.getVideoView().pausePlayer();
            }
        }
        updateAndBoss(true, false, false);
    }

    @Override
    public void onStable() {
        super.onStable();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A failure in the formatter is printed and swallowed so onStop still completes.
        try{
            ChannelController controller = getRssController();
            if(controller != null && controller.getFormatter() != null) {
                controller.getFormatter().onPageUnselected();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreate(ChannelController controller, Channel channel, ContentHolder<? extends RssContentView> contentHolder) {
        controller.openChannel(null, contentHolder, dislikeCallback, contentViewCallback, this, true, null);
        RssContentView contentView = controller.getContentView();
        if (contentView != null) {
            contentView.setTag(channel);
            contentView.resumeFormatter();
            if (contentView instanceof VideoRssContentView) {
                VideoRssContentView videoContentView = (VideoRssContentView) contentView;
                videoContentView.setNeedSearchHeader(true);
                videoContentView.addSearchHeader();
            }
        }

        // Special channels skip the initial load-finished call marked "refresh_init".
        if(!ChannelUtils.isSpecialChannel(controller.asLifecycle())) {
            controller.onLoadFinished(true, 0, "", "refresh_init");
        }
    }


    /**
     * Only getPageFragment supplies a value; the data source is null and the title, tip and edit
     * callbacks do nothing.
     */
    private RssContentView.RssContentListener contentViewCallback = new RssContentView.RssContentListener() {
        @Override
        public PageFragment getPageFragment() {
            return VideoTabFragment.this;
        }

        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public void showTip(String s) {

        }

        @Override
        public void setEditable(boolean editable) {

        }

        @Override
        public void setTitle(String s) {

        }

        @Override
        public void setSubtitle(String s) {

        }
    };

    @Override
    public void onPageSelected(Object o, int position) {
        setActiveSubPageIndex(position);

        ChannelController lastController = pagerAdapter.getCurrentController();

        // Timing is ended for the old id before sCurrentChannelId is overwritten and restarted for
        // the new one; swapping these steps would attribute time to the wrong channel.
        UseTimeReporter.getInstance().endChannel(sCurrentChannelId);
        ChannelExposureReporter.getInstance().reportPendingExposures();

        // Assumes the bar's list and the adapter's pages share the same order.
        sCurrentChannelId = channelBar.getChannelList().get(position).getServerId();
        KkVideoManager.setSourcePage("kb_video_news");
        // Position 0 is reported with an empty channel; other positions use the channel's server
        // id.
        if (position == 0) {
            KkVideoManager.reportPage("videoChannelPage");
            KkVideoManager.setChannel("");
        } else {
            KkVideoManager.reportPage("channelPage");
            KkVideoManager.setChannel(sCurrentChannelId);
        }
        PageTracker.sourceId = "kb_video_news";
        UseTimeReporter.getInstance().startChannel(sCurrentChannelId);
        if(lastController != null && lastController.getFormatter() != null) {
            lastController.getFormatter().refresh();
        }

        if(messageHandler != null) {
            // Posts a preload refresh of the current controller after 300 ms; the page listener
            // removes pending ones on the next selection, so rapid swipes do not pile up
            // refreshes.
            Message msg = messageHandler.obtainMessage(ChannelMessageHandler.RSS_LOAD_NEXT_PAGE_BY_PRELOAD, pagerAdapter.getCurrentController());
            messageHandler.sendMessageDelayed(msg, 300);
        }

        if (TextUtils.equals("kb_video_kuaishou", sCurrentChannelId)) {
            KkVideoManager.reportChannelEnter("kb_video_kuaishou");
        } else if (TextUtils.equals("kb_video_xiaoshipin", sCurrentChannelId)) {
            KkVideoManager.reportChannelEnter("kb_video_xiaoshipin");
        } else {
            KkVideoManager.reportChannelEnter("kb_video_news");
        }
    }

    @Override
    public void onPageDestroyed(int position, Object o) {

    }

    public void onPrePageSelected(Channel channel) {

    }

    @Override
    public void setIfFullScreen(boolean fullScreen) {
        setTitleBarVisibility(!fullScreen);
        ((SplashActivity) mContext).setIfFullScreen(fullScreen);
    }

    @Override
    public int getTopHeaderHeight() {
        return topHeader.getHeight();
    }

    /**
     * Installs the page listener first, because the bar's click handler calls it directly.
     */
    private void setupChannelBar() {
        setupPageListener();

        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onChannelSelected(int i) {
                // Example: tapping channel 2 from 0 sets the flag, the listener sets currentIndex
                // to 2 and reports a click, then setCurrentItem makes the pager call the listener
                // again, which returns early because currentIndex is already 2.
                channelSwitchedByClick.set(true);
                pageChangeListener.onPageSelected(i);
                contentViewPager.setCurrentItem(i, false);
            }

            @Override
            public void onSelectedClick() {
                reportChannelAction("0", "channel_click");
            }
        });

        // Must exist before onViewCreate opens channels, since it is passed to openChannel.
        dislikeCallback = new DislikeLayerCallback(mainInterface.getContainerView());
    }

    /**
     * Does nothing when no page controller is current.
     */
    private void reportChannelAction(String actionType, String operateId) {
        if (pagerAdapter.getCurrentController() != null) {
            RssListReporter.reportListRefresh(actionType, pagerAdapter.getCurrentController().asLifecycle());
            pagerAdapter.getCurrentController().onSubTagSelected(operateId);
        }
    }

    private void setupPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Returns early on the same index, which also absorbs the second call that follows
                // a bar click.
                if(currentIndex == i) {
                    return;
                }

                // Reports leaving the old index before currentIndex changes, then entering the new
                // one with the click flag, which compareAndSet resets to false.
                updateAndBoss(false, false, false);
                currentIndex = i;

                updateAndBoss(false, true, channelSwitchedByClick.compareAndSet(true, false));

                if(messageHandler != null) {
                    messageHandler.removeMessages(ChannelMessageHandler.RSS_LOAD_NEXT_PAGE_BY_PRELOAD);
                }
                // Keeps the shared player in step: it is told the new page and channel index and
                // its playback is reset.
                GlobalVideoPlayManager manager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                if(manager != null && manager.getVideoView() !=null) {
                    manager.getVideoView().onPageSelected(i);
                    manager.getVideoView().setCurrentShowChannel(i);
                    manager.getVideoView().resetPlayback();
                }
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                channelBar.onPageScrolled(position, v, i1);
                GlobalVideoPlayManager manager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                if(manager != null && manager.getVideoView() !=null) {
                    manager.getVideoView().onPageScrolled(position,v,i1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The bar receives the scroll state together with the index that was selected when
                // the state changed.
                channelBar.onPageChanged(state, currentIndex);
                GlobalVideoPlayManager manager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                if(manager != null && manager.getVideoView() !=null) {
                    manager.getVideoView().onPageScrollStateChanged(state);
                }
            }
        };

        contentViewPager.setOnPageChangeListener(pageChangeListener);
    }



    @Override
    public List<Channel> getChannelList() {
        return VideoChannelManager.getInstance().getChannelList();
    }

    private void exitFullScreenIfPortrait() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT;
        if (isPortrait) {
            setIfFullScreen(false);
        }
    }

    private ChannelController getRssController() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentController();
        }
        return null;
    }

    public void setTitleBarVisibility(boolean visible) {
        if (channelBarHolder != null) {
            if (visible) {
                channelBarHolder.setVisibility(View.VISIBLE);
            } else {
                channelBarHolder.setVisibility(View.GONE);
            }
        }

    }


    /**
     * First run and each repeat come after 3 * 60 * 1000 = 180000 ms.
     */
    private void startPeriodicRefresh() {
        refreshTaskId = TaskScheduler.getInstance().scheduleRepeating(
                new Runnable() {
                    @Override
                    public void run() {
                        ChannelExposureReporter.getInstance().reportPendingExposures();
                    }
                },
                3 * 60 * 1000,
                3 * 60 * 1000
        );
    }

    @Override
    public int getTopMargin() {
        // Font-adjusted bar height plus the top header; the header counts as 0 until it has been
        // laid out.
        return VideoFontHelper.adjustHeightForFont(channelBar.getChannelBarHeight()) + topHeader.getHeight();
    }

    @Override
    public int getBottomMargin() {
        // Content is inset by the height of the navigation bar.
        return mNavigationBar.getContentHeight();
    }

    private void selectChannel(int position) {
        // Out-of-range input is ignored, e.g. position 5 with five channels (indices 0 to 4)
        // changes nothing.
        if (null == channelBar || position < 0 || position >= channelBar.getChannelList().size()) {
            return;
        }

        if (null != contentViewPager) {
            contentViewPager.setCurrentItem(position, false);
        }
        channelBar.setActive(position);
        channelBar.scrollToCurrentItem();

        sCurrentChannelId = channelBar.getChannelList().get(position).getServerId();
    }

    /**
     * Marks the load as "refresh_auto"; a null controller is skipped.
     */
    private void refreshController(ChannelController controller, boolean isFormatter) {
        if (controller != null) {
            controller.onLoadFinished(isFormatter, 0, null, "refresh_auto");
        }
    }

    private class ChannelMessageHandler extends Handler {
        private static final int RSS_LOAD_NEXT_PAGE_BY_PRELOAD = 6;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only the preload code with a ChannelController payload is acted on, and it is
            // refreshed with isFormatter false.
            if (msg.what == RSS_LOAD_NEXT_PAGE_BY_PRELOAD && msg.obj != null) {
                if (msg.obj instanceof ChannelController) {
                    ChannelController subController = (ChannelController) msg.obj;
                    refreshController(subController, false);
                }
            }
        }
    }

    @Override
    protected String getBossSubPageId() {
        // Returns an empty string when the bar is missing or currentIndex is out of range.
        if(null != channelBar && currentIndex >=0 && currentIndex < channelBar.getChannelList().size()) {
            return channelBar.getChannelList().get(currentIndex).getServerId();
        }
        return "";
    }

    @Override
    public String getActiveSubPageId() {
        return sCurrentChannelId;
    }

    @Override
    public void setActiveSubPageId(String id) {
        // A probe Channel holding only the server id is located with indexOf, which compares
        // through Channel.equals.
        Channel c = new Channel();
        c.setServerId(id);

        List<Channel> list = getChannelList();
        if(null != list) {
            int index = list.indexOf(c);
            int size = list.size();
            // An unknown id gives index -1, so currentIndex and sCurrentChannelId stay as they
            // were and selectChannel re-applies the current page.
            if (index >= 0 && index < size) {
                this.currentIndex = index;
                sCurrentChannelId = id;
            }
            selectChannel(currentIndex);
        }
    }


    @Override
    public int getActiveSubPageIndex() {
        return this.currentIndex;
    }

    @Override
    public void setActiveSubPageIndex(int index) {
        // Stores the index only; it neither moves the pager nor updates sCurrentChannelId.
        this.currentIndex = index;
    }
    @Override
    public void refresh(String type) {
        // The type argument is not used; the current controller is always told "tab_click".
        ChannelController controller = pagerAdapter.getCurrentController();
        if (controller != null) {
            controller.onSubTagSelected("tab_click");
        }
    }

    @Override
    public void refresh(String type , String stringEventTag) {
        // Forwards the event tag as the sub-tag, or does nothing without a current controller.
        ChannelController controller = pagerAdapter.getCurrentController();
        if (controller != null) {
            controller.onSubTagSelected(stringEventTag);
        }
    }
    public static String getCurrentChlid() {
        // Maps a not-yet-set channel id to an empty string.
        return StringUtils.nullToEmpty(sCurrentChannelId);
    }
}
