package com.tencent.reading.bixin.video.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.bixin.multiplayer.MultiBixinVideoContainer;
import com.tencent.reading.bixin.video.BixinVideoAdapter;
import com.tencent.reading.darkmode.view.multiplayer.VideoContainerPool;
import com.tencent.reading.bixin.video.common.VideoContainerProvider;
import com.tencent.reading.bixin.video.components.BixinCommentPanel;
import com.tencent.reading.bixin.video.components.BixinShareHelper;
import com.tencent.reading.bixin.video.components.BixinVideoCommentParentView;
import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.bixin.video.components.VideoPlaybackListener;
import com.tencent.reading.bixin.video.presenter.VideoListPresenter;
import com.tencent.reading.bixin.video.presenter.VideoPresenter;
import com.tencent.reading.kkvideo.detail.small.multiplayer.MultiChannelSmallVideoContainer;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * Vertical video pager. Each page is a BixinVideoItemView whose id is its position; the page that
 * is selected gets a BixinVideoContainer and plays. Arguments use the same keys as the detail
 * activities ("com.tencent.reading.detail", "com.tencent_news_detail_chlid", "scheme_from",
 * "only_play_local_data").
 */
public class BixinVideoFragment extends BaseBixinVideoFragment implements VideoListView, VideoContainerProvider, VideoPlaybackListener {

    /** Channel id of the hot channel of the bixin tab. */
    public static final String HOT_CHANNEL_ID = "kb_news_discovery";

    /** uiHandler message that stops playback when a page is left idle. */
    protected static final int MSG_STOP = 1;
    protected static final long STOP_DELAY = 3 * 60 * 1000L;

