/*
 * Runs a full-screen video feed that the user scrolls through one item at a time. It drives one
 * player obtained from ImmersiveVideoManager and feeds the fragment's adapter with lists loaded
 * through ImmersiveVideoRepository on RxJava. playItem binds a view, builds play params and starts
 * playback when canPlay allows. pausePlayback records the wasPlaying and resumeNeeded flags, which
 * handleFocusChange later reads to decide on resuming. loadAndPlay and loadMoreItems share the
 * lock-guarded requesting flag, while loadRelatedVideos uses its own relatedLoading flag. Every
 * load subscription goes into one CompositeSubscription, which release() cancels.
 */
package com.tencent.reading.video.immersive.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.reading.dislike.DislikeEvent;
import com.tencent.reading.kkvideo.request.KkVideoRecommendCache;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.base.BaseVideoManager;
import com.tencent.reading.video.base.BaseVideoPresenter;
import com.tencent.reading.video.immersive.ImmersiveVideoManager;
import com.tencent.reading.video.immersive.adapter.ImmersiveVideoAdapter;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.reading.video.immersive.model.ImmersiveVideoRepository;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.thumb.TvkMediaPlayer;
import com.tencent.thinker.framework.core.video.util.VideoInfoUtils;
import com.tencent.thinker.framework.core.video.util.VideoItemUtils;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImmersiveVideoPresenter extends BaseVideoPresenter implements ImmersiveVideoContract.IVideoPresenter {
    /**
     * True while a loadAndPlay or loadMoreItems request is in flight. It is accessed through
     * isRequesting/setRequesting under lock and cleared in each request's doOnTerminate.
     */
    protected boolean         requesting;
    /**
     * Set while loadRelatedVideos is in flight, so a second related request is dropped. It is read
     * and written without the lock.
     */
    protected boolean         relatedLoading;
    /**
     * Starts true so the first loadMoreItems is allowed. Each successful response overwrites it
     * with hasMore(), and setVideoModel copies it from the repository's loading flag.
     */
    protected       boolean               hasMore;
    /**
     * Created lazily by getVideoModel or replaced through setVideoModel.
     */
    protected ImmersiveVideoRepository videoModel;

    /**
     * Params built by the last playItem call. replayCurrent edits this same map in place before
     * reloading.
     */
    protected Map<String, String> playParams;

    /**
     * Guards only the requesting flag.
     */
    protected final Object lock = new Object();

    /**
     * Holds every load subscription so release() can cancel them together.
     */
    protected CompositeSubscription subscriptions;

    /**
     * Set by pausePlayback when the player was already paused. handleFocusChange clears it and
     * resumes.
     */
    protected boolean resumeNeeded = false;
    /**
     * Set by pausePlayback when the player was playing at pause time, so handleFocusChange resumes
     * it when focus returns.
     */
    protected boolean wasPlaying   = false;
    /**
     * Start offsets keyed by VideoInfoUtils.getKey. Here only replayCurrent writes to it, always
     * with 0.
     */
    protected Map<String, Long> startPositions;

    /**
     * Passed to VideoUtil.buildPlayParams in playItem. scrollToNext sets it from its argument, and
     * replayCurrent forces it to true.
     */
    protected boolean autoPlay = true;

    public ImmersiveVideoPresenter(Context context, ImmersiveVideoFragment fragment) {
        super(context, fragment);
        requesting = false;
        relatedLoading = false;

        startPositions = new HashMap<>();
        hasMore = true;
        subscriptions = new CompositeSubscription();
    }

    /** The player started playing the current video: the page reports it. */
    public void onPlayStart() {
        if (getView() != null) {
            ((ImmersiveVideoFragment) getView()).reportPlayStart();
        }
    }

    /**
     * createVideoManager delegates here, so the base class holds an ImmersiveVideoManager. Every
     * (ImmersiveVideoManager) cast in this class relies on that.
     */
    public ImmersiveVideoManager createImmersiveController() {
        return new ImmersiveVideoManager(context, this);
    }

    @Override
    public BaseVideoManager createVideoManager() {
        return createImmersiveController();
    }

    /**
     * Returns false when the fragment is gone or hidden. When online it returns true. When offline
     * it allows play only if the item has a non-empty cache key that the video tab helper reports
     * as cached. Otherwise it shows the no-network warning and returns false.
     */
    public boolean canPlay(final Item item) {
        if (getView() == null || !((ImmersiveVideoFragment) getView()).isShow()) {
            return false;
        } else {
            if (!NetStatusReceiver.isNetworkAvailable()) {
                String vid = VideoItemHelper.getCacheKey(item);
                if (item == null || TextUtils.isEmpty(vid) ||
                        !getVideoTabHelper().isCached(getVideoTabHelper().buildPlayerInfo(item), vid)) {
                    if (!NetStatusReceiver.isNetworkAvailable()) {
                        if (getView() != null) {
                            TipsToaster.getInstance().showWarning(((ImmersiveVideoFragment) getView()).getResources().getString(R.string.string_http_data_nonet));
                        }
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * A null item is ignored before any state changes, so currentItem and playPosition keep
     * pointing at the previous video.
     */
    public void playItem(int position, Item item, VideoPlayerContracts.PlayerView view) {
        if (item == null) {
            return;
        }

        // An idle player (neither playing nor paused) is stopped and its flags reset first.
        // releaseResources does nothing on the very first call, because currentItem is still null
        // then.
        if (!((ImmersiveVideoManager) getVideoManager()).getPlayer().isPlaying()
                && !((ImmersiveVideoManager) getVideoManager()).getPlayer().isPaused()) {
            releaseResources();
        }

        // Updated before the params are built and before canPlay, so later replay, focus and
        // dislike calls act on this item and position.
        this.currentItem = item;
        this.playPosition = position;

        // The channel id comes from the fragment, or from PageTracker's current page when the view
        // is detached.
        playParams = VideoUtil.buildPlayParams(item, VideoItemHelper.getVid(item), autoPlay, false, false,
                getView() != null ? ((ImmersiveVideoFragment) getView()).getChannelId() : PageTracker.getCurrentPage(),
                null, null, null);

        // Detaches the previous render view's surface listener before the player is bound to a new
        // view.
        clearSurfaceListener();

        // Only VideoViewCompat views are bound to the player and given the item; other view types
        // are loaded without binding.
        if (view instanceof VideoViewCompat) {
            ((ImmersiveVideoManager) getVideoManager()).getPlayer().withView(view);
            ((VideoViewCompat) view).bindItem(item);

            // vertical videos use scale type 2, all others scale type 0
            if (VideoInfoUtils.isVertical(item)) {
                view.setScaleType(2);
            } else {
                view.setScaleType(0);
            }
        }
        ((ImmersiveVideoManager) getVideoManager()).getPlayer().load(item, playParams);
        if (canPlay(item)) {
            ((ImmersiveVideoManager) getVideoManager()).getPlayer().start();
        }
    }

    /**
     * The render view is null until the player has one, and then this does nothing.
     */
    public void clearSurfaceListener() {
        RenderView renderView = ((ImmersiveVideoManager) getVideoManager()).getPlayer().getRenderView();
        if (renderView != null) {
            renderView.setSurfaceListener(null);
        }
    }

    /**
     * In content mode 1, it jumps to the next playable index after playPosition and passes false
     * to scrollToPosition. Otherwise, or when no playable index exists, it scrolls to playPosition
     * + 1 with true. For example, playPosition 3 with the next playable item at 6 preloads from 6,
     * then scrolls to 6.
     */
    public void scrollToNext(boolean autoPlay) {

        setAutoPlay(autoPlay);
        if (getView() != null) {
            if (((ImmersiveVideoFragment) getView()).getContentMode() == 1 && getAdapter() != null) {
                int newPosition = ImmersiveVideoUtils.findNextPlayableIndex(getAdapter().getData(), playPosition);
                if (newPosition >= 0) {
                    if (newPosition > playPosition + 1) {
                        preloadVideos(getAdapter().getData(), newPosition);
                    }
                    ((ImmersiveVideoFragment) getView()).scrollToPosition(newPosition, false);
                } else {
                    ((ImmersiveVideoFragment) getView()).scrollToPosition(playPosition + 1, true);
                }
            } else {
                ((ImmersiveVideoFragment) getView()).scrollToPosition(playPosition + 1, true);
            }
        }
        // Posted on every call, even when there is no view to scroll.
        EventBus.getInstance().post(new DislikeEvent());
    }


    /**
     * When there is nothing to replay or canPlay refuses, it asks the fragment to show comments
     * instead.
     */
    public void replayCurrent() {
        if (currentItem == null || !canPlay(currentItem)) {
            if (getView() != null) {
                ((ImmersiveVideoFragment) getView()).isCommentShow(true);
            }
            return;
        }
        setAutoPlay(true);

        // Resets the item's start offset to 0, so "startPos" becomes "0", and marks the reload as
        // looping and auto-playing. If playParams is null, the load goes ahead with null params.
        if (playParams != null) {
            String key = VideoInfoUtils.getKey(currentItem);
            startPositions.put(key, 0L);
            playParams.put("startPos", String.valueOf(startPositions.get(key)));
            playParams.put("isLoop", "1");
            playParams.put("isAutoPlay", "1");
        }

        boolean isPlaybackCompleted = false;
        // The completed state can only be detected when the player's context is a TvkMediaPlayer.
        // For other players the reload always takes the immediate branch.
        if (((ImmersiveVideoManager) getVideoManager()).getPlayer().getSafeContext() instanceof TvkMediaPlayer) {
            TvkMediaPlayer tencentPlayer
                    = (TvkMediaPlayer) ((ImmersiveVideoManager) getVideoManager()).getPlayer().getSafeContext();
            isPlaybackCompleted = tencentPlayer.isInState(MediaPlayerManager.PlayerMgrState.STATE_COMPLETE);
        }
        // After playback completes, the load and start are posted with a 100 ms delay. In every
        // other state they run at once.
        if (isPlaybackCompleted) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImmersiveVideoManager) getVideoManager())
                            .getPlayer()
                            .load(currentItem, playParams)
                            .start();
                }
            }, 100);

        } else {
            ((ImmersiveVideoManager) getVideoManager()).getPlayer().load(currentItem, playParams).start();
        }


    }

    /**
     * Does nothing without a playable current item. For example, after pausing a playing video
     * (wasPlaying true, resumeNeeded false), it resumes only when focus is gained. After pausing
     * an already paused video (wasPlaying false, resumeNeeded true), it resumes on either focus
     * gain or loss. Each resume clears the flags it consumed.
     */
    public void handleFocusChange(boolean focused) {
        if (currentItem == null || !canPlay(currentItem)) {
            return;
        }
        if (focused) {
            if (resumeNeeded || wasPlaying) {
                wasPlaying = false;
                resumeNeeded = false;
                ((ImmersiveVideoManager) getVideoManager()).getPlayer().resume();
            }
        } else {
            if (!wasPlaying && resumeNeeded) {
                resumeNeeded = false;
                ((ImmersiveVideoManager) getVideoManager()).getPlayer().resume();
            }
        }
    }

    public void pausePlayback(boolean fromAd) {
        // Both flags are captured before pause(), because pause changes the state these queries
        // report.
        wasPlaying = ((ImmersiveVideoManager) getVideoManager()).getPlayer().isPlaying();
        resumeNeeded = ((ImmersiveVideoManager) getVideoManager()).getPlayer().isPaused();
        ((ImmersiveVideoManager) getVideoManager()).getPlayer().pause(fromAd);
    }


    @Override
    public void releaseResources() {
        // Without a current item, it neither stops the player nor touches the flags.
        if (currentItem == null) {
            return;
        }
        ((ImmersiveVideoManager) getVideoManager()).getPlayer().stop();
        resetPlayState();
    }

    /**
     * Clears only the pause bookkeeping. Like releaseResources, it does nothing while currentItem
     * is null.
     */
    public void resetPlayState() {
        if (currentItem == null) {
            return;
        }
        wasPlaying = false;
        resumeNeeded = false;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The channel id is fixed when the repository is first created. A later channel change only
     * takes effect through setVideoModel.
     */
    public ImmersiveVideoRepository getVideoModel() {
        if (videoModel == null) {
            videoModel = new ImmersiveVideoRepository(getCurrentChannelId());
        }
        return videoModel;
    }

    /**
     * Concurrent calls are dropped while requesting is set. The view check comes before
     * setRequesting, so an early return never leaves the flag stuck.
     */
    public void loadAndPlay(final Item item, final String source) {
        if (isRequesting()) {
            return;
        }

        if (getView() == null) {
            return;
        }

        setRequesting(true);

        // Decides how the response is merged. Special items that are not feed cards replace the
        // adapter data; everything else is appended.
        final boolean isSpecialItem = VideoItemUtils.isSpecialItem(item);
        // Runs the load on the io scheduler, delivers on the main thread and drops results once
        // the fragment detaches. doOnTerminate clears requesting on both completion and error.
        Subscription subscription = getVideoModel().loadVideos(item, source, isSpecialItem)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .compose(((ImmersiveVideoFragment) getView()).bindUntilEvent(FragmentEvent.DETACH))
                              .doOnTerminate(new Action0() {
                                  @Override
                                  public void call() {
                                      setRequesting(false);
                                  }
                              }).subscribe(new RxSubscriber<ImmersiveVideoResponse>() {
                    @Override
                    public void onNext(ImmersiveVideoResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // super.onNext runs first, then the list is applied only for a successful
                    // response.
                    public void handleResponse(ImmersiveVideoResponse response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            // With a non-empty response and an adapter, feed and normal items set
                            // the card, append, and preload from playPosition + 1.
                            if (!response.isDataEmpty() && getAdapter() != null) {
                                if (!isSpecialItem || VideoInfoUtils.isFeedCard(item)) {
                                    ((ImmersiveVideoFragment) getView()).setCard(response.card);
                                    getAdapter().appendItems(response.mItemList);
                                    preloadVideos(getAdapter().getData(), playPosition + 1);
                                } else {
                                    ((ImmersiveVideoFragment) getView()).setItem(response.mItemList.get(0));
                                    getAdapter().setData(response.mItemList);

                                    preloadVideos(getAdapter().getData(), playPosition);

                                    // 依赖 adapter 已经有数据
                                    ((ImmersiveVideoFragment) getView()).prepareToPlay(playPosition);
                                }
                                // Bumped only when data was actually applied, so an empty response
                                // leaves the repository's sort mode alone.
                                getVideoModel().sortMode++;
                                if (getView() != null) {
                                    ((ImmersiveVideoFragment) getView()).showOrHideGuideView(true);
                                }
                            }
                            // Taken from every successful response, including empty ones. The
                            // repository's loading flag mirrors it, which setVideoModel later
                            // reads back.
                            hasMore = response.hasMore();
                            getVideoModel().loading = hasMore;
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    /**
     * Also stops once hasMore is false. It appends without touching the card or current item, then
     * preloads after the playing position.
     */
    public void loadMoreItems(final Item streamAd, final String source, final String doc) {
        if (isRequesting()) {
            return;
        }
        if (!hasMore || getView() == null) {
            return;
        }

        setRequesting(true);
        // Uses the same scheduler setup, detach binding and doOnTerminate reset of requesting as
        // loadAndPlay.
        Subscription subscription = getVideoModel().loadVideosByChannel(streamAd, source, doc).subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .compose(((ImmersiveVideoFragment) getView()).bindUntilEvent(FragmentEvent.DETACH))
                              .doOnTerminate(new Action0() {
                                  @Override
                                  public void call() {
                                      setRequesting(false);
                                  }
                              }).subscribe(new RxSubscriber<ImmersiveVideoResponse>() {
                    @Override
                    public void onNext(ImmersiveVideoResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void handleResponse(ImmersiveVideoResponse response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            // An empty but successful page still updates hasMore below, which can
                            // end further paging.
                            if (!response.isDataEmpty() && getAdapter() != null) {
                                getAdapter().appendItems(response.mItemList);
                                preloadVideos(getAdapter().getData(), playPosition + 1);
                                getVideoModel().sortMode++;
                            }
                            hasMore = response.hasMore();
                            getVideoModel().loading = hasMore;
                        }

                    }

                });
        subscriptions.add(subscription);
    }

    /**
     * Guarded by relatedLoading instead of requesting, so it can overlap a list load.
     * ImmersiveVideoUtils.shouldShowLikeGuide filters which positions and gestures trigger it.
     */
    public void loadRelatedVideos(final int position, final boolean isDoubleClickLike, final String source, final Item item) {
        if (relatedLoading || getView() == null) {
            return;
        }

        if (!ImmersiveVideoUtils.shouldShowLikeGuide(item, isDoubleClickLike, position)) {
            return;
        }

        relatedLoading = true;
        // A double-click like is passed to loadLikeMore as 1, any other trigger as 0.
        Subscription subscription = getVideoModel().loadLikeMore(item, isDoubleClickLike ? 1 : 0, source)
                                                                      .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(((ImmersiveVideoFragment) getView()).bindUntilEvent(FragmentEvent.DETACH))
                                    .doOnTerminate(new Action0() {
                                        // On completion or error, it also removes the item's entry
                                        // from KkVideoRecommendCache.
                                        @Override
                                        public void call() {
                                            relatedLoading = false;
                                            KkVideoRecommendCache.getInstance().remove(item.getId());
                                        }
                                    }).subscribe(new RxSubscriber<List<Item>>() {
                        @Override
                        public void onNext(List<Item> itemList) {
                            handleList(itemList);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        public void handleList(List<Item> itemList) {
                            super.onNext(itemList);
                            // Results are applied only if the user is still on the item that asked
                            // for them.
                            if (currentItem != null
                                    && currentItem.equals(item)
                                    && !CollectionUtils.isEmpty(itemList)
                                    && getAdapter() != null) {

                                // The offset is parsed from the source item's channel data, not
                                // from the returned items. For example, position 4 with insert pos
                                // "2" gives 7.
                                int insertPos = position + 1;
                                if (itemList.get(0) != null) {
                                    insertPos += StringUtils.parseInt(item.getVideo_channel().getVideo().getInsertPos());
                                }

                                // Positions up to the adapter count are accepted, so with 7 items,
                                // 7 inserts at the end, while 0 or 8 drops the whole list.
                                if (insertPos <= 0 || insertPos > getAdapter().getCount()) {
                                    return;
                                }

                                // Items are inserted one after another from insertPos, keeping
                                // their order. Null entries are skipped without using a slot.
                                for (int i = 0; i < itemList.size(); i++) {
                                    Item re_item = itemList.get(i);
                                    if (re_item != null) {
                                        getAdapter().insertItem(re_item, insertPos);
                                        insertPos++;
                                    }
                                }
                            }
                        }
                    });
        subscriptions.add(subscription);
    }

    @Override
    public void onDislike() {
        // Acts only on a full-screen video item in a non-empty list.
        if (getAdapter() == null
                || CollectionUtils.isEmpty(getAdapter().getData())
                || !RadUtils.isFullScreenVideoItem(currentItem)) {
            return;
        }

        TipsToaster.getInstance().showPlainDefault("将减少此类推荐");
        // Removes the item straight from the adapter's list and then refreshes. Scrolling to the
        // same playPosition brings the following item into that slot.
        getAdapter().getData().remove(currentItem);
        // Reported with the position the item had before it was removed.
        AdEventReporter.reportDislike(currentItem, playPosition, getCurrentChannelId());
        getAdapter().notifyDataSetChanged();
        ((ImmersiveVideoFragment) getView()).scrollToPosition(playPosition, false);
    }

    /**
     * Read from the fragment on each call, so it is null whenever the view is detached.
     */
    public ImmersiveVideoAdapter getAdapter() {
        return getView() != null
                ? ((ImmersiveVideoFragment) getView()).adapter
                : null;
    }

    public boolean isRequesting() {
        // Reads and writes of requesting go through lock from both accessors.
        synchronized (lock) {
            return requesting;
        }
    }

    protected void setRequesting(boolean requesting) {
        synchronized (lock) {
            this.requesting = requesting;
        }
    }

    /**
     * Adopting a repository also adopts its paging state, because loading mirrors hasMore after
     * each response.
     */
    public void setVideoModel(ImmersiveVideoRepository videoModel) {
        this.videoModel = videoModel;
        hasMore = this.videoModel.loading;
    }

    @Override
    public void release() {
        // Cancels every pending load before the base class releases.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.release();
    }


    @Override
    public String getTaskName() {
        return "ImmersiveVideoPresenter#preloadVideos";
    }

    /**
     * Falls back to PageTracker's current page when the fragment is detached.
     */
    public String getCurrentChannelId() {
        return getView() != null
                ? ((ImmersiveVideoFragment) getView()).getChannelId()
                : PageTracker.getCurrentPage();
    }

}
