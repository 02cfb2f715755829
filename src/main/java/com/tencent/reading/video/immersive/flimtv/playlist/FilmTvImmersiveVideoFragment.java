/*
 * Plays a vertical playlist of film/TV episodes for one category and switches between categories.
 * initPresenter seeds a FilmTvPlaylistModel with the opened item. onLoadComplete then uses the
 * presenter's channel data to turn film/TV behaviour on or off, and stores the category in the
 * shared FilmTvDataModel and FilmTvPlayState. prepareToPlay records each played item and posts
 * throttled PlayEvents. When scrolling runs past the last item, the next category's list model is
 * taken from the data model and swapped in through sync2ImmersiveVideoList, the same path the
 * activity uses for popup picks. The host must call setDataProvier before any list syncing.
 */
package com.tencent.reading.video.immersive.flimtv.playlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.video.immersive.ImmersiveVideoManager;
import com.tencent.reading.video.immersive.controller.ImmersiveVideoController;
import com.tencent.reading.video.immersive.controller.ImmersiveVideoViewHolder;
import com.tencent.reading.video.immersive.flimtv.FilmTvDataModel;
import com.tencent.reading.video.immersive.flimtv.FilmTvParams;
import com.tencent.reading.video.immersive.flimtv.FilmTvPlayState;
import com.tencent.reading.video.immersive.flimtv.event.FilmTvChannelEvent;
import com.tencent.reading.video.immersive.flimtv.event.PlayEvent;
import com.tencent.reading.video.immersive.flimtv.event.PlayNextEvent;
import com.tencent.reading.video.immersive.flimtv.listener.ShareClickListener;
import com.tencent.reading.video.immersive.flimtv.data.ChannelState;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FilmTvImmersiveVideoFragment extends ImmersiveVideoFragment {

    /**
     * Null until onLoadComplete finds valid channel data or a list switch sets it; initPresenter
     * copies whatever it holds at that moment.
     */
    private String categoryId;//影视频道ID

    private ShareClickListener shareClickListener;

    private FilmTvDataModel dataProvider;

    /**
     * The 8-second auto-hide timer for the guide overlay; it is unsubscribed in onDestroy.
     */
    private Subscription guideTimerSubscription;
    private FrameLayout guideView3;

    /**
     * 上次上报影视频道播放事件的时间
     */
    private long lastPlayReportTime;

    /**
     * Created on the first load-more and reused after that.
     */
    private FilmTvPlaylistLoader loadMoreTrigger;

    /**
     * Counted only in debug builds, where a second onLoadComplete throws.
     */
    int loadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DisplayUtils.isDebug()) {
            // Debug builds only: each PlayNextEvent smoothly scrolls to the item after the one
            // playing.
            subscribeNextEvents();
        }
    }

    @Override
    public void initRecyclerView(View root) {
        super.initRecyclerView(root);

        // With no view cache, holders that leave the screen are rebound through the adapter when
        // they come back.
        recyclerView.setItemViewCacheSize(0);

        if (adapter != null) {
            // Load-more starts off; onLoadComplete turns it on only for valid channel data.
            adapter.setHasMore(false);
        }
    }

    @Override
    public void initExtraViews(View root) {
        super.initExtraViews(root);
        guideView3 = root.findViewById(R.id.filmtv_guide_view);
        // Any touch hides the guide, and returning false leaves the touch unconsumed so it still
        // reaches the views beneath.
        guideView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showOrHideGuideView(false);
                return false;
            }
        });

        bindTitleBar();
    }

    /**
     * Makes the presenter's playlist model the listener of the current category's list model,
     * creating that list model if missing. It needs dataProvider to be set and the presenter to be
     * a FilmTvPlaylistPresenter, which initPresenter always creates.
     */
    public void sync2FilmTvList() {
        FilmTvPlaylistModel model = (FilmTvPlaylistModel) ((FilmTvPlaylistPresenter) getPresenter()).getVideoModel();
        FilmTvListDataModel filmTvListDataModel = dataProvider.getOrCreateListModel(categoryId);
        filmTvListDataModel.setListener(model);
    }

    /**
     * When the list's category matches the current one, the item is found by id and the list seeks
     * to it, or resumes if it is already playing. When the category differs, playback is released,
     * the presenter and adapter take the new list, and the position is played directly when it
     * equals the old play index. Example: playing index 3 in A, then index 3 in B is picked, so
     * prepareToPlay(3) runs; a pick of 5 scrolls instead.
     */
    public void sync2ImmersiveVideoList(FilmTvListDataModel filmTvListDataModel, Item item, int position) {
        if (filmTvListDataModel == null) {
            return;
        }

        if (TextUtils.equals(categoryId, filmTvListDataModel.getCategoryId())) {
            // The card's position counts in the category's list; the playlist holds the opened
            // episode first, so the episode is found there by its id.
            for (int i = 0; item != null && i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i) != null && TextUtils.equals(adapter.getData().get(i).getId(), item.getId())) {
                    position = i;
                    break;
                }
            }
            // If no id matches, or the item is null, the passed position is used unchanged.
            int currentIndex = getPresenter().playPosition;
            if (currentIndex == position) {
                //点击当前播放视频，继续播放
                if (!((ImmersiveVideoManager) getPresenter().getVideoManager()).getPlayer().isPlaying()) {
                    getPresenter().replayCurrent();
                }
            } else {
                //滚动到上次播放视频
                scrollToPosition(position, false);
            }
        } else {
            //不在一个频道
            categoryId = filmTvListDataModel.getCategoryId();
            int currentIndex = getPresenter().playPosition;
            // Old playback is released and reset before the model and data are swapped; the old
            // index is read before the reset.
            getPresenter().releaseResources();
            getPresenter().resetPlayState();
            getPresenter().setVideoModel(filmTvListDataModel.getPlaylistModel());

            adapter.setData(filmTvListDataModel.getData());
            adapter.notifyDataSetChanged();

            if (currentIndex == position) {
                prepareToPlay(position);
            } else {
                //滚动到上次播放视频
                scrollToPosition(position, false);
            }
        }
    }

    /**
     * Sets the title from the opened item's RssExpressionInfo in white; it does nothing if the
     * item, the info or the title bar is null.
     */
    private void bindTitleBar() {
        if (item != null) {
            RssExpressionInfo rssExpressionInfo = item.getRssExpressionInfo();
            if (rssExpressionInfo != null && titleBar != null) {
                titleBar.getTitleTextView().setTextColor(getResources().getColor(qb.weapp.R.color.white));
                titleBar.setTitleText(rssExpressionInfo.getTitle());
            }
        }
    }

    @Override
    public void initExtraListeners() {
        super.initExtraListeners();

        //右上方分享按钮响应
        titleBar.setOnRightBtnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The host's listener runs first to close the list overlay, then the current item
                // is shared. The report uses an empty id when no item is current.
                if (shareClickListener != null) {
                    shareClickListener.onShare();
                }
                Item item = getPresenter().currentItem;
                getShareController().share(item, 134, false, -1);
                ElementAreaReport.create()
                        .setArea("article")
                        .setAction(BossCommonParams.getDefaultParams())
                        .setElement(BossCommentParams.of("share", item == null ? "" : item.getId()))
                        .send();
            }
        });
    }

    @Override
    public ImmersiveVideoPresenter initPresenter() {
        // The opened item goes through filterNewItems as a one-element list, so the playlist
        // begins with it.
        FilmTvParams filmTvParams = new FilmTvParams();
        filmTvParams.categoryId = categoryId;
        filmTvParams.mFromChannelid = chlid;
        filmTvParams.mItem = item;

        FilmTvPlaylistModel model = new FilmTvPlaylistModel(filmTvParams);
        if (item != null) {
            List <Item> itemList = new ArrayList <Item>();
            itemList.add(item);
            model.filterNewItems(itemList);
        }
        return new FilmTvPlaylistPresenter(getContext(), this, model);
    }

    @Override
    public void onLoadComplete() {
        // Debug guard: this method is expected to run only once per fragment.
        if (DisplayUtils.isDebug()) {
            loadCount++;
            if (loadCount > 1) {
                throw new RuntimeException(getClass().getSimpleName() + "onloadComplete() should be called only one time");
            }
        }

        // Valid channel data switches film/TV mode on: load-more, lock screen, the category id
        // taken from the channel's server id, and the channel data stored in the shared model.
        // Otherwise both features are switched off and categoryId is left as it was.
        ChannelState channelState = ((FilmTvPlaylistPresenter) getPresenter()).getCategoryData();
        if (channelState != null && channelState.isValid()) {
            //是影视频道数据
            if (adapter != null) {
                adapter.setHasMore(true);
                setVisibleState(true);
            }
            categoryId = channelState.channel.getServerId();
            if (!TextUtils.isEmpty(categoryId)) {
                FilmTvPlayState.getInstance().set(categoryId, getPresenter().getItem());
            }
            if (dataProvider != null) {
                //给数据提供者赋值
                dataProvider.setChannelData(channelState);
            }
        } else {
            //不是影视频道数据
            if (adapter != null) {
                adapter.setHasMore(false);
                setVisibleState(false);
            }
        }
    }

    private void setVisibleState(boolean visible) {
        // The children attached now are set here; holders bound later read it from the adapter.
        adapter.setLockScreen(visible);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof ImmersiveVideoController) {
                ((ImmersiveVideoController) holder).setFilmTvEnabled(visible);
            }
        }
    }

    @Override
    public void prepareToPlay(int index) {
        super.prepareToPlay(index);

        // The play state is updated on every valid index, but PlayEvents are spaced at least 600
        // ms apart. Example: plays at 1000 and 1400 ms post only the first event; a play at 1600
        // ms posts again.
        if (isValidPosition(index)) {
            Item item = adapter.getItem(index);
            FilmTvPlayState.getInstance().set(categoryId, item);
            long time = System.currentTimeMillis();
            if (time - lastPlayReportTime >= 600L) {
                PlayEvent playEvent = new PlayEvent();
                playEvent.channelId = categoryId;
                playEvent.item = item;
                playEvent.position = index;
                EventBus.getInstance().post(playEvent);
                lastPlayReportTime = time;

            }
        }
    }

    @Override
    protected void onItemSelected(int position) {
        // Offline does nothing. The end toast needs valid channel data, content mode 0, more than
        // one item and no playable item after the position.
        if (!NetStatusReceiver.isNetworkConnected()) {
            return;
        }
        ChannelState channelState = ((FilmTvPlaylistPresenter) getPresenter()).getCategoryData();
        if (channelState != null && channelState.isValid()
                && getContentMode() == 0
                && adapter.getItemCount() > 1
                && ImmersiveVideoUtils.findNextPlayableIndex(adapter.getData(), position) < 0) {
            String filmTvEndToast = getResources().getString(R.string.film_tv_end_toast);
            Toast.makeText(getActivity(), filmTvEndToast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showOrHideGuideView(boolean show) {
        if (guideView3 == null) {
            return;
        }

        // The guide shows at most once: the preference flag is written as soon as it shows, so
        // later calls only hide it. The timer hides it after 8000 ms.
        if (show && !SharedPrefsHelper.getBoolean("key_new_immerserive_film_tv_guide")) {
            guideView3.setVisibility(View.VISIBLE);

            guideTimerSubscription = Observable.timer(8000L, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1 <Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (guideView3 != null) {
                                        guideView3.setVisibility(View.GONE);
                                    }
                                }
                            });

            //更新第一次查看影视频道的值
            SharedPrefsHelper.putBoolean("key_new_immerserive_film_tv_guide", true);
        } else {
            guideView3.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called by the host; without it loadMoreIfNeed and loadAndSyncList do nothing, and
     * sync2FilmTvList throws a NullPointerException.
     */
    public void setDataProvier(FilmTvDataModel dataProvider) {
        this.dataProvider = dataProvider;
    }

    public String getCategoryId() {
        // Never null; returns "" when no category is known.
        return StringUtils.nullToEmpty(categoryId);
    }

    public void setOnShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    private void subscribeNextEvents() {
        EventBus.getInstance().observe(PlayNextEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1 <PlayNextEvent>() {
                    @Override
                    public void call(PlayNextEvent event) {
                        int position = getPresenter().playPosition;
                        // Scrolling past the last item falls into the end-of-list handling in
                        // scrollToPosition.
                        scrollToPosition(position + 1, true);
                    }
                })
        ;
    }

    @Override
    public void scrollToPosition(int position, boolean smooth) {
        // An invalid target is ignored, except one exactly past the end, which switches to the
        // next category. Example: with 10 items, position 10 calls loadAndSyncList and position 11
        // does nothing.
        if (recyclerView == null || !isValidPosition(position)) {
            if (isAtEndOfList(position)) {
                loadAndSyncList(position);
            }
            return;
        }

        isCommentShow(true);

        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            // In content mode 1 a playable target is scrolled smoothly even when smooth is false.
            if (getContentMode() == 1 && adapter.isPlayablePosition(position)) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                scrollToPositionWhenAttached(position);
            }
        }
    }

    @Override
    protected void scrollToPositionWhenAttached(int targetPosition) {
        // A playable target already laid out and attached is reached by scrolling exactly one
        // child height, and the page listener is updated by hand. Otherwise the base scroll runs.
        if (adapter.isPlayablePosition(targetPosition)) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View child = ((LinearLayoutManager) layoutManager).findViewByPosition(targetPosition);
            if (child != null && child.isAttachedToWindow()) {
                //直接滚动一个item的高度
                recyclerView.scrollBy(0, child.getHeight());
                updateCurrentHolder(child, targetPosition);
                return;
            }
        }
        super.scrollToPositionWhenAttached(targetPosition);
    }

    /**
     * Rebinds the target's item, then sets both listener positions to the target before firing the
     * settled and selected callbacks, so they see it as current. It does nothing without a scroll
     * listener.
     */
    private void updateCurrentHolder(View child, int targetPosition) {
        if (scrollListener != null) {
            if (child != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                if (childViewHolder instanceof ImmersiveVideoViewHolder && isValidPosition(targetPosition)) {
                    ((ImmersiveVideoViewHolder) childViewHolder).bindItem(adapter.getItem(targetPosition));
                }
            }
            scrollListener.currentPosition = targetPosition;
            scrollListener.notifiedPosition = targetPosition;
            scrollListener.onPageSettled(targetPosition);
            scrollListener.onPageSelected(targetPosition);
        }
    }

    @Override
    public void loadMoreIfNeed(int position) {
        super.loadMoreIfNeed(position);

        if (dataProvider == null) {
            return;
        }

        // Preloads the next category once the position is within 4 of the adapter's load-more
        // position. Example: with loadMorePosition 20, position 16 loads (20 <= 20) and 15 does
        // not; 0 disables it.
        if (shouldLoadMore(position)) {
            if (loadMoreTrigger == null) {
                loadMoreTrigger = new FilmTvPlaylistLoader();
            }
            FilmTvListDataModel nextModel = dataProvider.getNextListModel(categoryId);
            loadMoreTrigger.loadList(nextModel);
        }

    }

    /**
     * 列表模式到头之后调用此方法,播放下一个列表
     */
    private void loadAndSyncList(int position) {
        if (dataProvider == null) {
            return;
        }

        // Nothing happens when there is no next list model or it is empty. Otherwise the new list
        // starts at index 0 with no item to match, and a FilmTvChannelEvent announces its id.
        FilmTvListDataModel filmTvListDataModel = dataProvider.getNextListModel(categoryId);
        if (filmTvListDataModel != null && !CollectionUtils.isEmpty(filmTvListDataModel.getData())) {
            sync2ImmersiveVideoList(filmTvListDataModel, null, 0);
            FilmTvChannelEvent filmTvChannelEvent = new FilmTvChannelEvent();
            filmTvChannelEvent.channelId = filmTvListDataModel.getCategoryId();
            EventBus.getInstance().post(filmTvChannelEvent);
        }
    }

    private boolean isAtEndOfList(int position) {
        boolean isPlaylistMode = isPlaylistMode();
        // True only when the position equals a nonzero item count and the presenter reports no
        // more data of its own.
        boolean isEndOfList = adapter != null && position > 0 && position == adapter.getItemCount();
        return isEndOfList && !isPlaylistMode;
    }

    private boolean shouldLoadMore(int position) {
        boolean isPlaylistMode = isPlaylistMode();
        return !isPlaylistMode
                && adapter != null
                && adapter.getLoadMorePosition() != 0
                && adapter.getLoadMorePosition() <= position + 4;
    }

    /**
     * True only when the presenter is a FilmTvPlaylistPresenter that has more data. Category
     * switching and preloading run only when it returns false.
     */
    private boolean isPlaylistMode() {
        ImmersiveVideoPresenter presenter = getPresenter();
        if (presenter instanceof FilmTvPlaylistPresenter) {
            return ((FilmTvPlaylistPresenter) presenter).hasMoreData();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a pending guide timer so its callback cannot fire after the fragment is destroyed.
        if (guideTimerSubscription != null && !guideTimerSubscription.isUnsubscribed()) {
            guideTimerSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getBossPageId() {
        return "62";
    }

    @Override
    protected boolean canPanelSlideOut(int slideOut) {
        // The panel never slides out, whatever slideOut is.
        return false;
    }
}
