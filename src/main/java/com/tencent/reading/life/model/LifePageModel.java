/*
 * Keeps the paged news list for one life channel. loadFirst serves a cached page if one exists and
 * otherwise asks the server, refresh asks for the newest items, and loadMore asks for the next
 * page. Each response is counted for unseen items, turned into typed list cells that skip ids
 * already in seenIds, used to move the top and bottom cursors, merged into the base list, and
 * saved to memory and disk. requestCount, stored per channel in ChannelRefreshCounter, is sent as
 * the page number, and loadingCount turns new loads into no-ops while a request is subscribed.
 */
package com.tencent.reading.life.model;

import android.text.TextUtils;

import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.list.model.BaseListModel;
import com.tencent.reading.list.model.PrefsEditor;
import com.tencent.reading.life.entity.ListCellEntity.AbsCellItem;
import com.tencent.reading.life.entity.ListCellEntity.BigImageCellItem;
import com.tencent.reading.life.entity.ListCellEntity.SingleImageCellItem1;
import com.tencent.reading.life.entity.ListCellEntity.SingleImageCellItem2;
import com.tencent.reading.life.entity.ListCellEntity.SingleImageCellItem3;
import com.tencent.reading.life.entity.ListCellEntity.SingleImageCellItem4;
import com.tencent.reading.life.entity.ListCellEntity.TextCellItem;
import com.tencent.reading.life.entity.ListCellEntity.ThreeImageCellItem;
import com.tencent.reading.life.entity.ListCellEntity.TuJiSingleImageCellItem1;
import com.tencent.reading.life.entity.ListCellEntity.TuJiSingleImageCellItem2;
import com.tencent.reading.life.entity.ListCellEntity.TuJiSingleImageCellItem3;
import com.tencent.reading.life.entity.ListCellEntity.TuJiSingleImageCellItem4;
import com.tencent.reading.life.entity.ListCellEntity.TuJiThreeImageCellItem;
import com.tencent.reading.life.entity.ListCellEntity.VideoCellItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.controller.ChannelRefreshCounter;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.NetErrorMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public class LifePageModel extends BaseListModel {

    private final String tag = "LifePageModel";
    //计数器
    private AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Starts true so paging is allowed before any response. handleResponse then sets it from
     * whether the last handled page produced any cells.
     */
    private boolean hasMore = true;
    /**
     * Counts in-flight requests, rising on subscribe and falling when the subscription ends. While
     * it is above zero, every load call returns an empty Observable.
     */
    private AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * In-memory copy of the last saved page; loadCache checks it before reading the file, and
     * clearCache drops it.
     */
    private GetChannelPageResponse cachedResponse;

    private Listener listener;

    /**
     * Ids of items already turned into cells. It keeps one item from appearing twice across pages
     * and is emptied by reset.
     */
    private HashSet<String> seenIds = new HashSet<>();


    /**
     * Callbacks fired while cells are built. The first runs once per new item after change info is
     * applied; the second runs once with the list of new items, which may be empty, whenever the
     * response has a news list.
     */
    public interface Listener {
        void onItemParsed(Item item);
        void onItemsParsed(ArrayList<Item> items);
    }
    private String channelId;

    /**
     * Restores this channel's saved page counter so paging continues from the stored value. Call
     * it before loading, since every request reads channelId.
     */
    public LifePageModel setChannel(String channelId) {
        this.channelId = channelId;
        requestCount = new AtomicInteger(ChannelRefreshCounter.getInstance().getCount(channelId));
        return this;
    }

    @Override
    public Observable<PrefsEditor> loadMore(String from) {

        // When offline, the load fails at once with the network-unavailable message and no request
        // is built.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }

        // Returns empty rather than an error, so a load already under way makes this call a no-op
        // for the subscriber.
        if (loadingCount.get() > 0) {
            return Observable.empty();
        }

        //先把refreshCount+1
        requestCount.incrementAndGet();
        // The new count is written back to ChannelRefreshCounter so setChannel can restore it
        // later.
        ChannelRefreshCounter.getInstance().setCount(requestCount.get(), channelId);

        return requestPage(1, from).map(new Func1<GetChannelPageResponse, PrefsEditor>() {
            @Override
            public PrefsEditor call(GetChannelPageResponse response) {
                // Counted before handleResponse because buildCells adds every new id to seenIds,
                // after which the count would always be 0.
                int newItemCount = countNewItems(response);
                handleResponse(response, 1);
                saveCache(response);
                return buildResult(response, newItemCount);
            }
        });

    }

    @Override
    public Observable<PrefsEditor> loadFirst(final String from) {
        if (loadingCount.get() > 0) {
            return Observable.empty();
        }
        requestCount = new AtomicInteger(0);
        ChannelRefreshCounter.getInstance().setCount(requestCount.get(), channelId);

        // concat subscribes to the network request only if the cache Observable completes without
        // a value, and first keeps just one response. So a cached page means no request at load
        // time.
        return Observable.concat(loadCache(from), requestPage(0, from))
            .first()
            .map(new Func1<GetChannelPageResponse, PrefsEditor>() {
                @Override
                public PrefsEditor call(GetChannelPageResponse response) {
                    int newItemCount = countNewItems(response);
                    handleResponse(response, 0);
                    // Only network data (dataFrom 1) is saved; a page read from cache is not
                    // written back.
                    if (response.dataFrom == 1) {
                        saveCache(response);
                    }
                    return buildResult(response, newItemCount);
                }
            });

    }

    @Override
    public Observable<PrefsEditor> refresh(final String from) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }

        if (loadingCount.get() > 0) {
            return Observable.empty();
        }

        //先把refreshCount+1
        requestCount.incrementAndGet();
        ChannelRefreshCounter.getInstance().setCount(requestCount.get(), channelId);

        // Direction 0 with the page raised: a refresh with requestCount 3 sends page 4 along with
        // the current top and bottom cursors.
        return requestPage(0,from).map(new Func1<GetChannelPageResponse, PrefsEditor>() {
            @Override
            public PrefsEditor call(GetChannelPageResponse response) {
                int newItemCount = countNewItems(response);
                handleResponse(response, 0);
                saveCache(response);

                return buildResult(response, newItemCount);
            }
        });
    }

    private Observable<GetChannelPageResponse> loadCache(final String from) {
        return Observable.fromCallable(new Callable<GetChannelPageResponse>() {
            @Override
            public GetChannelPageResponse call() throws Exception {
                // A retry refresh bypasses both caches. The filter below drops the null, so concat
                // falls through to the network.
                if ("refresh_retry".equals(from)) return null;
                if (cachedResponse != null) {
                    return cachedResponse;
                }
                // The file is read only when there is no in-memory copy; any result that is not a
                // GetChannelPageResponse yields null.
                Object obj = FileUtils.readObject(getCacheKey());
                if (obj instanceof GetChannelPageResponse) {
                    GetChannelPageResponse response = (GetChannelPageResponse)obj;
                    // dataFrom 0 marks the page as cached, so countNewItems reports 0 and
                    // loadFirst does not save it again.
                    response.dataFrom = 0;
                    return response;
                }
                return null;
            }
        }).filter(new Func1<GetChannelPageResponse, Boolean>() {
            @Override
            public Boolean call(GetChannelPageResponse response) {
                return response != null ;
            }
        });
    }

    private Observable<GetChannelPageResponse> requestPage(int direction, final String from) {

        // Both top and bottom cursors are sent whatever the direction. Cursors, page and list size
        // are read when requestPage is called, not when it is subscribed.
        return new ChannelPageRequest().setChannelId(channelId)
                .setDirection(direction)
                .setBottomId(lastId)
                .setBottomTime(lastTime)
                .setTopId(firstId)
                .setTopTime(firstTime)
                .setPage(requestCount.get())
                .setCachedCount(getItems().size())
                .setRefreshFrom(from)
                .toObservable()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // loadingCount rises on subscribe and falls when the subscription ends,
                        // whether by completion, error or cancellation.
                        loadingCount.incrementAndGet();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingCount.decrementAndGet();
                    }
                });
    }

    /**
     * Returns a raw List of AbsCellItem, in response order, for unseen non-null items only. A null
     * newslist gives an empty list and calls neither listener method.
     */
    private List buildCells(GetChannelPageResponse response) {

        ArrayList<AbsCellItem> cells = new ArrayList<>();

        ArrayList<Item> newslist = response.newslist;
        if (newslist == null) {
            return cells;
        }

        ArrayList<Item> itemList = new ArrayList<>();
        for (int i = 0; i < newslist.size(); i++) {
            Item itemFromResponse = newslist.get(i);
            if (isNewItem(itemFromResponse)) {
                String id = itemFromResponse.getId();
                // The id is marked seen before the cell is made, so a repeat later in the same
                // response is skipped. For example, ids a, b, a give two cells.
                seenIds.add(id);
                Item item = BixinItemUtil.applyChangeInfo(itemFromResponse, response.changeInfo);
                if (listener != null) {
                    listener.onItemParsed(item);
                }

                AbsCellItem cell;
                // Each listed type code picks a cell class; any other code falls back to
                // TextCellItem.
                int type = ChannelItemTypes.getItemType(0, item);
                switch (type) {
                    case 62:
                        cell = new SingleImageCellItem1();
                        break;
                    case 63:
                        cell = new SingleImageCellItem2();
                        break;
                    case 64:
                        cell = new SingleImageCellItem3();
                        break;
                    case 65:
                        cell = new SingleImageCellItem4();
                        break;
                    case 77:
                        cell = new TuJiSingleImageCellItem1();
                        break;
                    case 78:
                        cell = new TuJiSingleImageCellItem2();
                        break;
                    case 79:
                        cell = new TuJiSingleImageCellItem3();
                        break;
                    case 80:
                        cell = new TuJiSingleImageCellItem4();
                        break;
                    case 76:
                        cell = new TuJiThreeImageCellItem();
                        break;
                    //视频
                    case 86:
                        cell = new VideoCellItem();
                        break;
                    case 13://三小图
                        cell = new ThreeImageCellItem();
                        break;
                    case 7://大图
                        cell = new BigImageCellItem();
                        break;
                    default://文字title列表
                        cell = new TextCellItem();
                        break;
                }
                cell.item = item;
                cell.mChannelId = channelId;
                cells.add(cell);
                itemList.add(item);
            }
        }
        if (listener != null) {
            listener.onItemsParsed(itemList);
        }

        return cells;
    }

    /**
     * Leaves every cursor unchanged for a null or empty list. Otherwise the first item sets the
     * top cursor, and the last item sets the bottom cursor and bottomItemId, even if those items
     * were already seen.
     */
    private void updateCursors(GetChannelPageResponse response) {
        if (response == null
                || response.newslist == null
                || response.newslist.size() <= 0) {
            return;
        }

        ArrayList<Item> newsList = response.newslist;
        Item first = newsList.get(0);
        Item last = newsList.get(newsList.size() - 1);
        if (first != null) {
            firstId = first.getId();
            firstTime = first.getTimestamp();
        }

        if (last != null) {
            bottomItemId = last.getId();
            lastId = last.getId();
            lastTime = last.getTimestamp();
        }
    }

    /**
     * rule 0 replaces the list, as first load and refresh do; rule 1 and any other value append.
     */
    private void handleResponse(GetChannelPageResponse response, int rule) {

        if (response.isSuccess()) {
            List cells = buildCells(response);
            updateCursors(response);

            // When the server asks to clear history on a replace that has new cells, reset empties
            // the list and seenIds. The new cells' ids are then added back so later pages stay
            // deduplicated.
            if (response.clearChannelHistory == 1
                    && rule == 0
                    && cells != null
                    && cells.size() > 0) {
                reset();
                for (Object cell : cells) {
                    seenIds.add(((AbsCellItem) cell).item.getId());
                }
            }

            if (rule == 1) {
                appendItems(cells);
            } else if (rule == 0) {
                // An empty replace returns early and leaves the current list and hasMore as they
                // were.
                if (cells.size() == 0) {
                    return;
                }
                replaceItems(cells);
            } else {
                appendItems(cells);
            }

            // An appended page made up only of seen items sets hasMore to false.
            if (cells.size() > 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    /**
     * Counts non-null items whose ids are not yet in seenIds, for network responses only. For
     * example, five items with two already seen give 3, and a cached page always gives 0.
     */
    private int countNewItems(GetChannelPageResponse response) {
        int newItemCount = 0;
        if (response.dataFrom == 1 && response.newslist != null) {
            for (Item item : response.newslist) {
                if (isNewItem(item)) {
                    newItemCount++;
                }
            }
        }
        return newItemCount;
    }

    private PrefsEditor buildResult(GetChannelPageResponse response, int newItemCount) {
        // The result always carries the full current item list and the error message, whether or
        // not the response succeeded.
        PrefsEditor result = new PrefsEditor(response.isSuccess(), getErrorMessage(), getItems());
        result.newItemCount = newItemCount;
        result.recommWording = response.recommWording;
        return result;
    }

    private String getErrorMessage() {
        // The built-in server-error message is replaced by the remote config's channel-list
        // message whenever that config exists and the message is non-empty.
        String errMsg = NetErrorMessage.SERVER_ERROR_AND_RETRY.getErrorMsg();
        if (RemoteConfigHelper.instance().getRemoteConfig() != null
                && !TextUtils.isEmpty(RemoteConfigHelper.instance().getRemoteConfig().getChannelListHttpErrorMsg())) {
            errMsg = RemoteConfigHelper.instance().getRemoteConfig().getChannelListHttpErrorMsg();
        }
        return errMsg;
    }

    private String getCacheKey() {
        // One cache file per channel under the online directory, with the channel id passed
        // through StringUtils.safeName.
        return AppDirs.onlineDir + StringUtils.safeName(channelId);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }


    private void saveCache(final GetChannelPageResponse response) {

        // The in-memory copy is updated first so a following loadFirst sees it right away. The
        // file write is handed to TaskExecutor as a named task.
        copyToCache(response);
        TaskExecutor.execute(new NamedTask("LifePageModel: saveCache") {
            @Override
            public void run() {
                FileUtils.writeObject(getCacheKey(), response);
            }
        }, 1);
    }

    private void copyToCache(GetChannelPageResponse response) {

        // Reuses one holder and overwrites each field. newslist is assigned by reference, so the
        // cached page shares the response's item list.
        if (cachedResponse == null) {
            cachedResponse = new GetChannelPageResponse();
        }
        cachedResponse.recommWording = response.recommWording;
        cachedResponse.ret = response.ret;
        cachedResponse.version = response.version;
        cachedResponse.timestamp = response.timestamp;
        cachedResponse.sessionid = response.sessionid;
        cachedResponse.changeInfo = response.changeInfo;
        cachedResponse.clearChannelHistory = response.clearChannelHistory;
        cachedResponse.newslist = response.newslist;
        cachedResponse.dataFrom = 0;
    }

    @Override
    protected void reset() {
        super.reset();
        seenIds.clear();
    }

    public void clearCache() {
        // Empties the list, the seen ids and the in-memory copy at once, then queues deletion of
        // this channel's cache file.
        reset();
        cachedResponse = null;
        TaskExecutor.execute(new NamedTask("LifePageModel: clearCache") {
            @Override
            public void run() {
                FileUtils.deleteFile(getCacheKey());
            }
        }, 1);
    }

    public LifePageModel setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Null items count as not new, so both counting and cell building skip them.
     */
    private boolean isNewItem(Item item) {
        return item != null && !seenIds.contains(item.getId());
    }




    //标记  最新一条新闻  的ID  和 Timestamp ，用于多次刷新的游标
    private String firstId;
    private String firstTime;

    //最后一条新闻的 ID 和 Timestamp，用于列表翻页的游标
    private String lastId;
    private String lastTime;
    private String bottomItemId;
}
