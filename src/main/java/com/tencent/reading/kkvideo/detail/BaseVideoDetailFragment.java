/*
 * Hosts a video detail page: it reads the opened item and its flags from the fragment arguments,
 * sets up sharing, inflates the page and asks the detail panel to load the video's data. The panel
 * reports results back through the CommentVideoHost adapter's onDataChanged, and
 * onDetailDataLoaded hands the detail, recommendation list and card on to the comment manager,
 * float video presenter and comment presenter. User actions from child views arrive through a
 * weakly held listener at onViewAction, which picks a related or album video and replays it
 * through the subclass's playVideo. The lifecycle callbacks time and report comment-list exposure,
 * and pause, resume and release the collaborators. The collaborator fields are never assigned in
 * this class, so most uses check them for null first.
 */
package com.tencent.reading.kkvideo.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.detail.comment.AlbumDetailPanel;
import com.tencent.reading.kkvideo.detail.comment.BaseDetailPanel;
import com.tencent.reading.kkvideo.detail.comment.VideoCommentPagesPanel;
import com.tencent.reading.kkvideo.detail.comment.FloatVideoPresenter;
import com.tencent.reading.kkvideo.detail.comment.RecommendVideoPanel;
import com.tencent.reading.kkvideo.detail.comment.VideoAlbumController;
import com.tencent.reading.kkvideo.detail.comment.VideoCommentDelegate;
import com.tencent.reading.kkvideo.detail.view.ViewActionListener;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.KkVideoRecommendCache;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.report.VideoReporter;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.KkVideoAlbum;
import com.tencent.reading.kkvideo.model.KkVideoDetailData;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.video.VideoValue;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.module.comment.video.VideoCommentManager;
import com.tencent.reading.module.comment.video.presenter.VideoCommentListPresenter;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailView;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.shareprefrence.SpConfig;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.GuideSettings;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.helper.LoadingHelper;
import com.tencent.thinker.framework.base.share.ShareDismissListener;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * Abstract base for the video detail page. Subclasses supply playVideo and getPageName. The
 * comment controller callback it implements is met here by retryData.
 */
public abstract class BaseVideoDetailFragment extends Fragment implements CommentController.Callback {
    /**
     * Set only when reading the arguments throws in onCreate. onDestroy then skips releasing every
     * collaborator, because the activity was already finished before any of them was set up.
     */
    private boolean hasBundleError;
    protected ShareManager shareManager;
    protected ViewActionListener actionListener;
    protected String activityOpenFrom;
    protected String algoInfo;
    /**
     * Panel that loads the video data and indexes the recommendation list. getIndexById,
     * getVideoEntity and getItemById turn an id into a position, a position into an entity, and an
     * id into an Item.
     */
    protected BaseDetailPanel dataManager;
    protected ImageView heartUpView;
    protected boolean isDestroyed = true;
    /**
     * Reset to false at the end of onCreate and set to true in onActivityCreated, just before the
     * first loadData.
     */
    protected boolean isFragmentReady = false;
    /**
     * True when the current video is portrait. onViewAction sets it from the chosen item's
     * screenType (1 means vertical). It gates the pause and resume around the publish dialog, the
     * push guide check and the controller refresh in onCommentBack.
     */
    public boolean isVerticalScreen = false;
    protected Item newsItem;
    protected RssCatListItem card;
    protected String originalArticleId;
    protected Animation plusAnimation;
    protected TextView plusTextView;
    protected VideoCommentPagesPanel videoPlayer;
    protected VideoCommentDelegate bottomBarView;
    protected FloatVideoPresenter videoController;
    protected VideoAlbumController bottomBar;
    private DefaultGuideView guideView;
    protected int isComment;
    /**
     * Holds the most recently requested comment state even in multi-window mode, where applying it
     * is skipped. onMultiWindowModeChanged reads it to collapse the comment view on entering
     * multi-window.
     */
    protected boolean isCommentShown = false;
    /**
     * Starts from the "is_playing_video" argument and is refreshed from the controller whenever
     * the host's updatePlayState runs.
     */
    protected boolean isPlayingVideo;
    /**
     * Makes the boss_in_comment_list_page event fire at most once for each fragment instance,
     * however often the comment tab is opened.
     */
    protected boolean hasReportedCommentEntry = false;

    /**
     * The host adapter returns this same flag from isVisibleToUser, and its setCommentVisible
     * writes it, so comment visibility and vertical mode share one field.
     */
    public boolean isVerticalMode() {
        return isVerticalScreen;
    }

    public void setVerticalMode(boolean is) {
        this.isVerticalScreen = is;
    }

    /**
     * isVideoCommentPlaying is true only when a related video is chosen in onViewAction.
     * isAutoPlay is true from playNextVideo, and from reloadVideo when it is asked to autoplay.
     */
    protected abstract void playVideo(Item item, VideosEntity videosEntity, boolean isVideoCommentPlaying, boolean isAutoPlay);

    public abstract String getPageName();

    /**
     * Hands child views a listener that does not keep the fragment reachable. Once the fragment
     * has been collected, clicks are dropped instead of reaching a dead page.
     */
    protected static class WeakViewActionListener implements ViewActionListener {
        WeakReference<BaseVideoDetailFragment> fragmentRef;

        public WeakViewActionListener(BaseVideoDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onViewActionClick(int actionType, View v, Object... params) {
            if (this.fragmentRef == null || this.fragmentRef.get() == null) {
                return;
            }
            this.fragmentRef.get().onViewAction(actionType, v, params);
        }
    }

    /**
     * Adapter from the comment and video host interface to this fragment. Most methods forward to
     * a fragment method or field, and several return fragment state under the interface's own
     * method names, so callers get exactly the values noted below.
     */
    protected abstract class CommentCallbackImpl implements CommentVideoHost {

        @Override
        public ViewActionListener getActionListener() {
            // Created lazily and stored on the fragment itself, so the host and the fragment share
            // one listener. onDestroyView clears the field, and the next call after that builds a
            // fresh one.
            if (BaseVideoDetailFragment.this.actionListener == null) {
                BaseVideoDetailFragment.this.actionListener = new BaseVideoDetailFragment.WeakViewActionListener(BaseVideoDetailFragment.this);
            }
            return BaseVideoDetailFragment.this.actionListener;
        }

        @Override
        public View getCommentView() {
            if (BaseVideoDetailFragment.this.getCommentPresenter() != null) {
                return BaseVideoDetailFragment.this.getCommentPresenter().getCommentView();
            }
            return null;
        }

        @Override
        public void refreshComments() {
            if (BaseVideoDetailFragment.this.getCommentPresenter() != null) {
                BaseVideoDetailFragment.this.commentPresenter.onCommentRefresh();
            }
        }

