/*
 * Hosts the video detail screen: a playing video with a recommendation panel, a bottom comment
 * bar, and a comment list in a right-side drawer that can open sideways or top-down. bindViews
 * builds the collaborators in a fixed order, because later ones take earlier ones as constructor
 * arguments, and they all share commentCallback, newsItem and channelId. playVideo is the switch
 * point for a new video: it closes and reopens the use-time report session, replaces newsItem and
 * pushes the item to each panel. Reply threads open as a tagged ReplyDetailFragment that back
 * handling and comment visibility both look up by that tag.
 */
package com.tencent.reading.kkvideo.detail;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.detail.comment.VideoCommentPagesPanel;
import com.tencent.reading.kkvideo.detail.comment.FloatVideoPresenter;
import com.tencent.reading.kkvideo.detail.comment.RecommendVideoPanel;
import com.tencent.reading.kkvideo.detail.comment.VideoAlbumController;
import com.tencent.reading.kkvideo.detail.comment.VideoCommentDelegate;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.player.KkFloatVideoContainer;
import com.tencent.reading.kkvideo.request.ShareAreaHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.video.CommentVideoPanel;
import com.tencent.reading.module.comment.video.VideoCommentManager;
import com.tencent.reading.module.comment.video.presenter.VideoCommentPresenterDefault;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.mrcard.view.AutoDismissPopupWindow;
import com.tencent.reading.mrcard.view.MediaFocusGuidePopup;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.ui.ReplyDetailFragment;
import com.tencent.reading.ui.view.CustomDrawerLayout;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.WritingCommentViewStyle2;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * <p/>
 * 快视频Tab详情页
 */
public class KkVideoDetailFragment extends BaseVideoDetailFragment implements WritingCommentView.ShareBtnClickListener {

    /** 评论列表 抽屉布局 */
    protected CustomDrawerLayout drawerLayout;

    protected FrameLayout commentWrapper;
    /**
     * Tag under which the reply detail fragment is added, so that handleBackIfPlaying and
     * ReplyFragmentController.setCommentShown can find it again.
     */
    private final String replyDetailTag = "comment_reply_detail_tag";
    /**
     * True while the drawer is open top-down (isTopDownOpened); reports send 2 for that mode and 1
     * for the sideways drawer.
     */
    private boolean drawerOpen;
    /** 分享栏颜色切换计时器 */
    private CountDownTimer colorChangeTimer;
    /**
     * Released and nulled in onDestroy together with mrCardPresenter.
     */
    private AutoDismissPopupWindow mrCardDialog;

    private MediaFocusGuidePopup mrCardPresenter;

    @Override
    protected void onShowCommentView(boolean show) {
        // A hidden comment view also hides the count and locks the drawer shut; an already open
        // drawer is left alone so hiding the bar cannot stop the user from closing it.
        super.onShowCommentView(show);
        if (bottomBarView != null && bottomBarView.getCommentView() != null) {
            bottomBarView.getCommentView().setHideCommentNum(!show);
            if (drawerLayout != null && !drawerLayout.isDrawerOpened(Gravity.RIGHT)) {
                drawerLayout.setDisableOpenDrawer(!show);
            }
        }
    }

    /**
     * 二级回复框管理
     */
    protected ReplyDetailFragment.Listener replyPanelListener = new ReplyDetailFragment.Listener() {

        @Override
        public void onCommentVisibilityChanged(boolean visible) {
            if (commentCallback != null) {
                commentCallback.onShowCommentView(visible);
            }
        }

        @Override
        public void onRefresh() {
            if (commentPresenter != null) {
                commentPresenter.refreshComments();
            }
        }

        @Override
        public int getHeightEx() {
            // The reply panel gets no extra height from this screen.
            return 0;
        }

    };

