/*
 * Serves as the repository behind the film/TV immersive playlist. It builds related-video requests
 * from FilmTvParams and the current item, records the page cursor and hasMore from each response,
 * and strips items it has already seen so only new ones pass on. One running item list is shared,
 * under the object lock, by loadVideos, requestPlaylist and onDataLoaded. requestPlaylist also
 * pushes each response to weakly held listeners on the UI thread, passing along the caller's tag.
 * The other feed loaders return empty observables.
 */
package com.tencent.reading.video.immersive.flimtv.playlist;

import android.text.TextUtils;

import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.config2.liteconfig.LiteConfigChecks;
import com.tencent.reading.paging.model.PageInfo;
import com.tencent.reading.kkvideo.model.KkVideoLikeMore;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.immersive.flimtv.FilmTvParams;
import com.tencent.reading.video.immersive.flimtv.FilmTvRelateRequest;
import com.tencent.reading.mvp.base.ModelResult;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel;
import com.tencent.reading.video.immersive.flimtv.data.FilmTvDataListener;
import com.tencent.reading.video.immersive.model.ImmersiveVideoRepository;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 剧场列表model
 */
public class FilmTvPlaylistModel extends ImmersiveVideoRepository implements FilmTvListDataModel.DataLoadListener {
    /**
     * Its categoryId starts empty until setCategory fills it, and that decides the isFirst flag
     * sent by buildRequest.
     */
    private FilmTvParams params;
    /**
     * 加载相关数据
     */
    private volatile PageInfo pageInfo;
    /**
     * Every item seen so far, across all loaders; filterNewItems uses contains, and so equals, to
     * drop repeats.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Keyed by the listener's getTag, so registering a second listener with the same tag replaces
     * the first. Weak references mean registration does not keep a listener alive.
     */
    private HashMap<String, WeakReference< FilmTvDataListener>> listeners = new HashMap<>();

    public FilmTvPlaylistModel(FilmTvParams params) {
        super(params.mFromChannelid);
        this.params = params;
    }

    @Override
    public Observable<ImmersiveVideoResponse> loadVideos(Item item, String clickFrom, boolean forward) {
        // When offline, fails at once with the network-unavailable message instead of building a
        // request.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }
        return buildRequest(item)
                .map(new Func1<ImmersiveVideoResponse, ImmersiveVideoResponse>() {
                    @Override
                    public ImmersiveVideoResponse call(ImmersiveVideoResponse response) {
                        // Null or empty responses pass through unchanged, and the cursor is not
                        // saved.
                        if (response == null || response.isDataEmpty()) {
                            return response;
                        }

                        // The cursor is saved before filtering, so paging still advances even when
                        // every item turns out to be a duplicate.
                        savePageCursor(response.base, response.hasMore());
                        // For example, a response of [A, B, C] with A already known becomes [B,
                        // C], and items now also holds B and C.
                        response.mItemList = filterNewItems(response.mItemList);
                        if (response.changeInfo != null) {
                            for (Item item : response.mItemList) {
                                if (item != null) {
                                    BixinItemUtil.applyChangeInfo(item, response.changeInfo);
                                }
                            }
                        }
                        return response;
                    }
                });
    }