        @Override
        public void quitPage() {
            // Quits nothing when the fragment is detached and getActivity returns null. A
            // KkVideoDetailBaseActivity host closes through its own quitActivity.
            if (getHostActivity() != null) {
                if (getHostActivity() instanceof KkVideoDetailBaseActivity) {
                    ((KkVideoDetailBaseActivity) getHostActivity()).quitActivity();
                } else {
                    // A host that is not a KkVideoDetailBaseActivity gets a synthetic back key
                    // press (ACTION_DOWN then ACTION_UP, KEYCODE_BACK).
                    KeyEvent keyEvent = new KeyEvent(0, 4);
                    getHostActivity().dispatchKeyEvent(keyEvent);
                    getHostActivity().dispatchKeyEvent(new KeyEvent(1, 4));
                }
            }
        }

        @Override
        public void handleQuit() {
            BaseVideoDetailFragment.this.handleQuit();
        }

        @Override
        public boolean isPlaying() {
            // Returns the push-guide flag, which is true only after a push or share open passed
            // the 15-minute check in onCreateView.
            return BaseVideoDetailFragment.this.shouldShowGuideView();
        }

        @Override
        public void share() {
            BaseVideoDetailFragment.this.share();
        }

        @Override
        public void onCommentBack() {
            BaseVideoDetailFragment.this.onCommentBack();
        }

        @Override
        public void dismissCommentPanel() {
            if (BaseVideoDetailFragment.this.getCommentManager() != null) {
                BaseVideoDetailFragment.this.getCommentManager().onShareDismissed();
            }
        }

        @Override
        public void showNetworkError() {
            BaseVideoDetailFragment.this.showNetworkError();
        }

        @Override
        public void resumeCommentPlayer() {
            BaseVideoDetailFragment.this.resumeCommentPlayer();
        }

        @Override
        public void saveIntentExtras() {
            BaseVideoDetailFragment.this.saveIntentExtras();
        }

        @Override
        public boolean isVisibleToUser() {
            // Returns the vertical-mode flag, which setCommentVisible below writes.
            return BaseVideoDetailFragment.this.isVerticalMode();
        }

        @Override
        public Activity getHostActivity() {
            return BaseVideoDetailFragment.this.getActivity();
        }

        @Override
        public TitleBar getTitleBar() {
            if (BaseVideoDetailFragment.this.getBottomBarView() != null) {
                return BaseVideoDetailFragment.this.getBottomBarView().getTitleBarView();
            }
            return null;
        }

        @Override
        public int getCommentListType() {
            if (BaseVideoDetailFragment.this.getVideoController() != null) {
                // Returns the float video presenter's switch count, which onViewAction sets to the
                // chosen album entry's index and onCommentTabChanged resets. It is 0 when there is
                // no presenter.
                return BaseVideoDetailFragment.this.getVideoController().getSwitchCount();
            }
            return 0;
        }

        @Override
        public boolean isAutoPlay() {
            if (BaseVideoDetailFragment.this.getVideoPlayer() != null) {
                // True while the pages panel reports that it is on its comment page, and false
                // when there is no panel.
                return BaseVideoDetailFragment.this.getVideoPlayer().isCommentPage();
            }
            return false;
        }

        /**
         * Ignored in this adapter.
         */
        @Override
        public void setCommentReadState(boolean isVisible) {
        }

        @Override
        public void setCommentVisible(boolean isVisible) {
            BaseVideoDetailFragment.this.setVerticalMode(isVisible);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            if (getHostActivity() != null) {
                // Registers through the host activity and returns what registerReceiver returns, a
                // matching sticky intent or null. When detached, nothing is registered and null is
                // returned.
                return getHostActivity().registerReceiver(receiver, filter);
            }
            return null;
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            if (getHostActivity() != null) {
                getHostActivity().unregisterReceiver(receiver);
            }
        }

        @Override
        public String getCommentTitle() {
            return BaseVideoDetailFragment.this.getPageName();
        }

        @Override
        public void onDataChanged(Object data, boolean isRefresh) {
            // This is the path by which panel load results reach onDetailDataLoaded.
            BaseVideoDetailFragment.this.onDetailDataLoaded(data, isRefresh);
        }

        @Override
        public void setTitle(String title) {
            if (BaseVideoDetailFragment.this.getCommentManager() != null) {
                BaseVideoDetailFragment.this.getCommentManager().setTitleText(title);
            }
        }

        @Override
        public void setVideoId(String videoId) {
            if (BaseVideoDetailFragment.this.getCommentManager() != null) {
                BaseVideoDetailFragment.this.getCommentManager().setVideoId(videoId);
            }
        }

        @Override
        public void setPlayerMuted(boolean disable) {
            // Turns the activity's slide gesture on or off. The flag is passed straight to
            // disableSlide, and nothing happens when the host is another kind of activity.
            if (getHostActivity() instanceof KkVideoDetailBaseActivity) {
                ((KkVideoDetailBaseActivity) getHostActivity()).disableSlide(disable);
            }
        }

        @Override
        public void setLoadingState(boolean isLoading, boolean isCompleted) {
            if (BaseVideoDetailFragment.this.getBottomBarView() != null) {
                // Both flags go to updateCommentItemFavor in the same order.
                BaseVideoDetailFragment.this.getBottomBarView().updateCommentItemFavor(isLoading, isCompleted);
            }
        }

        @Override
        public void onCommentCountChanged(CommentListState state) {
            // Opens the comment view only while the page was opened to locate a comment and the
            // list reports at least one comment. A null state or a total of 0 changes nothing.
            if (BaseVideoDetailFragment.this.needLocationComment && BaseVideoDetailFragment.this.commentManager != null && state != null && state.getTotalCount() > 0) {
                BaseVideoDetailFragment.this.commentManager.setCommentVisible(true);
            }
        }

        @Override
        public String getTitleText() {
            // Returns the original article id taken from the arguments.
            return BaseVideoDetailFragment.this.getOriginalArticleId();
        }

        @Override
        public String getVideoUrl() {
            // Returns the "activity_open_from" argument.
            return BaseVideoDetailFragment.this.activityOpenFrom;
        }

        @Override
        public boolean isCompleted() {
            // Returns whether a related or album entry has been chosen in onViewAction.
            return BaseVideoDetailFragment.this.isItemSelected;
        }

        @Override
        public boolean isLoading() {
            if (BaseVideoDetailFragment.this.getCommentManager() != null) {
                // Returns the comment manager's immersive state, and false when there is no
                // manager.
                return BaseVideoDetailFragment.this.getCommentManager().isImmersive();
            }
            return false;
        }

        @Override
        public void onBackPressed() {
            if (BaseVideoDetailFragment.this.commentManager != null) {
                BaseVideoDetailFragment.this.commentManager.onBackPressed();
            }
        }

        @Override
        public Item getItem() {
            return BaseVideoDetailFragment.this.newsItem;
        }

        @Override
        public String getVideoId() {
            if (BaseVideoDetailFragment.this.getCommentManager() != null) {
                return BaseVideoDetailFragment.this.getCommentManager().getVideoId();
            }
            // Gives an empty string rather than null when there is no comment manager.
            return "";
        }

        /**
         * The server's auto-play-next switch, stored by the video tab's list loads.
         */
        @Override
        public boolean isContinuousPlay() {
            // Any other stored value, including the default 0 when the key was never written,
            // means off.
            return SharedPrefsHelper.getInt("auto_play_next_video", 0) == 1;
        }