    /**
     * --------------------------------
     * 生命周期方法
     * --------------------------------
     */
    public static KkVideoDetailFragment newInstance(Item item, int isComment, String openFrom,
                                                    String channel, boolean isAutoPlay, String algoInfo, boolean
            needLocationComment, String schemeFrom, String originArticleId) {
        // Every value goes into the arguments Bundle under fixed keys, so the fragment's settings
        // survive recreation by the framework.
        KkVideoDetailFragment fragment = new KkVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("activity_open_from", openFrom);
        bundle.putInt("is_comment", isComment);
        bundle.putString("com.tencent_news_detail_chlid", channel);
        bundle.putString("video_tab_playing_item_algoinfo", algoInfo);
        bundle.putBoolean("is_playing_video", isAutoPlay);
        bundle.putBoolean("need_location_comment", needLocationComment);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putString("originalArticleId", originArticleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so this screen's business id replaces whatever another screen
        // set before.
        WelfareTaskReportManager.getInstance().setBusinessId(2200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the global report context to this page and clears the source; the channel is only
        // defaulted when nothing has set one yet.
        KkVideoManager.setPage("videodetailPage");
        KkVideoManager.setSource("");
        if (TextUtils.isEmpty(KkVideoManager.getChannel())) {
            KkVideoManager.setChannel("kb_video_news");
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (getBottomBarView() != null) {
            WritingCommentView commentView = getBottomBarView().getCommentView();
            if (commentView != null) {
                commentView.setShareBtnListener(this);
            }
        }
        // The timer is started only if initColorChangeTimer has already created one; a configured
        // time of zero or less leaves it null.
        if (colorChangeTimer != null) {
            colorChangeTimer.start();
        }
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        drawerLayout = (CustomDrawerLayout) view.findViewById(R.id.drawer_layout);
        commentWrapper = (FrameLayout) view.findViewById(R.id.video_comment_wrapper);
        // commentCallback must exist first because the delegate, panels and presenters below all
        // take it in their constructors.
        commentCallback = new ReplyFragmentController();
        bottomBarView = new VideoCommentDelegate(getActivity(), commentCallback, view,
                activityOpenFrom, shareManager, channelId, newsItem, isComment);
        dataManager = new RecommendVideoPanel(commentCallback, view, newsItem, channelId);
        // The comment presenter is built here, before the comment module, which takes it as an
        // argument.
        initCommentWidget();
        KkFloatVideoContainer floatVideoContainer = (KkFloatVideoContainer) view.findViewById(R.id.float_video_container);
        videoController = new FloatVideoPresenter(commentCallback, view, newsItem, channelId,
                algoInfo, isPlayingVideo, null, shareManager, 0);

        // Must follow the FloatVideoPresenter construction, since the comment manager takes
        // videoController's player view, and must precede the pages panel, which takes the
        // manager's comment wrapper.
        initCommentModule();
        commentPresenter.setAdapter(commentManager.getAdapter());
        commentPresenter.init();
        initColorChangeTimer();
        videoPlayer = new VideoCommentPagesPanel(this, view, commentManager.getCommentWrapper(), commentCallback);
        bottomBar = new VideoAlbumController(getActivity(), floatVideoContainer,
                bottomBarView.titleBar, bottomBarView.getCommentView(), newsItem, videoController
                .getPlayerController());

        // 评论回复块点击监听
        commentManager.getAdapter().setReplyClickListener(new CommentListAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(Item newsItem, Comment replyComment) {
                if (detailCallback != null) {
                    detailCallback.onReplyBlockClick(newsItem, replyComment);
                }
            }
        });

        // 评论列表抽屉布局监听
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Mode 1 marks the comment list as open; onDrawerClosed sets it back to 0.
                commentMode = 1;
                // A top-down opening sets panel state 2 and calls onPanelOpened; a sideways
                // opening sets state 1 and calls onPanelClosed, both with true.
                drawerOpen = drawerLayout.isTopDownOpened();
                if (commentManager.callback != null) {
                    if (drawerOpen) {
                        if (commentPresenter != null) {
                            commentPresenter.setPanelState(2);
                        }
                        commentManager.callback.onPanelOpened(true);
                    } else {
                        if (commentPresenter != null) {
                            commentPresenter.setPanelState(1);
                        }
                        commentManager.callback.onPanelClosed(true);
                    }
                }

                // hasReportedCommentEntry limits the entry event and first-exposure report to one
                // per fragment, however often the drawer opens.
                if (newsItem != null && getActivity() != null && !hasReportedCommentEntry) {
                    hasReportedCommentEntry = true;
                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    properties.put("newsId", newsItem.getId());
                    properties.put("commentId", newsItem.getCommentid());
                    BossReporter.trackEventWithProps(getActivity(), "boss_in_comment_list_page", properties);
                    CommentReporter.reportFirstListExposure(newsItem.getArticletype(), drawerOpen ? 2 : 1);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Undoes any vertical offset left on the comment wrapper, so the next opening
                // starts from its normal position.
                commentWrapper.setTranslationY(0);
                commentMode = 0;
                KkVideoReporter.reportClick("commentView");
                if (commentManager != null && commentManager.callback != null) {
                    // drawerOpen still holds the mode recorded on opening, so the matching
                    // callback is sent with false; it is cleared only at the end of this method.
                    if (drawerOpen) {
                        commentManager.callback.onPanelOpened(false);
                    } else {
                        commentManager.callback.onPanelClosed(false);
                    }
                    if (bottomBarView.getCommentView() != null) {
                        commentManager.callback.setHideCommentNum(bottomBarView.getCommentView().isHideCommentNum());
                    }
                }

                // If the count was hidden while the drawer was open (onShowCommentView skips the
                // lock then), the lock is applied now that it is closed.
                if (bottomBarView.getCommentView() != null && bottomBarView.getCommentView().isHideCommentNum()) {
                    drawerLayout.setDisableOpenDrawer(true);
                }

                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        drawerLayout.setStateListener(new CustomDrawerLayout.StateListener() {
            @Override
            public void onDrawerLeft() {
                // Swipe-left close: reports with the current mode (2 top-down, 1 sideways) and
                // ends the comment presenter's report session.
                if (newsItem != null) {
                    CommentReporter.reportCloseLeft(newsItem.getArticletype(), drawerOpen ? 2 : 1);
                }
                if (commentPresenter != null) {
                    commentPresenter.stopReportSession();
                }
            }

            @Override
            public void onDrawerDown() {
                // Swipe-down close additionally hides the comment view, which in turn hides the
                // count and locks the drawer.
                if (newsItem != null) {
                    CommentReporter.reportCloseDown(newsItem.getArticletype(), drawerOpen ? 2 : 1);
                }
                commentCallback.onShowCommentView(false);
                if (commentPresenter != null) {
                    commentPresenter.stopReportSession();
                }
            }

            @Override
            public void onDrawerIdle() {
            }
        });

    }

    /**
     * Requires commentPresenter, bottomBarView and videoController to be set, since they are
     * passed in, and loads the current item right away.
     */
    protected void initCommentModule() {
        commentManager = new VideoCommentManager(getActivity(), detailCallback,
                commentPresenter, loadingHelper, handler, firstCommentShownListener, commentCallback, bottomBarView,
                videoController.getPlayerView(), 0);
        commentManager.loadItem(newsItem, channelId);
    }

    protected void initCommentWidget() {
        // newsItem must be non-null here because its id is read directly.
        commentPresenter = new VideoCommentPresenterDefault(getActivity(), detailCallback,
                new DetailsCallback() {
                    @Override
                    public void forbid() {
                        //do nothing
                    }

                }, loadingHelper, newsItem, channelId, isComment, activityOpenFrom, commentCallback);
        // Automatic loading is off; the item is loaded explicitly with loadItem below.
        commentPresenter.setAutoLoad(false);
        commentPresenter.setNewsId(newsItem.getId());
        commentPresenter.loadItem(newsItem, channelId);
        commentPresenter.getTitleBar().hideAll();
        commentPresenter.setVideoHost(commentCallback);
        commentPresenter.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the comment list closes the right drawer animated and reports
                // the close with the current open mode.
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT, true);
                }
                if (newsItem != null) {
                    CommentReporter.reportCloseClick(newsItem.getArticletype(), drawerOpen ? 2 : 1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Another screen may have changed the global page; it is restored here, and the channel is
        // defaulted only when empty.
        if (!TextUtils.equals(KkVideoManager.getPage(), "videodetailPage")) {
            KkVideoManager.setPage("videodetailPage");
            if (TextUtils.isEmpty(KkVideoManager.getChannel())) {
                KkVideoManager.setChannel("kb_video_news");
            }
        }
        KkVideoReporter.reportPage("videodetailPage");
        // The use-time session starts before super.onResume and is ended in onPause, so each
        // visible stretch is reported once.
        startReportSession();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopReportSession();
    }

    /**
     * 开始上报 use time
     */
    private void startReportSession() {
        // The network info saved in referrer is passed again to endDetail, so start and end of a
        // session use the same value.
        referrer = UseTimeReporter.getNetworkInfo();
        UseTimeReporter.getInstance().startDetail(referrer);
    }

    /**
     * 结束上报use time
     */
    private void stopReportSession() {

        UseTimeReporter.ArticleReportInfo reportInfo = new UseTimeReporter.ArticleReportInfo();
        reportInfo.sceneMode = "normal";
        // Closes the session against whatever getNewsItem returns at this moment, so during a
        // video switch it is still the previous item.
        UseTimeReporter.getInstance().endDetail(referrer, getNewsItem(), channelId, reportInfo,
                schemeFrom, 1, this.sourceTag);
    }

    /**
     * Called from playVideo before newsItem is replaced, so the original article id becomes the
     * previous video's id (empty if there was none) and the new session starts from it.
     */
    private void reloadVideoDetail() {
        stopReportSession();
        // 启动新的report
        setOriginalArticleId(newsItem != null ? newsItem.getId() : "");
        startReportSession();
    }

    /**
     * 播放视频，调度中枢
     *
     * @param item
     * @param modID      是否为推荐video
     * @param continuous 是否是播完自动播放下个视频
     */
    @Override
    protected void playVideo(final Item item, final VideosEntity videosEntity, final boolean modID,
                             final boolean continuous) {

        // A null item just stops playback and skips the report session switch.
        if (item == null) {
            if (videoController != null) {
                videoController.stopPlayer();
            }
            return;
        }
        reloadVideoDetail();
        String vid = VideoItemHelper.getVideoId(item);
        // In full screen the float playback is stopped and restarted for the new video; otherwise
        // only a recommended video that follows automatically (modID and continuous) is reported
        // as continued big-card play.
        if (videoController != null && videoController.isPlayerFullScreen()) {
            KkVideoReporter.reportPlay("videoSmallWindow",
                    "continuePlay", vid, getPageName(), vid);
            videoController.stopFloatPlayback();
            videoController.startFloatPlayback();
        } else if (modID && continuous) {
            KkVideoReporter.reportPlay("videoBigCard",
                    "continuePlay", vid, getPageName(), vid);
        }
        // The shared item is replaced before the panels are updated, so dataManager and
        // videoController see the new video.
        newsItem = item;
        if (newsItem.getKkItemInfo() != null) {
            algoInfo = newsItem.getKkItemInfo().getAlgo();
        }
        if (dataManager != null) {
            dataManager.setCurrentItem(newsItem);
        }
        if (videoController != null) {
            videoController.setItem(newsItem);
        }
        // A recommended video also counts as a new article: it is opened as related video, the
        // comments are reloaded and the player's switch count is reset.
        if (newsItem != null && modID) {
            playItem(newsItem, "relate_video", true);
            if (commentManager != null) {
                commentManager.reload();
            }
            if (videoController != null) {
                videoController.resetSwitchCount();
            }
        }

        // 视频播放
        if (videoController != null) {
            videoController.setItem(item);
            // Assumes the item carries a video channel; getVideo_channel() is read without a null
            // check.
            videoController.playVideo(item.getVideo_channel().getVideo(), continuous);
        }
        if (commentPresenter != null) {
            commentPresenter.setItemFromObject(item);
        }

    }

    @Override
    public String getPageName() {
        // Uses the item's algo string as the page name, or the empty string when there is no item
        // or no kk info.
        return newsItem != null && newsItem.getKkItemInfo() != null
                ? newsItem.getKkItemInfo().getAlgo() : "";
    }


    /**
     * 是否拦截返回事件
     *
     * @return 是否拦截返回事件
     */
    @Override
    public boolean handleBackIfPlaying() {

        Fragment replyListFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(replyDetailTag);
        // Priority on back: first a visible reply detail fragment is removed with a slide
        // animation, then an open comment drawer is closed; only otherwise does the event pass on
        // (false).
        if (replyListFragment != null && replyListFragment.isAdded() && replyListFragment.isVisible()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out)
                    .remove(replyListFragment)
                    .commit();
            return true;
        }

        if (drawerLayout != null && drawerLayout.isDrawerOpened(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT, true);
            return true;
        }
        return false;
    }

    @Override
    protected void applyCommentShown(boolean shown) {
        super.applyCommentShown(shown);
        if (commentCallback != null) {
            // Forwards to ReplyFragmentController, which hides or restores the reply detail
            // fragment to match.
            commentCallback.setCommentShown(shown);
        }
    }

    @Override
    public void onShareBtnClick() {
        setNavBarShareArea();
    }

    private void setNavBarShareArea() {
        if (shareManager != null) {
            // Tags the share as coming from the detail navigation bar, both on the share manager
            // and in ShareAreaHelper for this item.
            shareManager.setShareArea("video_deitail_nav_bar");
            ShareAreaHelper.getInstance().recordShareArea("video_deitail_nav_bar", newsItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popups and the timer are released here, so no dismiss or share animation runs on a
        // destroyed fragment.
        if (mrCardPresenter != null) {
            mrCardPresenter.cancelAndDismiss();
            mrCardPresenter = null;
        }
        if (mrCardDialog != null) {
            mrCardDialog.dismiss();
            mrCardDialog = null;
        }
        if (colorChangeTimer != null) {
            colorChangeTimer.cancel();
        }
    }

    /**
     * 按远程配置的时长，计时结束后播放分享栏动画
     */
    protected void initColorChangeTimer() {
        // Defaults to 8 seconds when no remote config is available; e.g. 8 gives an 8000 ms
        // countdown ticking every 15 ms, and onFinish plays the share animation.
        int time = 8;
        RemoteConfigV2 value = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (value != null) {
            time = value.getBottomShareConfig().bottomToolColorChangeTime;
        }
        // A time of exactly 0 plays the animation at once without a timer; a negative time leaves
        // the timer null and plays nothing.
        if (time <= 0) {
            colorChangeTimer = null;
            if (time == 0) {
                if (bottomBarView != null && bottomBarView.getCommentView() instanceof WritingCommentViewStyle2) {
                    ((WritingCommentViewStyle2) bottomBarView.getCommentView()).playShareAnimation(rootView);
                }
            }
            return;
        }
        colorChangeTimer = new CountDownTimer(time * 1000, 15) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (bottomBarView != null && bottomBarView.getCommentView() instanceof WritingCommentViewStyle2) {
                    ((WritingCommentViewStyle2) bottomBarView.getCommentView()).playShareAnimation(rootView);
                }
            }
        };
    }

    /**
     * Commenting callback that also keeps the reply detail fragment in step with comment
     * visibility.
     */
    public class ReplyFragmentController extends CommentCallbackImpl {

        /**
         * Set only when this controller hid the reply fragment, so showing comments never reveals
         * a fragment that something else hid.
         */
        private boolean replyFragmentHidden;

        public ReplyFragmentController() {
            super();
        }

        @Override
        public void release() {
            super.release();

        }

        @Override
        public void setCommentShown(boolean isShow) {
            // Showing comments hides an added reply fragment; hiding comments shows it again only
            // if this controller hid it. commitAllowingStateLoss lets these run even after the
            // activity saved its state.
            if (isShow) {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(replyDetailTag);
                if (fragment != null && fragment.isAdded()) {
                    replyFragmentHidden = true;
                    getActivity().getSupportFragmentManager().beginTransaction().hide(fragment)
                            .commitAllowingStateLoss();
                }
            } else {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(replyDetailTag);
                if (replyFragmentHidden && fragment != null && fragment.isAdded()) {
                    replyFragmentHidden = false;
                    getActivity().getSupportFragmentManager().beginTransaction().show(fragment)
                            .commitAllowingStateLoss();
                }
            }
        }

        /**
         * Exposes the fragment's comment manager as the comment panel.
         */
        public CommentVideoPanel getCommentPanel() {
            return commentManager;
        }
    }

    /**
     * 评论回复回调监听
     */
    protected CommentDelegate.FirstCommentShownListener firstCommentShownListener = new CommentDelegate.FirstCommentShownListener() {
        @Override
        public void onFirstCommentShown() {
            // When the first comment is shown, the bottom bar marks the comments as read.
            if (bottomBarView != null) {
                bottomBarView.markCommentRead();
            }
        }
    };


    @Override
    protected void onReplyClick(Item comment, Comment replyComment) {
        super.onReplyClick(comment, replyComment);
        // Sized to the drawer's current height and added under replyDetailTag, so back handling
        // and setCommentShown can find it.
        ReplyDetailFragment detailFragment = ReplyDetailFragment.newInstance(comment, replyComment,
                drawerLayout.getHeight(), false, replyPanelListener);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
        fragmentTransaction.add(R.id.detail_fragment_id, detailFragment, replyDetailTag)
                .commit();
        // Reports the comment view as shown once the reply fragment is added.
        commentCallback.onShowCommentView(true);
    }

}
