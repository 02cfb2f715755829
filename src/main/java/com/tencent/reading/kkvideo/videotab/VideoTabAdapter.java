/*
 * Feeds a video tab's list with rows: it picks a view type per item, builds or reuses the row view
 * for that type, and hands any other type to the base adapter. Video cards and video or
 * big-picture ad cards are views filled with the item and its VideosEntity. JijinCardBinder cards,
 * dynamic ad and cell rows are binders stored in the view tag, and recommend rows hold a
 * horizontal RecyclerView. Beside binding, it reports item exposure, hands visible items to
 * VideoPreloadManager on its worker, and keeps per-item play state and flags keyed by item id.
 * setupListView must run before exposure tracking works, and putVideosEntities supplies the per-id
 * VideosEntity that binding and reporting look up.
 */
package com.tencent.reading.kkvideo.videotab;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.bixin.video.view.VideoFunctionBar;
import com.tencent.reading.darkmode.player.MiniPlayerHost;
import com.tencent.reading.kkvideo.VideoZhuanTiReport;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelDisplay;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendAdapter;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendLayout;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendRecyclerView;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.kkvideo.view.VideoChannelNewBigPicAdItemView;
import com.tencent.reading.kkvideo.view.VideoChannelNewVideoAdItemView;
import com.tencent.reading.kkvideo.widget.listener.VideoEventListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.adapters.BaseChannelAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.JijinCardBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssAdDynamicUiBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssCellDynamicUiBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.view.ChannelVideoHorizonListView;
import com.tencent.reading.rss.channels.view.VideoListAdFunctionBar;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.videotab.VideoTabFragment;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the exposure tracker's callback and as a video event listener whose events replace one
 * item and refresh the whole list.
 */
public class VideoTabAdapter extends BaseChannelAdapter implements VideoExposureTracker.ExposureCallback, VideoEventListener {

    /**
     * Static, so every instance shares one pool. It is created by the first recommend row that is
     * inflated. Any instance's onDestroy clears it and sets it to null, and the next inflated
     * recommend row then makes a new pool.
     */
    private static VideoRecommendAdapter.RecycleCleanup sRecycledPool;

    /**
     * Passed to each VideoRecommendAdapter when it is created, so only adapters made after
     * setRecommendCallback receive the new value.
     */
    private VideoRecommendAdapter.ItemCallback recommendCallback;

    /**
     * Set by setupListView and handed to every video card in setupItemView.
     */
    private VideoChannelListItemView.DeleteCellCallback deleteCellCallback;

    /**
     * Maps item id to VideosEntity. It stays null until the first putVideosEntities call, so
     * lookups before then give null. As a ConcurrentHashMap it does not accept null keys or
     * values.
     */
    private Map<String, VideosEntity> videosEntityMap;

    /**
     * Cleared the first time reportFirstExposure runs while this is the current video channel, so
     * that first pass happens at most once per adapter.
     */
    private boolean firstExposure = true;

    /**
     * Read and cleared only through isFirstCheck.
     */
    private boolean firstCheck = true;

    /**
     * Last list position given to preloading by onVisibleItems. It is written on the preload
     * worker and used there to skip a repeated position.
     */
    private int lastPreloadIndex = -1;

    private boolean displayFlag = false;

    /**
     * Play state per item id. onResumeLoad and releaseResources empty it, and cleanItemStates
     * prunes ids that are not on screen.
     */
    public Map<String, ItemState> itemStateMap = new HashMap<>();

    /**
     * Flag per item id. A missing id reads as false in isItemFlag.
     */
    public Map<String, Boolean> itemFlagMap = new HashMap<>();

    private Context context;

    @Override
    public void onVideoEvent(int position, Object item) {
        // The cast throws ClassCastException if the event carries anything other than an Item.
        updateItem(position, (Item) item);
    }

    public Map<String, VideosEntity> getVideosEntityMap() {
        return this.videosEntityMap;
    }