        /**
         * Plays the recommendation after the current item, if there is one.
         */
        @Override
        public void playNextVideo() {
            BaseDetailPanel panel = BaseVideoDetailFragment.this.dataManager;
            Item current = BaseVideoDetailFragment.this.newsItem;
            if (panel == null || current == null) {
                return;
            }
            // The next video is the one at the current item's index plus one. For example, if the
            // current id sits at index 3, entity 4 is looked up. When that position yields no
            // entity, or its id maps to no Item, nothing is played.
            int next = panel.getIndexById(current.getId()) + 1;
            VideosEntity entity = panel.getVideoEntity(next);
            Item nextItem = entity != null ? panel.getItemById(entity.getId()) : null;
            if (nextItem != null) {
                BaseVideoDetailFragment.this.playVideo(nextItem, entity, false, true);
            }
        }

        @Override
        public void reloadVideo(boolean autoPlay, boolean fromStart) {
            Item current = BaseVideoDetailFragment.this.newsItem;
            if (current != null && BaseVideoDetailFragment.this.dataManager != null) {
                // Looks up the current item's own entity by its index and replays it as a normal,
                // not comment-driven, play. fromStart is not passed on.
                BaseVideoDetailFragment.this.playVideo(current, BaseVideoDetailFragment.this.dataManager
                        .getVideoEntity(BaseVideoDetailFragment.this.dataManager.getIndexById(current.getId())), false, autoPlay);
            }
        }

        /**
         * Leaves the comment view so the float video returns to its place on the page.
         */
        @Override
        public void restoreFloatVideo() {
            BaseVideoDetailFragment.this.setCommentShown(false);
        }

        @Override
        public void updatePlayState() {
            if (BaseVideoDetailFragment.this.videoController != null) {
                // Copies the presenter's live state into isPlayingVideo. Without a presenter, the
                // last value is kept.
                BaseVideoDetailFragment.this.isPlayingVideo = BaseVideoDetailFragment.this.videoController.isVideoPlaying();
            }
        }

        @Override
        public void setCommentShown(boolean shown) {
            BaseVideoDetailFragment.this.setCommentShown(shown);
        }

        @Override
        public void onShowCommentView(boolean show) {
            BaseVideoDetailFragment.this.onShowCommentView(show);
        }

        @Override
        public void onBackClick() {
            // The back button and the title bar's back both quit the page the same way.
            quitPage();
        }

        @Override
        public void onTitleClickBack() {
            quitPage();
        }

        @Override
        public void onMoreClick() {
            BaseVideoDetailFragment.this.share();
        }

        @Override
        public void onCommentClick() {
            // The request can be recorded but not applied in multi-window mode, as setCommentShown
            // shows.
            BaseVideoDetailFragment.this.setCommentShown(true);
        }

        /**
         * Nothing is held here; subclasses release their own state.
         */
        public void release() {
        }
    }

    /**
     * Set when a related or album entry is chosen and reported to the host through isCompleted. It
     * is never reset in this class.
     */
    public boolean isItemSelected = false;
    /**
     * Compared in onCreateView with "push", "mobileQQPush" and "weixin" to decide whether the push
     * guide may show.
     */
    public String schemeFrom = "";
    protected String chlid;
    /**
     * Starts as the activity's constant. onCreate overwrites it with the same chlid argument as
     * chlid, so it becomes null when the arguments lack that key.
     */
    public String channelId = KkVideoDetailBaseActivity.CHANNEL_ID;
    protected String sourceTag;
    protected LoadingHelper loadingHelper = new LoadingHelper();
    protected Handler handler = new Handler();
    protected int pageIndex = 0;
    protected CustomRootView rootView;
    protected String albumId = "";
    protected String referrer;
    protected CommentVideoHost commentCallback;
    /**
     * Set when the page opens to locate a comment, and cleared the first time onCommentBack runs
     * off the comment page.
     */
    protected boolean shouldScrollToComment = false;
    protected boolean shouldShowGuide;
    /**
     * Read from "need_location_comment". It changes the order of loading in loadData and turns on
     * the guide state after detail data arrives. Choosing a related video clears it.
     */
    protected boolean needLocationComment = false;
    /**
     * Last comment tab value (0 or 1) from onCommentTabChanged. share passes it to showShareList.
     */
    protected int commentMode = 0;
    protected VideoCommentListPresenter commentPresenter;
    protected VideoCommentManager commentManager;
    /**
     * Page host given to shared detail components. Only comment-view visibility, reply clicks,
     * scheme and chlid reach the fragment; the other members return null or false, or do nothing.
     */
    protected DetailPageHost detailCallback = new DetailPageHost() {
        @Override
        public void showCommentView(boolean show) {
            BaseVideoDetailFragment.this.onShowCommentView(show);
        }

        @Override
        public void onReplyBlockClick(Item item, Comment comment) {
            BaseVideoDetailFragment.this.onReplyClick(item, comment);
        }

        @Override
        public String getSchemaFrom() {
            return BaseVideoDetailFragment.this.schemeFrom;
        }

        @Override
        public String getChlid() {
            return BaseVideoDetailFragment.this.chlid;
        }

        @Override
        public boolean canShowBottomMoreComment() {
            return false;
        }

        @Override
        public DetailView getDetailInterface() {
            return null;
        }

        @Override
        public void getMoreRelateNews() {
        }

        @Override
        public SimpleNewsDetail getNewsDetail() {
            return null;
        }

        @Override
        public SearchStatsParams getSearchStatsParams() {
            return null;
        }

        @Override
        public ShareManager getShareManager() {
            return null;
        }

        @Override
        public void onChannelGuideBarClick() {
        }

        @Override
        public void quitActivity() {
        }

        @Override
        public void updateCommentReplyNum(String commentId, String replyId, int count) {
        }

        @Override
        public void updateCommentState(String commentId, String replyId, String state) {
        }
    };

    /**
     * Empty hook a subclass can override to react when a reply block is tapped.
     */
    protected void onReplyClick(Item item, Comment comment) {
    }

    /**
     * Empty hook reached from both the page host and the comment host when the comment view is
     * shown or hidden.
     */
    protected void onShowCommentView(boolean show) {
    }

    public VideoCommentDelegate getBottomBarView() {
        return this.bottomBarView;
    }

    public VideoCommentListPresenter getCommentPresenter() {
        return this.commentPresenter;
    }

    public VideoCommentManager getCommentManager() {
        return this.commentManager;
    }