    public Observable<ImmersiveVideoResponse> requestPlaylist(final String tag, Item item, String clickFrom, String commentId) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }
        if (DisplayUtils.isDebug() && TextUtils.isEmpty(params.categoryId)) {
        }
        return buildRequest(item)
                .map(new Func1<ImmersiveVideoResponse, ImmersiveVideoResponse>() {
                    @Override
                    public ImmersiveVideoResponse call(ImmersiveVideoResponse response) {
                        // Failed responses, and those whose page is at or below the last saved
                        // page, pass through untouched. For example, with page 2 saved, a response
                        // with base "2" is returned as is, while base "3" is saved and filtered.
                        if (response == null
                                || !response.isSuccess()
                                || isWithinPageLimit(response.base)) {
                            return response;
                        }
                        savePageCursor(response.base, response.hasMore());
                        response.mItemList = filterNewItems(response.mItemList);
                        for (Item item : response.mItemList) {
                            if (item == null) {
                                continue;
                            }
                            BixinItemUtil.applyChangeInfo(item, response.changeInfo);
                        }
                        return response;
                    }
                })
                .doOnNext(new Action1<ImmersiveVideoResponse>() {
                    @Override
                    public void call(ImmersiveVideoResponse response) {
                        notifyListeners(tag, response);
                    }
                });
    }

    @Override
    public Observable<ImmersiveVideoResponse> loadVideosByChannel(Item item, String clickFrom, String commentId) {
        // Debug builds throw here. Release builds delegate with an empty tag, which
        // notifyListeners rejects through TextUtils.isEmpty, so no listener is told.
        if (DisplayUtils.isDebug()) {
            throw new RuntimeException("loadMoreData(Item item, String clickFrom, String lastVid) method not support");
        }
        return requestPlaylist("", item, clickFrom, commentId);

    }

    @Override
    public Observable<ImmersiveVideoResponse> loadFeed(Item item, String fromChannelId, String lastWatchVideoId) {
        return Observable.empty();
    }

    @Override
    public Observable<ImmersiveVideoResponse> loadMoreRelated(Item item, String fromChannelId) {
        return Observable.empty();
    }

    @Override
    public Observable<List<Item>> loadLikeMore(Item item, int from, String channelId) {
        return Observable.empty();
    }

    @Override
    public Observable<KkVideoLikeMore> requestLikeMore(Item item, int type, String channelId) {
        return Observable.empty();
    }

    @Override
    public Observable<ImmersiveVideoResponse> requestSpecialList(Item item, String channelId) {
        return Observable.empty();
    }


    /**
     * Keeps the input order and also drops a repeat within the same batch, since the first copy
     * has already been added. Null or empty input gives a new empty list. The lock keeps
     * concurrent responses and onDataLoaded from adding the same item twice.
     */
    public synchronized List<Item> filterNewItems(List<Item> newItems) {
        ArrayList<Item> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(newItems)) {
            for (Item item : newItems) {
                if (!items.contains(item)) {
                    items.add(item);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * With no params or no item, debug builds throw and release builds return an empty observable,
     * so subscribers complete without ever getting onNext.
     */
    private synchronized Observable<ImmersiveVideoResponse> buildRequest(Item currentItem) {
        if (params == null || currentItem == null) {
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("FilmTvParams can not be null");
            }
            return Observable.empty();
        }
        // Sends "1" until setCategory has supplied a category id from a loaded response, and "0"
        // after that.
        String isFirst = TextUtils.isEmpty(params.categoryId) ? "1" : "0";
        return FilmTvRelateRequest.newBuilder()
                .setChannelId(params.mFromChannelid)
                .setIsFirst(isFirst)
                .setPage(sortMode)
                .setItemId(currentItem.getId())
                .setCategoryId(params.categoryId)
                .setSeqNo(currentItem.getSeq_no())
                .setAlgVersion(currentItem.getAlg_version())
                .setVideoName(getExpressionTitle(currentItem))
                .build()
                .toObservable();
    }

    private void notifyListeners(final String tag, final ImmersiveVideoResponse result) {
        if (result == null || TextUtils.isEmpty(tag)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Visits every registered listener and skips cleared references; each listener
                // decides for itself whether to ignore the tag.
                Set<String> keys = listeners.keySet();
                for (String key : keys) {
                    WeakReference< FilmTvDataListener> reference = listeners.get(key);
                    if (LiteConfigChecks.isReferenceCleared(reference)) {
                        continue;
                    }
                    FilmTvDataListener listener = reference.get();
                    listener.onDataChanged(tag, result);
                }
            }
        });
    }

    /**
     * The film/TV list of the category loaded more: its new videos join the playlist.
     */
    @Override
    public void onDataLoaded(ModelResult result) {
        if (result != null && result.isSuccess() && result.data != null) {
            // result.data must be a List<Item>, or the cast fails. Merging these items into the
            // seen list keeps later playlist pages from repeating them.
            filterNewItems((List<Item>) result.data);
        }
    }

    public synchronized void addListener(FilmTvDataListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference< FilmTvDataListener> reference = new WeakReference<>(listener);
        listeners.put(listener.getTag(), reference);
    }

    public synchronized void removeListener(FilmTvDataListener listener) {
        if (listener == null) {
            return;
        }
        // Removes the entry by tag and clears the stored reference as well.
        WeakReference< FilmTvDataListener> reference = listeners.remove(listener.getTag());
        if (!LiteConfigChecks.isReferenceCleared(reference)) {
            reference.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy, and creates it if it is null.
     */
    public List getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Reuses the existing PageInfo object, so anyone holding the result of getPageInfo sees the
     * new cursor.
     */
    protected synchronized void updatePageInfo(String cursor, boolean hasMore) {
        if (pageInfo == null) {
            pageInfo = new PageInfo(cursor, hasMore);
        } else {
            pageInfo.cursor = cursor;
            pageInfo.hasMore = hasMore;
        }
    }

    /**
     * Returns the hasMore of the last saved page, or false before any page has been saved; the
     * presenter uses this as its hasMore.
     */
    @Override
    public synchronized boolean isLoading() {
        if (pageInfo != null) {
            return pageInfo.hasMore;
        }
        return false;
    }

    public synchronized void resetPageInfo() {
        if (pageInfo != null) {
            pageInfo.reset();
        }
    }

    /**
     * Compares the numeric page in the cursor with sortMode.
     */
    private synchronized boolean isWithinPageLimit(String cursor) {
        int page = Integer.parseInt(cursor);
        return page <= sortMode;
    }

    private synchronized void savePageCursor(String cursor, boolean hasMore) {
        try {
            // The parse comes first, so for a cursor that is not a number the exception is logged
            // and sortMode, loading and pageInfo all stay unchanged. For example, "3" with hasMore
            // true gives sortMode 3, loading true and a PageInfo of ("3", true).
            sortMode = Integer.parseInt(cursor);
            loading = hasMore;
            updatePageInfo(cursor, hasMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getExpressionTitle(Item item) {
        // Falls back to an empty name when the item has no expression info.
        String videoName = "";
        if (item != null && item.getRssExpressionInfo() != null) {
            videoName = item.getRssExpressionInfo().getTitle();
        }
        return videoName;
    }

    public void setCategory(Channel channel) {
        // Only fills categoryId while it is empty. Once it is set, later channels are ignored and
        // requests send isFirst "0".
        if (params != null && channel != null && TextUtils.isEmpty(params.categoryId)) {
            params.categoryId = channel.getServerId();
        }
    }

}