    public VideoTabAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first call creates the exposure tracker. Later calls keep the first tracker, with
     * its ListView and Handler, but still replace the delete callback and run onListViewAttached.
     */
    public void setupListView(ListView listView, VideoChannelListItemView.DeleteCellCallback deleteCellCallback, Handler handler) {
        this.deleteCellCallback = deleteCellCallback;
        if (this.exposureTracker == null) {
            this.exposureTracker = new VideoExposureTracker(listView, handler, this);
        }
        onListViewAttached();
    }

    @Override
    public int getItemViewType(int position) {
        // A video article that has no card type of its own (ad, rapid view) is this tab's video
        // card, type 5.
        int type = super.getItemViewType(position);
        // Only type 87 survives for a video article. Any other base type, whatever it is, becomes
        // 5 when isVideoArticle is true.
        return type != 87 && ChannelItemUtils.isVideoArticle(getItemAt(position)) ? 5 : type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(position);
        int nextViewType;
        // The next row's type lets a card hide its bottom divider when type 19 follows it. The
        // last row passes 0, so its divider stays visible.
        if (position + 1 < getCount()) {
            nextViewType = getItemViewType(position + 1);
        } else {
            nextViewType = 0;
        }
        // The bind listener fires for every non-null item before its row is built, including rows
        // the base adapter builds.
        if (this.itemBindListener != null && getItemAt(position) != null) {
            this.itemBindListener.bindItem(getItemAt(position), position);
        }
        Item item = getItemAt(position);
        if (itemViewType == 5) {
            VideoChannelListItemView videoItemView = obtainVideoItemView(viewGroup.getContext(), view);
            setupItemView(videoItemView, item, position, nextViewType);
            videoItemView.setData(position, item, getVideosEntity(item), this.channelId2);
            return videoItemView;
        }
        if (itemViewType == 59) {
            VideoChannelNewVideoAdItemView videoAdItemView = obtainVideoAdItemView(viewGroup.getContext(), view);
            setupItemView(videoAdItemView, item, position, nextViewType);
            videoAdItemView.setData(position, item, getVideosEntity(item), this.channelId2, getAdReportListener());
            return videoAdItemView;
        }
        if (itemViewType == 58) {
            VideoChannelNewBigPicAdItemView bigPicAdItemView = obtainBigPicAdItemView(viewGroup.getContext(), view);
            setupItemView(bigPicAdItemView, item, position, nextViewType);
            bigPicAdItemView.setData(position, item, getVideosEntity(item), this.channelId2, getAdReportListener());
            return bigPicAdItemView;
        }
        if (itemViewType == 72) {
            return getJijinCardView(view, viewGroup, item, position);
        }
        if (itemViewType == 75) {
            return getAdDynamicView(view, viewGroup, item, position);
        }
        if (itemViewType == 87) {
            return getCellDynamicView(view, viewGroup, item, position);
        }
        if (itemViewType == 146) {
            return getRecommendListView(view, item, position);
        }
        // Types without a branch here are built by the base adapter.
        return super.getView(position, view, viewGroup);
    }

    public void setRecommendCallback(VideoRecommendAdapter.ItemCallback recommendCallback) {
        this.recommendCallback = recommendCallback;
    }