    /**
     * Reads every argument inside one try. On any exception it toasts, logs, finishes the activity
     * and returns before the share manager exists, so shareManager stays null on that path.
     * setupShare needs newsItem and channelId, so it runs only after parsing.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            try {
                this.newsItem = (Item) getArguments().getParcelable("com.tencent.reading.detail");
                this.isComment = getArguments().getInt("is_comment", 0);
                this.schemeFrom = getArguments().getString("scheme_from");
                this.activityOpenFrom = getArguments().getString("activity_open_from");
                this.chlid = getArguments().getString("com.tencent_news_detail_chlid");
                this.algoInfo = getArguments().getString("video_tab_playing_item_algoinfo");
                this.isPlayingVideo = getArguments().getBoolean("is_playing_video", false);
                this.channelId = getArguments().getString("com.tencent_news_detail_chlid");
                // Backfills missing tracking info from the algo info argument, so later reports
                // always find a KkItemInfo on the item.
                if (this.newsItem != null && this.newsItem.getKkItemInfo() == null) {
                    this.newsItem.setKkItemInfo(new KkItemInfo(this.algoInfo));
                }
                this.needLocationComment = getArguments().getBoolean("need_location_comment");
                this.originalArticleId = getArguments().getString("originalArticleId");
                // Opening to a comment also asks the page to scroll there.
                if (this.needLocationComment) {
                    this.shouldScrollToComment = true;
                }
            } catch (Exception e) {
                this.hasBundleError = true;
                TipsToaster.getInstance().showPlain("数据异常\n加载视频失败");
                LogUploader.error(getClass().getSimpleName(), "bundle数据解析异常");
                getActivity().finish();
                return;
            }
        }
        // This runs even when there are no arguments at all, and newsItem is then null.
        this.shareManager = new ShareManager(getActivity());
        setupShare();
        this.isFragmentReady = false;
    }

    /**
     * Looks up the root, the "+1" text and the heart image in the inflated layout. The root must
     * be a CustomRootView or the cast throws.
     */
    protected void bindViews(View rootView) {
        this.rootView = (CustomRootView) rootView.findViewById(R.id.kkvideo_root_view);
        this.plusTextView = (TextView) rootView.findViewById(R.id.animPlus);
        this.heartUpView = (ImageView) rootView.findViewById(R.id.heartUpAnim);
    }

    /**
     * Any exception while building the view finishes the activity and returns an empty placeholder
     * View, so the fragment manager still gets a non-null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.activity_kkvideo_detail, container, false);
            // The listener returns false, so touches on the root are never consumed here and still
            // reach other handlers.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            bindViews(rootView);
            // Sampling is decided once per created view, before the bottom bar is configured.
            markReportSampled();
            if (getActivity() instanceof KkVideoDetailBaseActivity) {
                KkVideoDetailBaseActivity activity = (KkVideoDetailBaseActivity) getActivity();
                // TV mode is applied only when the host is the detail activity and reports TV
                // mode.
                if (activity.isTVMode() && this.bottomBarView != null) {
                    this.bottomBarView.enterTvMode();
                }
            }
            if (this.bottomBarView != null) {
                this.bottomBarView.setShareManager(this.shareManager);
                // While the publish dialog is open on a vertical video, the float video presenter
                // is told the page is hidden, and it is told the page is shown again on dismiss.
                // Horizontal videos are left alone.
                this.bottomBarView.setPublishCallback(new PublishDialogFragment.DialogStateListener() {
                    @Override
                    public void onShown() {
                        if (BaseVideoDetailFragment.this.videoController != null && BaseVideoDetailFragment.this.isVerticalScreen) {
                            BaseVideoDetailFragment.this.videoController.onPageHidden();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (BaseVideoDetailFragment.this.videoController != null && BaseVideoDetailFragment.this.isVerticalScreen) {
                            BaseVideoDetailFragment.this.videoController.onPageShown();
                        }
                    }
                });
            }
            // Pages opened from a push or share show the guide at most once every 15 minutes
            if (!this.isVerticalScreen && ("push".equals(this.schemeFrom) || "mobileQQPush".equals(this.schemeFrom) || "weixin".equals(this.schemeFrom))) {
                // For example, if the guide last showed 10 minutes ago, elapsed is 600000, which
                // does not exceed 900000, so shouldShowGuide stays false and the bar is untouched.
                long now = System.currentTimeMillis();
                long last = SpConfig.getLastPushGuideTime();
                long elapsed = now - last;
                if (elapsed > 900000) {
                    SpConfig.setLastPushGuideTime(System.currentTimeMillis());
                    this.shouldShowGuide = true;
                    this.bottomBarView.showPushGuide();
                    this.bottomBarView.setBackgroundColor(-16777216);
                }
            }
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
            return new View(getActivity());
        }
    }

    /**
     * Marks the activity's report page info as sampled at random. This needs the detail activity,
     * a panel and existing page info.
     */
    public void markReportSampled() {
        if ((getActivity() instanceof KkVideoDetailBaseActivity) && this.dataManager != null && ((KkVideoDetailBaseActivity) getActivity()).getReportPageInfo() != null) {
            Random random = new Random();
            // Sampling rate in percent, 10 unless the remote config sets another
            int sample = 10;
            if (RemoteConfigHelper.getInstance().getRemoteConfig() != null) {
                String monitorSample = RemoteConfigHelper.getInstance().getRemoteConfig().getMonitorSample();
                if (!TextUtils.isEmpty(monitorSample)) {
                    sample = Integer.parseInt(monitorSample);
                }
            }
            // nextInt(100) gives 0 to 99, and the modulo by 101 leaves that unchanged, so draws of
            // 0 through sample pass. With the default 10, that is 11 of the 100 outcomes.
            if ((random.nextInt(100) % (100 + 1)) + 0 <= sample) {
                ((KkVideoDetailBaseActivity) getActivity()).getReportPageInfo().isSampled = true;
            }
        }
    }

    /**
     * Loading waits until the activity exists, because loadData reads the activity's intent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.isFragmentReady = true;
        loadData();
    }

    /**
     * Exposure is reported first, while the presenter, activity and item are all still there. The
     * video presenter is destroyed and nulled; the other collaborators are only released.
     */
    @Override
    public void onDestroy() {
        reportCommentExposure();
        if (!this.hasBundleError) {
            this.isDestroyed = true;
            if (this.videoController != null) {
                this.videoController.onDestroy();
                this.videoController = null;
            }
            if (this.commentPresenter != null) {
                this.commentPresenter.release();
            }
            if (this.dataManager != null) {
                this.dataManager.release();
            }
            if (this.bottomBarView != null) {
                this.bottomBarView.release();
                WritingCommentView commentView = this.bottomBarView.getCommentView();
                if (commentView != null) {
                    commentView.setShareBtnListener(null);
                }
            }
            if (this.commentManager != null) {
                this.commentManager.release();
            }
            if (this.shareManager != null) {
                this.shareManager.unRegister();
            }
        }
        super.onDestroy();
    }