    protected BixinVideoAdapter adapter;
    protected ViewPager viewPager;
    protected View emptyImage;
    protected ViewStub commentViewStub;
    protected BixinVideoCommentParentView commentParentView;
    protected BixinCommentPanel commentPanel;
    protected BixinVideoContainer videoContainer;
    protected Item currentItem;
    protected String channelId;
    protected String schemeFrom;
    protected boolean onlyPlayLocal;
    protected boolean dataLoaded;
    protected boolean pageSelected;
    protected boolean videoStarted;
    protected Runnable preloadRunnable;
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_STOP) {
                onStopPlayback();
            }
        }
    };

    private int currentIndex;
    private BixinShareHelper shareHelper;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onItemSelected(position);
        }
    };

    public static BixinVideoFragment newInstance(Item item, String channelId, String schemeFrom, boolean onlyPlayLocal) {
        BixinVideoFragment fragment = new BixinVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putBoolean("only_play_local_data", onlyPlayLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    protected void readArguments(Bundle bundle) {
        if (bundle == null) {
            if (channelId == null) {
                channelId = getDefaultChannelId();
            }
            return;
        }
        if (bundle.containsKey("com.tencent.reading.detail")) {
            currentItem = bundle.getParcelable("com.tencent.reading.detail");
        }
        if (bundle.containsKey("com.tencent_news_detail_chlid")) {
            channelId = bundle.getString("com.tencent_news_detail_chlid");
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = getDefaultChannelId();
        }
        if (bundle.containsKey("scheme_from")) {
            schemeFrom = bundle.getString("scheme_from");
        }
        if (bundle.containsKey("only_play_local_data")) {
            onlyPlayLocal = bundle.getBoolean("only_play_local_data");
        }
    }

    protected String getDefaultChannelId() {
        return HOT_CHANNEL_ID;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_page_layout;
    }

    protected VideoPresenter createPresenter() {
        return new VideoListPresenter(this, channelId);
    }

    /** A presenter given before the view is made (a detail page's, through setPresenter) is kept. */
    @Override
    protected VideoPresenter createPresenter2() {
        return getPresenter2() != null ? getPresenter2() : createPresenter();
    }

    protected VideoPresenter getPresenter2() {
        return presenter;
    }

    public VideoPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootLayout.findViewById(R.id.video_view_pager);
        emptyImage = rootLayout.findViewById(R.id.video_empty_image);
        commentViewStub = rootLayout.findViewById(R.id.bixin_video_comment_viewstub);
        setupViewPager();
        initAdapter();
        // Pages whose initAdapter replaces this one's are paged too.
        initPageListener();
    }

    protected void setupViewPager() {
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Builds the adapter, shows the launch item and asks the presenter for the list.
     */
    protected void initAdapter() {
        adapter = new BixinVideoAdapter(getActivity(), channelId, schemeFrom);
        adapter.setFragment(this);
        viewPager.setAdapter(adapter);
        initPageListener();
        if (currentItem != null) {
            adapter.setSingleItem(currentItem);
        } else {
            showLoading("");
        }
        setCurrentIndex(0, true);
        viewPager.setCurrentItem(0, false);
        bindCallback();
        if (getPresenter2() != null) {
            getPresenter2().loadData(schemeFrom);
        }
    }

    /** Registers the one page listener, once however often it is called. */
    protected void initPageListener() {
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    /** Binds the item views already on screen to this fragment's actions. */
    protected void bindCallback() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof BixinVideoItemView) {
                ((BixinVideoItemView) child).setActionListener(this);
            }
        }
    }

    protected void onItemSelected(int pos) {
        int old = getCurrentIndex();
        setCurrentIndex(pos, false);
        currentItem = adapter.getItem(pos);
        adapter.setCurrentPosition(pos);
        startPlayAt(pos, pos >= old ? 1 : 0);
        if (getPresenter2() != null) {
            getPresenter2().onItemSelected(currentItem);
        }
        if (commentParentView != null) {
            commentParentView.setItem(currentItem);
        }
        prefetchIfNeeded(pos);
        onPageShown(pos);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * With silent set only the index moves; otherwise the pager scrolls to it as well.
     */
    public void setCurrentIndex(int index, boolean silent) {
        currentIndex = Math.max(0, index);
        if (!silent && viewPager != null && viewPager.getCurrentItem() != currentIndex) {
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    public Item getCurrentItem() {
        return currentItem;
    }

    protected BixinVideoItemView getItemViewAt(int position) {
        if (viewPager == null) {
            return null;
        }
        View view = viewPager.findViewById(position);
        return view instanceof BixinVideoItemView ? (BixinVideoItemView) view : null;
    }

    protected BixinVideoItemRightView getRightLayoutAt(int position) {
        BixinVideoItemView itemView = getItemViewAt(position);
        return itemView != null ? itemView.getRightLayout() : null;
    }

    /** Restarts the idle timer that stops playback. */
    protected void restartTimer() {
        uiHandler.removeMessages(MSG_STOP);
        uiHandler.sendEmptyMessageDelayed(MSG_STOP, STOP_DELAY);
    }

    protected void reportPageShow(int position) {
        BixinVideoItemView itemView = getItemViewAt(position);
        if (itemView != null) {
            itemView.onShow();
        }
    }

    protected void onPageShown(int position) {
        reportPageShow(position);
    }

    protected void refreshCurrentPage() {
        BixinVideoItemView itemView = getItemViewAt(getCurrentIndex());
        Item item = adapter != null ? adapter.getItem(getCurrentIndex()) : null;
        if (itemView != null && item != null) {
            itemView.setData(item, channelId);
        }
    }

    protected void refreshPlayState() {
        BixinVideoContainer container = getVideoView();
        videoStarted = container != null && container.isPlaying();
    }

    /** Gives the page at position a muted, paused container so it starts at once when shown. */
    protected void preloadPage(int position) {
        if (adapter == null || position < 0 || position >= adapter.getDataCount()) {
            return;
        }
        BixinVideoItemView itemView = getItemViewAt(position);
        Item item = adapter.getItem(position);
        if (itemView != null && item != null && itemView.findViewById(R.id.bixin_video_container) == null) {
            loadViewContainer(position, item, itemView, true);
        }
    }

    protected void loadComments(int position, int from) {
        Item item = adapter != null ? adapter.getItem(position) : null;
        if (commentParentView != null && item != null) {
            commentParentView.setItem(item);
            commentParentView.refreshComments();
        }
    }

    protected void startLoadingAnimation() {
        BixinVideoContainer container = getVideoView();
        if (container != null) {
            container.setLoading(true);
        }
    }

    public void showLoading(String from) {
        if (emptyImage != null) {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (emptyImage != null) {
            emptyImage.setVisibility(View.GONE);
        }
    }

    protected void showErrorView(String error, String errorFrom) {
        if (emptyImage != null) {
            emptyImage.setVisibility(View.VISIBLE);
        }
        bindErrorText(rootLayout, error, errorFrom);
    }

    protected void bindErrorText(ViewGroup errorview, String error, String errorFrom) {
        if (errorview == null) {
            return;
        }
        TextView text = (TextView) errorview.findViewById(R.id.txt_list_click_p2);
        if (text != null) {
            text.setText(error);
        }
    }

    protected void onLoadSuccess() {
        hideLoading();
    }

    /** The list came from VideoDataCache: play it at once, no request. */
    protected void onLocalDataReady() {
        hideLoading();
        dataLoaded = true;
        restartTimer();
        startPlayAt(getCurrentIndex(), 2);
    }

    @Override
    public void refresh(RssItemsData data, int channelType) {
        dataLoaded = true;
        hideLoading();
        if (data == null || data.getNewslist() == null) {
            return;
        }
        boolean wasEmpty = adapter.getDataCount() == 0;
        List<Item> items = new java.util.ArrayList<>(adapter.getData());
        for (Item item : data.getNewslist()) {
            if (item != null && !items.contains(item)) {
                items.add(item);
            }
        }
        adapter.setData(items);
        if (wasEmpty && adapter.getDataCount() > 0) {
            currentItem = adapter.getItem(getCurrentIndex());
            startPlayAt(getCurrentIndex(), 2);
        }
    }

    /** Loads more within 4 items of the end. */
    protected void prefetchIfNeeded(int position) {
        if (adapter == null || presenter == null) {
            return;
        }
        if (adapter.getDataCount() <= position + 4 && hasMoreData()) {
            dataLoaded = false;
            presenter.loadMore(1, true, currentItem, "");
        }
    }

    protected void loadMoreIfNeeded() {
        if (presenter != null && !presenter.isLoading() && hasMoreData()) {
            presenter.loadMore(1, true, currentItem, "");
        }
    }

    protected boolean hasMoreData() {
        return true;
    }

    protected boolean isDetailPage() {
        return false;
    }

    protected boolean isAutoPlayEnabled() {
        return !isDetailPage();
    }

    public boolean canPullDownRefresh() {
        return !isDetailPage();
    }

    public boolean isHotChannel() {
        return HOT_CHANNEL_ID.equals(channelId);
    }

    /**
     * The page may close by a vertical drag only on the first page (dragging down) with no comment
     * panel open.
     */
    public boolean canExit(int direction) {
        if (commentParentView != null && commentParentView.getVisibility() == View.VISIBLE) {
            return false;
        }
        return getCurrentIndex() == 0 && direction > 0;
    }

    protected ShareManager getShareManager() {
        return shareHelper != null ? shareHelper.getShareManager() : null;
    }

    public boolean onHideShareView() {
        ShareManager shareManager = getShareManager();
        if (shareManager != null && shareManager.isShowing()) {
            shareManager.dismiss();
            return true;
        }
        return false;
    }

    public boolean onHideCommentView() {
        return commentPanel != null && commentPanel.isCommentEnabled();
    }

    public void releaseVideoView() {
        uiHandler.removeCallbacksAndMessages(null);
        if (videoContainer != null) {
            videoContainer.release();
        }
    }

    protected BixinVideoContainer createVideoContainer(int position) {
        return new BixinVideoContainer(getActivity(), channelId, this, getRightLayoutAt(position));
    }

    /** The one shared container of single-player pages, made visible on each call. */
    protected BixinVideoContainer ensureVideoContainer() {
        if (videoContainer == null) {
            videoContainer = new BixinVideoContainer(getActivity(), channelId, this);
            videoContainer.setViewStatus(1);
        }
        videoContainer.setVisibility(View.VISIBLE);
        return videoContainer;
    }

    public BixinVideoContainer getVideoView() {
        return videoContainer;
    }

    /**
     * Puts a container into the page at pos and starts (or, for a preload, only prepares) item.
     */
    protected void loadViewContainer(int pos, Item item, ViewGroup curView, boolean isPreLoad) {
        if (item == null || curView == null) {
            return;
        }
        BixinVideoContainer container = isPreLoad ? createVideoContainer(pos) : ensureVideoContainer();
        if (container.getParent() instanceof ViewGroup && container.getParent() != curView) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container.setViewStatus(isPreLoad ? 0 : 1);
        container.setPreLoadMute(isPreLoad);
        container.setBixinVideoItemView((BixinVideoItemView) curView);
        container.setBixinVideoItemRightView(getRightLayoutAt(pos));
        if (container.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            curView.addView(container, 0, params);
        }
        if (!isPreLoad) {
            startLoadingAnimation();
        }
        container.bindItem(item);
    }

    protected void bindVideoAt(int position, int direction) {
        if (adapter == null) {
            return;
        }
        currentItem = adapter.getItem(position);
        BixinVideoItemView itemView = getItemViewAt(position);
        if (itemView != null) {
            loadViewContainer(position, currentItem, itemView, false);
        }
    }

    /** Stops what plays and plays the page at position; direction 1/2 forward, 0 backward. */
    protected void startPlayAt(int position, int direction) {
        if (preloadRunnable != null) {
            uiHandler.removeCallbacks(preloadRunnable);
        }
        restartTimer();
        loadPageVideo(direction);
    }

    protected void loadPageVideo(int direction) {
        bindVideoAt(getCurrentIndex(), direction);
    }

    @Override
    public void onVideoStart() {
        videoStarted = true;
        uiHandler.removeMessages(MSG_STOP);
    }

    @Override
    public void onVideoStop() {
        videoStarted = false;
    }

    @Override
    public void onVideoComplete() {
        videoStarted = false;
        restartTimer();
    }

    /**
     * The container tells the page of its loading through these three; they must not call the
     * container's setLoading again, which would tell the page once more. The page shows no
     * loading of its own.
     */
    @Override
    public void startLoading(boolean closeIfTimeout) {
    }

    @Override
    public void startDelayVideoLoading() {
    }

    @Override
    public void stopVideoLoading() {
    }

    protected void onStopPlayback() {
        videoStarted = false;
        if (videoContainer != null) {
            videoContainer.stopPlayback();
        }
    }

    protected void onFragmentVisible() {
        startPlayAt(getCurrentIndex(), 2);
    }

    protected void onFragmentInvisible() {
        uiHandler.removeMessages(MSG_STOP);
        BixinVideoContainer container = getVideoView();
        if (container != null) {
            container.onHostPause();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        pageSelected = visible;
        if (viewPager == null) {
            return;
        }
        if (visible) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    @Override
    public void onDestroy() {
        releaseVideoView();
        if (presenter != null) {
            presenter.cancelPending();
        }
        super.onDestroy();
    }

    /**
     * Codes from the page's right column: 0 share, 1 comment, 2 tap on the video, 3/8 like,
     * 9 not interested, 10 next video.
     */
    @Override
    public void onViewActionClick(int actionCode) {
        switch (actionCode) {
            case 0:
                if (currentItem != null) {
                    if (shareHelper == null) {
                        shareHelper = new BixinShareHelper(getActivity(), currentItem, channelId);
                    } else {
                        shareHelper.updateShareParams(currentItem, channelId);
                    }
                    shareHelper.showShareList(getActivity(), 0);
                }
                break;
            case 1:
                if (currentItem != null) {
                    // The panel is made on the first tap; later taps show it for the item shown.
                    if (commentParentView == null) {
                        commentParentView = (BixinVideoCommentParentView) commentViewStub.inflate();
                        commentPanel = new BixinCommentPanel(getActivity(), currentItem, channelId, commentParentView, null);
                    }
                    commentParentView.setItem(currentItem);
                    commentPanel.showComment(currentItem);
                }
                break;
            case 2:
                BixinVideoContainer container = getVideoView();
                if (container != null) {
                    if (container.isPlaying()) {
                        container.pauseVideo();
                    } else {
                        container.resumePlayback();
                    }
                }
                break;
            case 3:
            case 8:
                // A tap likes the shown video or takes the like back; a double tap comes only while
                // it is not liked. Its count moves by one before the right column shows it.
                BixinVideoItemView itemView = getItemViewAt(getCurrentIndex());
                Item item = itemView != null ? itemView.getCurrentItem() : null;
                if (item != null) {
                    boolean liked = InterestReportPrefs.isLikedPrefs(item.getId());
                    item.setLikeCount(String.valueOf(Math.max(0, StringUtils.parseIntSafe(item.getLikeCount()) + (liked ? -1 : 1))));
                    itemView.getRightLayout().onVideoPlayStateChanged(liked, false, false);
                }
                break;
            case 9:
                removeCurrentItem();
                break;
            case 10:
                if (adapter != null && getCurrentIndex() + 1 < adapter.getDataCount()) {
                    viewPager.setCurrentItem(getCurrentIndex() + 1, true);
                }
                break;
            default:
                break;
        }
    }

    private void removeCurrentItem() {
        if (adapter == null || currentItem == null) {
            return;
        }
        BixinVideoItemView itemView = getItemViewAt(getCurrentIndex());
        if (itemView != null) {
            itemView.setIsRemovedByDislike(true);
        }
        List<Item> items = new java.util.ArrayList<>(adapter.getData());
        items.remove(currentItem);
        adapter.setData(items);
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        if (adapter == null) {
            return;
        }
        int index = Math.min(getCurrentIndex(), Math.max(0, adapter.getDataCount() - 1));
        setCurrentIndex(index, true);
        currentItem = adapter.getItem(index);
        startPlayAt(index, 2);
    }

    @Override
    public VideoContainerPool<MultiBixinVideoContainer> getMultiBixinVideoManager() {
        return null;
    }

    @Override
    public VideoContainerPool<MultiChannelSmallVideoContainer> getMultiChannelVideoManager() {
        return null;
    }

    @Override
    public boolean isAdVideoClickArea(MotionEvent event) {
        return false;
    }
}