    private View getRecommendListView(View view, Item item, int position) {
        // A recycled view is reused only if it is already a VideoRecommendLayout. Otherwise the
        // layout is inflated and its RecyclerView is set up once: horizontal layout, dividers, and
        // the shared view pool.
        if (!(view instanceof VideoRecommendLayout)) {
            view = LayoutInflater.from(this.context).inflate(R.layout.view_video_recommend_list, (ViewGroup) null, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Orientation 0 is DividerItemDecoration.HORIZONTAL, which matches the horizontal
            // layout manager.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.context, 0);
            dividerItemDecoration.setDrawable(this.context.getResources().getDrawable(R.drawable.divider_rect));
            // Guards against adding a second divider decoration to the same RecyclerView.
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            // The pool is shared by all recommend lists of this adapter type.
            if (sRecycledPool == null) {
                sRecycledPool = new VideoRecommendAdapter.RecycleCleanup();
            }
            recyclerView.setRecycledViewPool(sRecycledPool);
        }
        // The cast assumes the layout's recycler_view is a VideoRecommendRecyclerView.
        VideoRecommendRecyclerView videoRecommendRecyclerView = (VideoRecommendRecyclerView) view.findViewById(R.id.recycler_view);
        // When the row already shows the same parent item (same id), the existing adapter is kept
        // and its scroll position restored. Only the row position is updated.
        if ((videoRecommendRecyclerView.getAdapter() instanceof VideoRecommendAdapter) && ((VideoRecommendAdapter) videoRecommendRecyclerView.getAdapter()).getMParentItem().getId().equals(item.getId())) {
            videoRecommendRecyclerView.restorePosition();
            ((VideoRecommendAdapter) videoRecommendRecyclerView.getAdapter()).setSelectedPosition(position);
        } else {
            // With a different item the scroll is reset. A new adapter is attached only when the
            // item has specialListItems, so with none, the adapter already on the view is left in
            // place.
            videoRecommendRecyclerView.resetPosition();
            if (item.specialListItems != null) {
                final ItemBindListener bindListener = this.itemBindListener;
                // The bind callback is taken from itemBindListener as it is now. Setting a new
                // listener later does not reach adapters already created.
                VideoRecommendAdapter recommendController = new VideoRecommendAdapter(this.context, Arrays.asList(item.specialListItems), this.recommendCallback, position, videoRecommendRecyclerView, item, bindListener != null ? bindListener::bindItem : null);
                videoRecommendRecyclerView.setAdapter(recommendController);
                // The row's view id follows the current adapter, so it changes each time a new
                // adapter is attached.
                view.setId(recommendController.hashCode());
            }
        }
        return view;
    }

    /** The rows' play states are forgotten; each row reports its state again when next bound. */
    public void onResumeLoad() {
        // The rows' play states are dropped so each row reports its state again. Flags in
        // itemFlagMap are kept, unlike releaseResources.
        itemStateMap.clear();
    }

    /** New list data is coming: no row keeps its video state or flag. */
    public void releaseResources() {
        itemStateMap.clear();
        itemFlagMap.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pool is static, so destroying any one adapter clears and drops the pool used by
        // recommend rows of all instances.
        VideoRecommendAdapter.RecycleCleanup recycledPool = sRecycledPool;
        if (recycledPool != null) {
            recycledPool.clear();
            sRecycledPool = null;
        }
    }

    private VideosEntity getVideosEntity(Item item) {
        Map<String, VideosEntity> map = this.videosEntityMap;
        if (map != null) {
            // Gives null when no entity is stored for the item's id.
            return map.get(item.getId());
        }
        return null;
    }

    private View getJijinCardView(View view, ViewGroup viewGroup, Item item, int position) {
        BinderContract binderContract;
        // Any BinderContract in the tag is reused, not only a JijinCardBinder. That is why the
        // entity map is set only after an instanceof check.
        if (view != null && (view.getTag() instanceof BinderContract)) {
            binderContract = (BinderContract) view.getTag();
        } else {
            binderContract = new JijinCardBinder(this.context);
            ((JijinCardBinder) binderContract).setParams(FeedParamsRegistry.getInstance().getParams("key_sv_jijin_card"));
            initBinder(binderContract, viewGroup, null);
            // If the binder yields no item view, no tag is set and null is returned as the row.
            view = binderContract.getItemView();
            if (view != null) {
                view.setTag(binderContract);
            }
        }
        // The map is handed over on every bind, so a binder created before the first
        // putVideosEntities (when the map was null) gets the map on its next bind.
        if (binderContract instanceof JijinCardBinder) {
            ((JijinCardBinder) binderContract).setVideosEntityMap(getVideosEntityMap());
        }
        binderContract.setChannelAdapter(this.innerAdapter);
        // A null item still returns the view, but it is not bound.
        if (item != null) {
            binderContract.setVideoListener(this.videoListener);
            binderContract.bindItem(item, position);
        }
        return view;
    }

    /**
     * Wires the list, video listener, channel, channel id and delete callback into a card each
     * time it is bound, since a recycled card may have served another position.
     */
    protected void setupItemView(VideoChannelListItemView videoChannelListItemView, Item item, int position, int nextViewType) {
        videoChannelListItemView.setListView(this.listView);
        videoChannelListItemView.setVideoHolderViewListener(this.videoListener);
        videoChannelListItemView.setChannel(this.channel);
        videoChannelListItemView.setChannelId(this.channelId2);
        videoChannelListItemView.setDeleteCellCallback(this.deleteCellCallback);
        // The divider is shown or hidden explicitly on every bind, so a reused card never keeps
        // the previous row's choice.
        if (nextViewType == 19) {
            videoChannelListItemView.rssBottomDivider.setVisibility(View.GONE);
        } else {
            videoChannelListItemView.rssBottomDivider.setVisibility(View.VISIBLE);
        }
    }

    protected View getAdDynamicView(View view, ViewGroup viewGroup, Item item, int position) {
        RssAdDynamicUiBinder rssAdDynamicUiBinder;
        if (view != null && (view.getTag() instanceof RssAdDynamicUiBinder)) {
            rssAdDynamicUiBinder = (RssAdDynamicUiBinder) view.getTag();
        } else {
            RssAdDynamicUiBinder newBinder = new RssAdDynamicUiBinder(this.context, this.rapidContainer);
            initBinder(newBinder, viewGroup, null);
            View itemView = newBinder.getItemView();
            if (itemView != null) {
                itemView.setTag(newBinder);
            }
            // This class does not implement MiniPlayerHost, so both values are null and false
            // here. A subclass that implements it gets itself as host with dark mode on.
            newBinder.setDarkModeHost(this instanceof MiniPlayerHost ? (MiniPlayerHost) this : null);
            newBinder.setDarkModeEnabled(this instanceof MiniPlayerHost);
            view = itemView;
            rssAdDynamicUiBinder = newBinder;
        }
        rssAdDynamicUiBinder.setChannelAdapter(this.innerAdapter);
        if (item != null) {
            rssAdDynamicUiBinder.setVideoListener(this.videoListener);
            rssAdDynamicUiBinder.bindItem(item, position);
        }
        return view;
    }

    /**
     * Builds or reuses a dynamic cell row in the same way as getAdDynamicView, using
     * RssCellDynamicUiBinder in the tag.
     */
    protected View getCellDynamicView(View view, ViewGroup viewGroup, Item item, int position) {
        RssCellDynamicUiBinder rssCellDynamicUiBinder;
        if (view != null && (view.getTag() instanceof RssCellDynamicUiBinder)) {
            rssCellDynamicUiBinder = (RssCellDynamicUiBinder) view.getTag();
        } else {
            RssCellDynamicUiBinder newBinder = new RssCellDynamicUiBinder(this.context, this.rapidContainer);
            initBinder(newBinder, viewGroup, null);
            View itemView = newBinder.getItemView();
            if (itemView != null) {
                itemView.setTag(newBinder);
            }
            newBinder.setDarkModeHost(this instanceof MiniPlayerHost ? (MiniPlayerHost) this : null);
            newBinder.setDarkModeEnabled(this instanceof MiniPlayerHost);
            view = itemView;
            rssCellDynamicUiBinder = newBinder;
        }
        rssCellDynamicUiBinder.setChannelAdapter(this.innerAdapter);
        if (item != null) {
            rssCellDynamicUiBinder.setVideoListener(this.videoListener);
            rssCellDynamicUiBinder.bindItem(item, position);
        }
        return view;
    }

    protected VideoChannelListItemView obtainVideoItemView(Context context, View view) {
        VideoChannelListItemView videoChannelListItemView;
        if (view instanceof VideoChannelListItemView) {
            videoChannelListItemView = (VideoChannelListItemView) view;
        } else {
            videoChannelListItemView = null;
        }
        // A recycled card whose delete flag is set is not reused; a new card is built in its
        // place.
        if (videoChannelListItemView == null || videoChannelListItemView.getDeleteFlag()) {
            videoChannelListItemView = new VideoChannelListItemView(context);
        }
        // The function bar is reset on every call, for reused and new cards alike: functions off,
        // dislike visible.
        VideoFunctionBar videoFunctionBar = videoChannelListItemView.getVideoFunctionBar();
        if (videoFunctionBar != null) {
            videoFunctionBar.setFunctionEnabled(false);
            videoFunctionBar.setDislikeVisible(true);
        }
        return videoChannelListItemView;
    }

    protected VideoChannelNewBigPicAdItemView obtainBigPicAdItemView(Context context, View view) {
        VideoChannelNewBigPicAdItemView videoChannelNewBigPicAdItemView;
        if (view instanceof VideoChannelNewBigPicAdItemView) {
            videoChannelNewBigPicAdItemView = (VideoChannelNewBigPicAdItemView) view;
        } else {
            videoChannelNewBigPicAdItemView = null;
        }
        // Padding is set only on newly built ad views. A reused view keeps the padding it was
        // given when it was built. The half width is the side padding of the view, and the display
        // padding is used for the function bar.
        if (videoChannelNewBigPicAdItemView == null || videoChannelNewBigPicAdItemView.getDeleteFlag()) {
            videoChannelNewBigPicAdItemView = new VideoChannelNewBigPicAdItemView(context);
            int halfWidth = VideoChannelDisplay.getInstance().getHalfWidth();
            videoChannelNewBigPicAdItemView.setPadding(halfWidth, 0, halfWidth, 0);
            VideoListAdFunctionBar adFunctionBar = videoChannelNewBigPicAdItemView.getAdFunctionBar();
            if (adFunctionBar != null) {
                int padding = VideoChannelDisplay.getInstance().getPadding();
                adFunctionBar.setPadding(padding, 0, padding, 0);
            }
        }
        return videoChannelNewBigPicAdItemView;
    }

    protected VideoChannelNewVideoAdItemView obtainVideoAdItemView(Context context, View view) {
        VideoChannelNewVideoAdItemView videoChannelNewVideoAdItemView;
        if (view instanceof VideoChannelNewVideoAdItemView) {
            videoChannelNewVideoAdItemView = (VideoChannelNewVideoAdItemView) view;
        } else {
            videoChannelNewVideoAdItemView = null;
        }
        // Same reuse and padding rule as the big-picture ad view.
        if (videoChannelNewVideoAdItemView == null || videoChannelNewVideoAdItemView.getDeleteFlag()) {
            videoChannelNewVideoAdItemView = new VideoChannelNewVideoAdItemView(context);
            int halfWidth = VideoChannelDisplay.getInstance().getHalfWidth();
            videoChannelNewVideoAdItemView.setPadding(halfWidth, 0, halfWidth, 0);
            VideoListAdFunctionBar adFunctionBar = videoChannelNewVideoAdItemView.getAdFunctionBar();
            if (adFunctionBar != null) {
                int padding = VideoChannelDisplay.getInstance().getPadding();
                adFunctionBar.setPadding(padding, 0, padding, 0);
            }
        }
        return videoChannelNewVideoAdItemView;
    }

    /**
     * Event type 0 always exposes the visible items. Type 1 on a special or default channel
     * exposes them only on the first check. On other channels, type 1 reports just the given item,
     * and only if this is the current video channel and the first check. Other types do nothing.
     */
    public void handleChannelEvent(int type, Channel channel, Item item) {
        if (type == 0) {
            exposeVisibleItems();
            return;
        }
        if (type == 1) {
            if (ChannelUtils.isSpecialChannel(channel) || ChannelUtils.isDefaultChannel(channel)) {
                if (isFirstCheck()) {
                    exposeVisibleItems();
                    return;
                }
                return;
            }
            // isCurrentVideoChannel is tested first, so the first-check flag is consumed only when
            // this is the current video channel. The special or default branch above consumes it
            // unconditionally. For example, a first type-1 event on a default channel uses up the
            // flag, and every later type-1 event then returns early.
            if (!isCurrentVideoChannel() || !isFirstCheck()) {
                return;
            }
            this.needExposure = true;
            // indexOfItem gives -1 when the item is not in the list by identity, and -1 is passed
            // on as the position.
            reportItemExposure(item, indexOfItem(item));
        }
    }

    public void exposeVisibleItems() {
        // needExposure is set even when this is not the current channel, so a later exposure pass
        // can still see the request.
        this.needExposure = true;
        if (isCurrentVideoChannel()) {
            exposeItems(true);
        }
    }

    public void reportFirstExposure() {
        if (this.firstExposure && isCurrentVideoChannel()) {
            this.firstExposure = false;
            exposeItems(false);
        }
    }

    /**
     * True only when the list has items and either of two cases holds. Inside the video tab, the
     * channel id must equal the fragment's current channel or be a video channel id. Outside it,
     * the player's current channel must be the video channel or this channel id must be a video
     * channel id.
     */
    public boolean isCurrentVideoChannel() {
        boolean inVideoTab = TextUtils.equals(NavigateManager.getCurrentTabType(), "video");
        if ((inVideoTab && this.items != null && this.items.size() > 0 && (TextUtils.equals(VideoTabFragment.sCurrentChannelId, this.channelId2) || ChannelUtils.isVideoChannelId(this.channelId2))) || (!inVideoTab && this.items != null && this.items.size() > 0 && (TextUtils.equals(KkVideoManager.getCurrentChannelId(), VideoDataProvider.VIDEO_CHANNEL_ID) || ChannelUtils.isVideoChannelId(this.channelId2)))) {
            return true;
        }
        return false;
    }

    // Returns true only on the first call.
    public boolean isFirstCheck() {
        if (this.firstCheck) {
            this.firstCheck = false;
            return true;
        }
        return false;
    }

    /**
     * The number of items reported equals the number of VideoChannelListItemView children, capped
     * at the item count. It counts from item 0, not from the first visible position. Example: 5
     * children of which 3 are video cards, and 10 items, means items 0 to 2 are reported and
     * preloaded, then exposureStart is 0 and exposureEnd is 2. With no video cards, exposureEnd
     * becomes -1.
     */
    protected void exposeItems(boolean forceUpdate) {
        int childCount = this.listView.getChildCount();
        int videoViewCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (this.listView.getChildAt(i) instanceof VideoChannelListItemView) {
                videoViewCount++;
            }
        }
        int size = this.items.size() > videoViewCount ? videoViewCount : this.items.size();
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            arrayList.add(Integer.valueOf(i));
            reportItemExposure(this.items.get(i), i);
            onItemExposed(this.items.get(i));
        }
        onVisibleItems(arrayList, false, forceUpdate);
        this.exposureStart = 0;
        this.exposureEnd = (this.exposureStart + videoViewCount) - 1;
    }

    public void updateItem(int position, Item item) {
        // The item is replaced and the whole list is refreshed, not just the one row.
        replaceItemAt(item, position);
        notifyDataSetChanged();
    }

    public void putVideosEntities(Map<String, VideosEntity> map) {
        // Entities are merged: an id already stored is overwritten, and a null map still creates
        // the empty map.
        if (this.videosEntityMap == null) {
            this.videosEntityMap = new ConcurrentHashMap<>();
        }
        if (map != null) {
            this.videosEntityMap.putAll(map);
        }
    }

    @Override
    public void reportItemExposure(Item item, int position) {
        // Null items and items RadUtils identifies are skipped. Article types 402 and 405 get the
        // highlights report instead of the video card report.
        if (item != null && !RadUtils.isRadItem(item)) {
            if (TextUtils.equals("402", item.getArticletype()) || TextUtils.equals("405", item.getArticletype())) {
                reportHighlightsExposure(item);
                return;
            }
            PhotoGalleryInfo videoChannel = item.getVideo_channel();
            // vid is empty when the item has no video channel or video. algInfo is empty when no
            // entity is stored for the id.
            String vid = videoChannel != null && item.getVideo_channel().getVideo() != null ? item.getVideo_channel().getVideo().vid : "";
            String algInfo = "";
            Map<String, VideosEntity> map = this.videosEntityMap;
            if (map != null) {
                VideosEntity videosEntity = map.get(item.getId());
                if (videosEntity != null) {
                    algInfo = videosEntity.getAlginfo();
                }
            }
            KkVideoReporter.reportEvent("videoBigCard", vid, algInfo, KkVideoManager.getCurrentSource());
            // The display timestamp is saved only when the current page is the video channel page.
            if (TextUtils.equals(KkVideoManager.getCurrentPage(), "videoChannelPage")) {
                SharedPrefsHelper.putLong("request_timestamp_videoTL_last_display", System.currentTimeMillis());
            }
            RealTimeVideoData.report(item, algInfo, this.channelId2);
        }
    }

    private void reportHighlightsExposure(Item item) {
        if (this.listView == null) {
            return;
        }
        // Only the first ChannelVideoHorizonListView on screen is reported, and nothing is sent
        // when none is visible. Its range is set to -1, -1 just before displayReport runs.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View childAt = this.listView.getChildAt(i);
            if (childAt instanceof ChannelVideoHorizonListView) {
                ChannelVideoHorizonListView channelVideoHorizonListView = (ChannelVideoHorizonListView) childAt;
                channelVideoHorizonListView.setStartAndEnd(-1, -1);
                VideoZhuanTiReport.SHARED.displayReport(channelVideoHorizonListView, this.channelId2);
                KkVideoReporter.reportBossEvent("boss_video_ugcvideohighlights_exposure", "ugcvideohighlights_id", item != null ? item.getId() : "");
                return;
            }
        }
    }

    public int indexOfItem(Item item) {
        List<?> itemList = getItems();
        if (CollectionUtils.isEmpty(itemList)) {
            return -1;
        }
        for (int i = 0; i < itemList.size(); i++) {
            // Matches by reference, not equals, so an equal but separate Item object gives -1.
            if (item == itemList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onLikeCountChanged(String rssId, long likeCount) {
        // Only video cards currently on screen whose rssid matches are updated. Rows off screen
        // get the count when they are next bound.
        if (this.listView == null || TextUtils.isEmpty(rssId)) {
            return;
        }
        int childCount = this.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.listView.getChildAt(i);
            if (childAt != null && (childAt instanceof VideoChannelListItemView)) {
                VideoChannelListItemView videoChannelListItemView = (VideoChannelListItemView) childAt;
                if (TextUtils.equals(videoChannelListItemView.getRssid(), rssId)) {
                    videoChannelListItemView.setLikeCount(likeCount);
                }
            }
        }
    }

    public void postItemTask(final int startIndex) {
        VideoPreloadManager.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Runs on the preload worker and reads the items list there, starting at
                // startIndex.
                VideoPreloadManager.getInstance().preloadList(VideoTabAdapter.this.getItems(), startIndex);
            }
        });
    }

    @Override
    public void onVisibleItems(final ArrayList<Integer> positions, final boolean allowRepeat, final boolean forceUpdate) {
        VideoPreloadManager.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Items are collected in the given order, and null items are skipped without
                // touching lastPreloadIndex. When forceUpdate and allowRepeat are both false,
                // hitting the position equal to lastPreloadIndex ends the task with nothing
                // preloaded, including items already collected. Example: with last index 4,
                // positions [4, 5] preload nothing. Positions [3, 4] set the index to 3, then to
                // 4, and preload both.
                if (positions != null && positions.size() != 0) {
                    List<Item> items = new ArrayList<>();
                    for (int i = 0; i < positions.size(); i++) {
                        int intValue = positions.get(i).intValue();
                        Item item = VideoTabAdapter.this.getItemAt(intValue);
                        if (item != null) {
                            items.add(item);
                            if (forceUpdate) {
                                VideoTabAdapter.this.lastPreloadIndex = intValue;
                            } else if (allowRepeat) {
                                VideoTabAdapter.this.lastPreloadIndex = intValue;
                            } else if (VideoTabAdapter.this.lastPreloadIndex == intValue) {
                                return;
                            } else {
                                VideoTabAdapter.this.lastPreloadIndex = intValue;
                            }
                        }
                    }
                    if (items.size() > 0) {
                        VideoPreloadManager.getInstance().preloadList(items, 0);
                    }
                }
            }
        });
    }

    public void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
    }

    public boolean isDisplayFlag() {
        return this.displayFlag;
    }

    // Drops states of items that are no longer among the visible rows.
    @Override
    protected void cleanItemStates() {
        Map<String, ItemState> map = this.itemStateMap;
        // The list positions include header rows but items do not. Example: with 2 headers, child
        // count 6 and first visible position 1, the child count becomes 4 and the first index
        // becomes 0. With first visible position 5, the first index becomes 3.
        if (map != null && map.size() > 0 && this.items != null && this.listView != null) {
            int childCount = this.listView.getChildCount();
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            if (firstVisiblePosition < this.listView.getHeaderViewsCount()) {
                childCount -= this.listView.getHeaderViewsCount();
                firstVisiblePosition = 0;
            } else {
                firstVisiblePosition -= this.listView.getHeaderViewsCount();
            }
            Iterator<Map.Entry<String, ItemState>> it = this.itemStateMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ItemState> next = it.next();
                // Entries with an empty id are never removed here.
                if (next != null && !TextUtils.isEmpty(next.getKey())) {
                    int i = 0;
                    while (true) {
                        if (i >= childCount) {
                            break;
                        }
                        int index = i + firstVisiblePosition;
                        if (index < this.items.size()) {
                            Item item = this.items.get(index);
                            if (item != null && TextUtils.equals(next.getKey(), item.getId())) {
                                break;
                            }
                        }
                        i++;
                    }
                    // The scan reaches childCount only when no on-screen item has this id, so only
                    // then is the state removed.
                    if (i == childCount) {
                        it.remove();
                    }
                }
            }
        }
    }

    public ItemState getItemState(String key) {
        Map<String, ItemState> map = this.itemStateMap;
        if (map != null) {
            // Gives null when the id has no state yet.
            return map.get(key);
        }
        return null;
    }

    public boolean isItemFlag(String key) {
        Map<String, Boolean> map = this.itemFlagMap;
        // A missing id reads as false.
        if (map != null && map.get(key) != null) {
            return this.itemFlagMap.get(key).booleanValue();
        }
        return false;
    }

    public void resetItemFlag(String key) {
        Map<String, Boolean> map = this.itemFlagMap;
        if (map != null) {
            // Stores false even for an id that was never set, and does not skip empty ids, unlike
            // setItemFlag.
            map.put(key, false);
        }
    }

    public void updateItemState(String key, int type, boolean visible, boolean playing) {
        // An empty id is ignored. A new id stores both values. For an existing id, type 0 updates
        // only visible and any other type updates only playing.
        if (this.itemStateMap != null && !TextUtils.isEmpty(key)) {
            if (!this.itemStateMap.containsKey(key)) {
                ItemState itemState = new ItemState(visible, playing);
                this.itemStateMap.put(key, itemState);
            } else {
                ItemState itemState = this.itemStateMap.get(key);
                if (itemState != null) {
                    if (type == 0) {
                        itemState.visible = visible;
                    } else {
                        itemState.playing = playing;
                    }
                }
            }
        }
    }

    public void setItemFlag(String key, boolean flag) {
        // An empty id is ignored, and a repeated id overwrites its flag.
        if (this.itemFlagMap != null && !TextUtils.isEmpty(key)) {
            this.itemFlagMap.put(key, flag);
        }
    }

    /**
     * Does nothing, though exposeItems calls it for each item it reports.
     */
    @Override
    public void onItemExposed(Item item) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void onChannelSelected(String channelId) {
    }

    /**
     * Inner (non-static) class, so each state holds a reference to its adapter. updateItemState
     * changes states in place, so a state returned by getItemState reflects later updates.
     */
    public class ItemState {
        public boolean visible = false;

        public boolean playing = false;

        public ItemState(boolean visible, boolean playing) {
            this.visible = visible;
            this.playing = playing;
        }
    }
}