    /**
     * Sends one boss_comment_list_one_exposure event per scene key in the presenter's map. Each
     * event carries that scene's params plus newsId, articleType and scene. Any exception is
     * printed and swallowed, so a report failure cannot block destruction.
     */
    private void reportCommentExposure() {
        if (this.commentPresenter != null && getActivity() != null && this.newsItem != null) {
            try {
                Map<Integer, CommentDelegate.CommentDelegateItem> map = this.commentPresenter.getCommentDelegateItems();
                if (map != null) {
                    for (Map.Entry<Integer, CommentDelegate.CommentDelegateItem> entry : map.entrySet()) {
                        Integer key = entry.getKey();
                        CommentDelegate.CommentDelegateItem item = entry.getValue();
                        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                        for (Map.Entry<String, Integer> subEntry : item.getParams().entrySet()) {
                            properties.put(subEntry.getKey(), subEntry.getValue());
                        }
                        properties.put("newsId", this.newsItem != null ? this.newsItem.getId() : "");
                        properties.put("articleType", this.newsItem != null ? this.newsItem.getArticletype() : "");
                        properties.put("scene", key);
                        BossReporter.trackEventWithProps(getActivity(), "boss_comment_list_one_exposure", properties);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumes the comment dwell timer, clears the global playing state, and then resumes the
     * player and refreshes the pages panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCommentReport(true);
        KkVideoManager.resetPlayingState("");
        if (this.videoController != null) {
            this.videoController.onResume();
        }
        if (this.videoPlayer != null) {
            this.videoPlayer.refreshComments();
        }
    }

    /**
     * Resets the comment list to page 0 when the panel shows comments, and resumes the comment
     * manager when it shows the video. Each check is made separately.
     */
    public void resumeCommentPlayer() {
        if (this.videoPlayer != null) {
            if (this.videoPlayer.isCommentPage() && this.commentPresenter != null) {
                this.commentPresenter.setCommentPage(0);
            }
            if (this.videoPlayer.isVideoPage() && this.commentManager != null) {
                this.commentManager.resume();
            }
        }
    }

    /**
     * The video URL comes from the activity intent's "activity_open_from" extra and is empty when
     * that extra is absent.
     */
    public void loadData() {
        String videoUrl = "";
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("activity_open_from")) {
            videoUrl = getActivity().getIntent().getStringExtra("activity_open_from");
        }
        // When locating a comment, the comment list is reset before the load starts, while the
        // normal path loads first and resets after. Both paths end by marking newsItem current.
        if (this.needLocationComment) {
            if (this.commentPresenter != null) {
                this.commentPresenter.reset();
            }
            if (this.dataManager != null) {
                this.dataManager.loadVideoData(this.newsItem, videoUrl, true, 0);
            }
            if (this.dataManager != null) {
                this.dataManager.setCurrentItem(this.newsItem);
                return;
            }
            return;
        }
        if (this.dataManager != null) {
            this.dataManager.loadVideoData(this.newsItem, videoUrl, true, 0);
        }
        if (this.commentPresenter != null) {
            this.commentPresenter.reset();
        }
        if (this.dataManager != null) {
            this.dataManager.setCurrentItem(this.newsItem);
        }
    }

    /**
     * Becoming visible resumes the comment report timer. Becoming hidden sends the collected
     * retention stats with the item id, type and whether the list is visible. It needs a manager,
     * an activity and an item.
     */
    private void updateCommentReport(boolean isVisible) {
        if (this.commentManager != null && getActivity() != null && this.newsItem != null) {
            if (!isVisible) {
                Map<String, Long> stats = this.commentManager.commentReport.getStats();
                CommentReporter.reportListRetention(stats, this.newsItem != null ? this.newsItem.getId() : "", this.newsItem != null ? this.newsItem.getArticletype() : "", this.commentPresenter.isListVisible());
                return;
            }
            this.commentManager.commentReport.resumeTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The retention report is sent before the player and comments pause.
        updateCommentReport(false);
        if (this.videoController != null) {
            this.videoController.onPause();
        }
        if (this.commentPresenter != null) {
            this.commentPresenter.pauseComments();
        }
    }

    /**
     * Full-screen changes follow rotation only on pages that showed the push guide. The title
     * bar's landscape or portrait layout applies to every page with a title bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.bottomBarView != null && this.bottomBarView.getTitleBarView() != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.bottomBarView.getTitleBarView().onLandscape();
                if (this.shouldShowGuide) {
                    this.bottomBarView.getTitleBarView().enterFullscreen();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.bottomBarView.getTitleBarView().onPortrait();
                if (this.shouldShowGuide) {
                    this.bottomBarView.getTitleBarView().exitFullscreen();
                }
            }
        }
    }

    /**
     * Normalises two response types into a detail, a recommendation list, a card, debug info and a
     * raw video value, then feeds them on in order. A null response returns at once. Any other
     * type leaves detail null, which shows the network error.
     */
    public void onDetailDataLoaded(Object response, boolean isRefresh) {
        if (response == null) {
            return;
        }
        boolean isDetailData = response instanceof KkVideoDetailData;
        VideoValue rawVid = null;
        ArrayList<Item> recommendItems;
        RssCatListItem card;
        String relateDebugInfo;
        KkVideoDetailData.KKVideoInfo detail;
        if (isDetailData) {
            KkVideoDetailData arrayData = (KkVideoDetailData) response;
            recommendItems = arrayData.newslist;
            detail = arrayData.kankaninfo;
            // The card is stored on the fragment for detail data only. Album responses use a local
            // card and leave the field unchanged.
            card = this.card = arrayData.card;
            if (this.commentManager != null) {
                this.commentManager.setCard(this.card);
            }
            relateDebugInfo = arrayData.relateDebugInfo;
            if (this.newsItem != null && this.newsItem.video_channel != null) {
                rawVid = this.newsItem.video_channel.video;
            }
            // The commodity, long video, link ad and game info from the response are copied onto
            // the detail's video info so that one object carries them, and only when both exist.
            if (detail != null && detail.videoInfo != null) {
                detail.videoInfo.commodityInfo = arrayData.commodityInfo;
            }
            if (detail != null && detail.videoInfo != null) {
                detail.videoInfo.longVideo = arrayData.longVideo;
            }
            if (detail != null && detail.videoInfo != null) {
                detail.videoInfo.linkAdInfo = arrayData.linkAdInfo;
            }
            if (detail != null && detail.videoInfo != null) {
                detail.videoInfo.gameInfo = arrayData.gameInfo;
            }
        } else if (response instanceof KkVideoAlbum) {
            KkVideoAlbum album = (KkVideoAlbum) response;
            recommendItems = album.newslist;
            detail = album.getKkVideoDetailData();
            card = album.card;
            if (detail != null && detail.recVideos != null && detail.recVideos.size() > 0) {
                // The cast assumes that album responses only arrive while the panel is an
                // AlbumDetailPanel.
                Item recVideo = ((AlbumDetailPanel) this.dataManager).getRecommendItem(this.albumId);
                if (recVideo != null && recVideo.getVideo_channel() != null) {
                    rawVid = recVideo.getVideo_channel().getVideo();
                }
                // With no albumId, or no recommended raw video for it, the first recommended entry
                // is used. Its image and id overwrite the first album video, and its title and the
                // matching item's channel fields go onto newsItem.
                if (TextUtils.isEmpty(this.albumId) || rawVid == null) {
                    VideosEntity videoInfo = detail.recVideos.get(0);
                    rawVid = album.getVideolist().get(0).getVideo();
                    rawVid.img = videoInfo.getImageurl();
                    rawVid.vid = videoInfo.getId();
                    this.newsItem.title = videoInfo.getTitle();
                    Item tempItem = this.dataManager.getItemById(rawVid.getVid());
                    if (tempItem != null) {
                        this.newsItem.chlid = tempItem.chlid;
                        this.newsItem.chlname = tempItem.chlname;
                        this.newsItem.chlmrk = tempItem.chlmrk;
                        this.newsItem.chlicon = tempItem.chlicon;
                    }
                    detail.videoInfo = videoInfo;
                    relateDebugInfo = "";
                } else {
                    // Otherwise the entry at albumId's index supplies the image, title, duration
                    // and id. When that position has no entity, the raw video and detail keep
                    // their earlier values.
                    int location = this.dataManager.getIndexById(this.albumId);
                    VideosEntity video = this.dataManager.getVideoEntity(location);
                    if (video != null) {
                        rawVid.img = video.getImageurl();
                        this.newsItem.title = video.getTitle();
                        this.newsItem.setVideoTotalTime(video.getTimeDesc());
                        rawVid.vid = video.getId();
                        detail.videoInfo = video;
                    }
                    relateDebugInfo = "";
                }
            } else {
                relateDebugInfo = "";
            }
        } else {
            detail = null;
            recommendItems = null;
            card = null;
            relateDebugInfo = "";
        }
        // The bottom bar gets the share data and data source before the null check below, so they
        // update even when the load fails.
        if (this.bottomBarView != null) {
            this.bottomBarView.updateShareData(this.newsItem, this.channelId);
            this.bottomBarView.setDataSource(this.newsItem);
        }
        if (detail == null) {
            showNetworkError();
            return;
        }
        // The comment manager binds all normalised data. When a video is already playing, it is
        // told that vid so the list can mark the playing entry.
        if (this.commentManager != null) {
            this.commentManager.bindData(recommendItems, detail, this.newsItem, this.albumId, isRefresh, this.needLocationComment, card, relateDebugInfo);
            if (this.videoController != null && this.videoController.isPlayerActive() && this.videoController.getCurrentVideoValue() != null) {
                this.commentManager.setPlayingVid(this.videoController.getCurrentVideoValue().vid);
            }
        }
        // The presenter gets the item before the video info it will bind to.
        if (this.videoController != null) {
            this.videoController.setItem(this.newsItem);
            this.videoController.bindVideoInfo(rawVid, detail);
        }
        if (this.commentPresenter != null && response != null) {
            this.commentPresenter.setItemFromObject(this.newsItem);
            if (isDetailData) {
                // The guide state is forced on when locating a comment, and set off on a first
                // load that is not a refresh. Album responses never change it.
                if (this.needLocationComment) {
                    if (this.bottomBarView != null) {
                        this.bottomBarView.updateGuideState(true);
                    }
                } else if (!isRefresh && this.bottomBarView != null) {
                    this.bottomBarView.updateGuideState(false);
                }
            }
        }
    }

    public void resetNeedLocationComment() {
        this.needLocationComment = false;
    }

    /**
     * With a panel, the comment side switches to the new item and is reset before the load starts.
     * Without a panel, nothing loads and the comment manager's data is cleared.
     */
    public void playItem(Item item, String videoUrl, boolean shouldShowLoading) {
        if (this.dataManager != null) {
            if (this.commentManager != null && this.commentPresenter != null) {
                this.commentPresenter.loadItem(item, this.channelId);
                this.bottomBarView.updateCommentItem(item, this.channelId);
                this.commentPresenter.reset();
            }
            this.dataManager.loadVideoData(item, videoUrl, shouldShowLoading, 0);
            this.dataManager.setCurrentItem(item);
            return;
        }
        if (this.commentManager != null) {
            this.commentManager.clearData();
        }
    }

    /**
     * The toast shows only when some videos are already listed. The player is initialised anyway,
     * and the current time is recorded in report slot 7 of the activity's page info.
     */
    public void showNetworkError() {
        if (this.dataManager != null && this.dataManager.getVideoCount() > 0) {
            TipsToaster.getInstance().showPlainDefault(Application.getInstance().getString(R.string.video_detail_network_tips));
        }
        if (this.videoController != null) {
            this.videoController.ensurePlayerInit();
        }
        if (getActivity() instanceof KkVideoDetailBaseActivity) {
            KkVideoDetailBaseActivity activity = (KkVideoDetailBaseActivity) getActivity();
            if (activity.getReportPageInfo() != null) {
                activity.getReportPageInfo().recordTimestamp(7, System.currentTimeMillis());
            }
        }
    }

    /**
     * On the comment page, the panel's view is shown again and a vertical player shows its
     * controls for 2000 ms. Otherwise the one-off scroll request is cleared and the guide state is
     * turned on first. In both cases a vertical player re-lays itself out.
     */
    public void onCommentBack() {
        if (this.videoPlayer != null) {
            if (this.videoPlayer.isCommentPage()) {
                this.videoPlayer.onViewShown();
                if (this.isVerticalScreen && this.videoController != null && this.videoController.getPlayerView() != null) {
                    this.videoController.getPlayerView().showController(2000);
                }
            } else {
                if (this.shouldScrollToComment) {
                    this.shouldScrollToComment = false;
                }
                if (this.bottomBarView != null) {
                    this.bottomBarView.updateGuideState(true);
                }
                this.videoPlayer.onViewShown();
            }
            if (this.isVerticalScreen && this.videoController != null && this.videoController.getPlayerView() != null) {
                this.videoController.getPlayerView().refreshLayout();
            }
        }
    }

    /**
     * A comment page consumes the quit by showing the panel's view. Otherwise the detail activity
     * quits itself, and any other host gets a back key down event.
     */
    public void handleQuit() {
        if (this.videoPlayer != null && this.videoPlayer.isCommentPage()) {
            this.videoPlayer.onViewShown();
        } else if (getActivity() != null) {
            if (getActivity() instanceof KkVideoDetailBaseActivity) {
                ((KkVideoDetailBaseActivity) getActivity()).quitActivity();
                return;
            }
            KeyEvent keyEvent = new KeyEvent(0, 4);
            getActivity().dispatchKeyEvent(keyEvent);
        }
    }

    public void onCommentScrolled(int scrollY, int oldY) {
        if (this.bottomBar != null) {
            this.bottomBar.updateScrollOffset(scrollY, oldY);
        }
    }

    /**
     * Value 1 means the comment tab is open and 0 means closed. For example, passing 1 resets the
     * switch count, tells the presenter its comments are shown, marks the report open and sends
     * the one-time entry event. Passing 0 reports a commentView click and marks the report closed.
     */
    public void onCommentTabChanged(int isChecked) {
        this.commentMode = isChecked;
        if (this.videoController != null) {
            this.videoController.resetSwitchCount();
        }
        if (this.bottomBar != null) {
            this.bottomBar.setPageState(isChecked);
        }
        if (this.commentPresenter != null) {
            this.commentPresenter.setPlayState(isChecked);
            if (isChecked == 1) {
                this.commentPresenter.onCommentsShown();
            } else {
                this.commentPresenter.onCommentsHidden();
            }
        }
        if (this.bottomBarView != null) {
            this.bottomBarView.setCommentMode(isChecked);
        }
        if (isChecked == 0) {
            KkVideoReporter.reportClick("commentView");
            if (this.commentManager != null && this.commentManager.commentReport != null) {
                this.commentManager.commentReport.setCommentOpen(false);
            }
        } else if (isChecked == 1) {
            if (this.commentManager != null && this.commentManager.commentReport != null) {
                this.commentManager.commentReport.setCommentOpen(true);
            }
            if (this.newsItem != null && getActivity() != null && !this.hasReportedCommentEntry) {
                this.hasReportedCommentEntry = true;
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("newsId", this.newsItem.getId());
                properties.put("commentId", this.newsItem.getCommentid());
                BossReporter.trackEventWithProps(getActivity(), "boss_in_comment_list_page", properties);
            }
        }
    }

    /**
     * Entering multi-window with comments shown collapses them, but isCommentShown keeps true.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode && this.isCommentShown) {
            applyCommentShown(false);
        }
    }

    /**
     * The state is always recorded, but in multi-window mode it is not applied, so
     * applyCommentShown runs only in a full window.
     */
    public void setCommentShown(boolean isShown) {
        this.isCommentShown = isShown;
        if (DeviceUtils.isInMultiWindowMode(getActivity())) {
            return;
        }
        applyCommentShown(isShown);
    }

    /**
     * Showing comments puts the player into full screen, hides the title bar, relays out the bar
     * and tells the presenter and panel. Hiding reverses each step.
     */
    protected void applyCommentShown(boolean isShown) {
        if (this.videoController != null) {
            this.videoController.setFullScreen(isShown);
        }
        if (this.commentPresenter != null) {
            this.commentPresenter.onVisibilityChanged(isShown);
        }
        if (this.bottomBarView != null) {
            this.bottomBarView.setTitleBarHidden(isShown);
            this.bottomBarView.updateLayout();
        }
        if (this.dataManager != null) {
            this.dataManager.setPanelCommentShown(isShown);
        }
    }

    /**
     * Reports the click, sets the share's boss params, opens the share list for this page and tab
     * state, and then sends the bar report. shareManager is null if onCreate failed on the
     * arguments.
     */
    public void share() {
        ShareHelper.reportShareClick(this.newsItem);
        this.shareManager.setBossParams("article", BossCommentParams.ofShareClick("3dot", this.newsItem != null ? this.newsItem.getId() : ""), "is_fullscreen", "2");
        this.shareManager.showShareList(getActivity(), 131, getPageName(), this.commentMode);
        this.shareManager.setShareArea("video_deitail_tail_bar");
        VideoReporter.getInstance().reportShareBar("video_deitail_tail_bar", this.newsItem);
        if (this.bottomBarView != null) {
            this.bottomBarView.updateShareUrl(getShareUrl(), "");
        }
    }

    public void saveIntentExtras() {
        if (this.newsItem != null && getActivity() != null) {
            // Broadcasts the current item and channel together with the activity's intent. Nothing
            // is sent without an item or an activity.
            BroadcastHelper.sendVideoBroadcast(getActivity().getIntent(), this.channelId, this.newsItem);
        }
    }

    /**
     * Removes the current vid from the recommendation cache. The chain of channel and video must
     * be present.
     */
    public void reportVideoPlay() {
        if (this.newsItem != null && this.newsItem.getVideo_channel() != null && this.newsItem.getVideo_channel().getVideo() != null) {
            KkVideoRecommendCache.getInstance().remove(this.newsItem.getVideo_channel().getVideo().getVid());
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * After a 300 ms delay, the root fades out and grows to 1.08 scale over 500 ms, ending about
     * 800 ms after the call. Only when the animation ends is the video id saved and the activity
     * closed without its own animation.
     */
    public void playExitAnimation() {
        if (getActivity() != null && this.commentManager != null) {
            final View v = getRootView();
            // The video id and activity are captured now, so the end callback uses the values from
            // the start of the animation.
            final String commentVideoId = this.commentManager.getVideoId();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f).setDuration(500L);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.08f).setDuration(500L);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.08f).setDuration(500L);
            final Activity activity = getActivity();
            reportVideoPlay();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (activity == null) {
                        return;
                    }
                    RealTimeVideoData.saveCurrentVideo(activity, commentVideoId);
                    // This hides the root before the quit so the last faded frame is
                    // not shown again.
                    v.setVisibility(View.GONE);
                    if (activity instanceof KkVideoDetailBaseActivity) {
                        ((KkVideoDetailBaseActivity) activity).quitActivityWithoutAnimation(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animatorSet.setStartDelay(300L);
            animatorSet.playTogether(animator1, animator2, animator3);
            animatorSet.start();
        }
    }

    public VideoCommentPagesPanel getVideoPlayer() {
        return this.videoPlayer;
    }

    public FloatVideoPresenter getVideoController() {
        return this.videoController;
    }

    public String getShareUrl() {
        return VideoItemHelper.getShareUrl(this.newsItem);
    }

    public Item getNewsItem() {
        return this.newsItem;
    }

    public void onViewAction(int actionType, View v, Object... params) {
        // All actions are ignored while the player view reports full screen.
        if (getVideoController() != null && getVideoController().getPlayerView() != null && getVideoController().getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            return;
        }
        // The actions are told apart only by number: 256 opens a channel page and 257 switches the
        // playing video; every other value is ignored.
        switch (actionType) {
            case 256:
                // Builds a placeholder channel entry from the tapped item's channel fields and
                // opens the media center page for it. Without an Item, or once detached, nothing
                // happens.
                if (params != null && params.length > 0 && (params[0] instanceof Item) && getActivity() != null) {
                    Item item = (Item) params[0];
                    RssCatListItem rssCatListItem = new RssCatListItem();
                    rssCatListItem.setChlid(item.getChlid());
                    rssCatListItem.setChlname(item.getChlname());
                    rssCatListItem.setOm_chlid(item.getOm_chlid());
                    rssCatListItem.setIcon(item.getChlicon());
                    rssCatListItem.setDesc(item.getChlmrk());
                    rssCatListItem.setIntro(item.getIntro());
                    rssCatListItem.setWechat(item.getWechat());
                    rssCatListItem.setOpenid(item.getOpenid());
                    rssCatListItem.setEmpty(true);
                    MediaCenterFactory.openMediaCatItem(getActivity(), rssCatListItem, "video");
                    return;
                }
                return;
            case 257:
                // Choosing any video ends comment locating, so later loads follow the normal
                // order.
                resetNeedLocationComment();
                if (params != null && params.length > 0 && (params[0] instanceof VideosEntity)) {
                    // With no network, the user gets a toast and the current video keeps playing.
                    if (!NetStatusReceiver.isNetworkConnected()) {
                        TipsToaster.getInstance().showPlainDefault("请检查网络");
                        return;
                    }
                    VideosEntity video = (VideosEntity) params[0];
                    if (video == null) {
                        return;
                    }
                    // Related list: only a recommendation panel that is not an album panel takes
                    // this path. The chosen id must map to an Item, or the tap does nothing.
                    if (this.dataManager != null && (this.dataManager instanceof RecommendVideoPanel) && !(this.dataManager instanceof AlbumDetailPanel)) {
                        Item item2 = this.dataManager.getItemById(video.getId());
                        if (item2 != null) {
                            ElementAreaReport.create().setArea("relate").setAction(BossCommonParams.getDefaultAction()).setElement(ElementInfoBuilder.buildElementInfo(item2)).send();
                            // screenType 1 makes the page vertical and any other value horizontal.
                            // The value is passed to the presenter after playback starts.
                            if (item2.getVideo_channel().getVideo().screenType == 1) {
                                this.isVerticalScreen = true;
                            } else {
                                this.isVerticalScreen = false;
                            }
                            this.isItemSelected = true;
                            playVideo(item2, video, true, false);
                            ReadHistoryHelper.addReadHistory(item2);
                            if (this.videoController != null) {
                                this.videoController.setItem(item2);
                                this.videoController.setVerticalScreen(this.isVerticalScreen);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (this.dataManager != null && (this.dataManager instanceof AlbumDetailPanel) && params.length > 1 && (params[1] instanceof Integer)) {
                        int pos = (Integer) params[1];
                        if (this.commentManager != null) {
                            this.commentManager.setSelectedPosition(pos - 1);
                        }
                        Item item3 = this.dataManager.getItemById(video.getId());
                        if (item3 != null) {
                            if (item3.getVideo_channel().getVideo().screenType == 1) {
                                this.isVerticalScreen = true;
                            } else {
                                this.isVerticalScreen = false;
                            }
                            this.isItemSelected = true;
                        }
                        playVideo(item3, video, false, false);
                        if (this.videoController != null) {
                            this.videoController.setVerticalScreen(this.isVerticalScreen);
                        }
                        // Share data is rebuilt from newsItem after the switch.
                        setupShare();
                        if (this.videoController != null && video != null) {
                            // The switch count becomes the chosen entry's index in the panel,
                            // which the host reports as getCommentListType.
                            this.videoController.setSwitchCount(this.dataManager.getIndexById(video.getId()));
                        }
                        if (this.commentManager != null) {
                            Application app = Application.getInstance();
                            final int i = pos;
                            app.runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    BaseVideoDetailFragment.this.commentManager.scrollToPosition(i, false);
                                }
                            }, 500L);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public void showPlusAnimation(int x, int y) {
        // The animation is loaded and given its listener only once, on first use. Its end hides
        // the text again, so each call shows the "+1" only for one run.
        if (this.plusAnimation == null && getActivity() != null) {
            this.plusAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.plus_up);
            this.plusAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseVideoDetailFragment.this.plusTextView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the orientation value is 1, the status bar height is subtracted from y, and
        // otherwise added. For example, a tap at y 500 with a 60 pixel bar sits at 440 or 560.
        if (1 == DisplayUtils.getScreenOrientation()) {
            layoutParams.setMargins(x, y - DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            layoutParams.setMargins(x, y + DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        this.plusTextView.setLayoutParams(layoutParams);
        this.plusTextView.setVisibility(View.VISIBLE);
        this.plusTextView.startAnimation(this.plusAnimation);
    }

    /**
     * Reads the favourite state of the current item from the cache. newsItem must not be null
     * here.
     */
    public void refreshFavorState() {
        boolean isFavor = FavoriteCache.getInstance().isFavorite(this.newsItem.getFavorId(), 0);
        if (this.bottomBarView != null) {
            this.bottomBarView.updateCommentItemFavor(isFavor, false);
        }
    }

    protected void setupShare() {
        // The same image set goes to both share groups.
        String[] shareImages = ShareImageUtil.getShareImage(this.newsItem, null);
        this.shareManager.setImageWeiXinQQUrls(shareImages);
        this.shareManager.setImageWeiBoQZoneUrls(shareImages);
        this.shareManager.setParams(getShareUrl(), null, this.newsItem, this.channelId);
        // Closing the share sheet tells the comment manager, the same as the host's
        // dismissCommentPanel.
        this.shareManager.setShareDismissListener(new ShareDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (BaseVideoDetailFragment.this.commentManager != null) {
                    BaseVideoDetailFragment.this.commentManager.onShareDismissed();
                }
            }
        });
    }

    public boolean shouldShowGuideView() {
        return this.shouldShowGuide;
    }

    @Override
    public void retryData() {
        // Without a network, only a toast is shown and no load is started.
        if (!NetStatusReceiver.isNetworkConnected()) {
            TipsToaster.getInstance().showPlain("网络未连接");
        } else {
            loadData();
        }
    }

    /**
     * Returns true after leaving the comment page, so a back press there only returns to the
     * video. On any other page it returns false so the caller can go on.
     */
    public boolean handleBackIfPlaying() {
        if (this.videoPlayer != null && this.videoPlayer.isCommentPage()) {
            this.videoPlayer.onViewShown();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        // Releases the comment manager and presenter without checking hasBundleError.
        super.onDetach();
        if (this.commentManager != null) {
            this.commentManager.release();
        }
        if (this.commentPresenter != null) {
            this.commentPresenter.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 204 with data carries the comment viewing time, which is
        // stored in the comment report. Request 1987 is handed to the bottom bar whatever its
        // result.
        if (resultCode == -1 && requestCode == 204 && data != null) {
            long duration = data.getLongExtra("boss_detail_view_comments_duration", 0L);
            if (this.commentManager != null) {
                this.commentManager.commentReport.setCommentDuration(duration);
                return;
            }
            return;
        }
        if (requestCode == 1987 && this.bottomBarView != null) {
            this.bottomBarView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the slide-back guide over the whole screen, anchored on the root view. It records that
     * the guide was shown, so the settings check can suppress it later.
     */
    public void showSlideBackGuide() {
        if (GuideSettings.shouldShowSlideBackGuide(getActivity())) {
            int screenWidth = DisplayUtils.getScreenWidth();
            int screenHeight = DisplayUtils.getScreenHeight();
            Rect rect = new Rect(0, 0, screenWidth, screenHeight);
            getBackGuideView().showAtAnchorTop(this.rootView, rect, false);
            GuideSettings.setHasShowGuide("is_show_slide_back_guide", true);
        }
    }

    /**
     * Built once, with an opaque background, and reused for later calls.
     */
    private DefaultGuideView getBackGuideView() {
        if (this.guideView == null) {
            this.guideView = new DefaultGuideView(getActivity(), R.layout.back_guide);
            this.guideView.setBackgroundTransparent(false);
        }
        return this.guideView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener held by the views, and the host builds a new one on next use.
        this.actionListener = null;
    }

    public String getOriginalArticleId() {
        return this.originalArticleId;
    }

    public void setOriginalArticleId(String originalArticleId) {
        this.originalArticleId = originalArticleId;
    }
}
