package com.tencent.reading.favor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.cache.FavorCacheItem;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.Collections;

/**
 * Adds an article to the user's favorites or takes it out: the server is told, and the local
 * favorites cache follows its answer. A user who is not logged in gets "favor_fail_auth".
 */
public class FavorHelper {

    private static final String FAIL_AUTH = "favor_fail_auth";

    public interface FavorCallback {
        void onFavorSuccess(boolean isAdd);

        void onFavorFail(String response);
    }

    public interface FavorListener extends FavorCallback {
    }

    /**
     * first: whether the item can be favored at all; second: whether the detail's card is to be
     * copied onto the item when it is favored.
     */
    public static Pair<Boolean, Boolean> getFavorState(Item item, SimpleNewsDetail newsDetail) {
        return FavorUtils.checkFavor(item, newsDetail);
    }

    public static Pair<Boolean, Boolean> checkFavorState(Item item, SimpleNewsDetail newsDetail) {
        return FavorUtils.checkFavor(item, newsDetail);
    }

    public static void doFavor(Context context, boolean add, Item item, boolean isCopyDetail, SimpleNewsDetail newsDetail,
            int from, String channelId, boolean fullScreen, FavorCallback callback) {
        favorItem(context, add, item, isCopyDetail, newsDetail, from, channelId, fullScreen, callback);
    }

    public static void updateFavor(Context context, boolean add, Item item, boolean isCopyDetail, SimpleNewsDetail newsDetail,
            int from, String channelId, boolean fullScreen, FavorCallback callback) {
        favorItem(context, add, item, isCopyDetail, newsDetail, from, channelId, fullScreen, callback);
    }

    public static void favorItem(Context context, final boolean add, final Item item, boolean isCopyDetail,
            SimpleNewsDetail newsDetail, int from, String channelId, boolean fullScreen, final FavorCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            if (callback != null) {
                callback.onFavorFail("");
            }
            return;
        }
        if (!AccountManager.isLogin()) {
            if (callback != null) {
                callback.onFavorFail(FAIL_AUTH);
            }
            return;
        }
        if (isCopyDetail && newsDetail != null && newsDetail.getCard() != null) {
            item.card = newsDetail.getCard();
        }
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(NewsApiRequests.INTEREST_BASE_URL + "syncFavor");
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.addBodyParams("action", add ? "add" : "del");
        request.addBodyParams("favorId", item.getFavorId());
        request.addBodyParams("id", item.getId());
        request.addBodyParams("articletype", item.getArticletype());
        request.addBodyParams("chlid", channelId);
        request.addBodyParams("from", String.valueOf(from));
        request.addBodyParams("fullscreen", fullScreen ? "1" : "0");
        TaskExecutor.sendRequest(request, new HttpCallback<Object>() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                // A list's item has no favorId: its status is asked by the article's id.
                final String favorId = TextUtils.isEmpty(item.getFavorId()) ? item.getId() : item.getFavorId();
                FavorCacheItem cacheItem = new FavorCacheItem() {
                    @Override
                    public String getFavorId() {
                        return favorId;
                    }
                };
                if (add) {
                    FavoriteCache.getInstance().saveItems(Collections.singletonList(cacheItem), null);
                } else {
                    FavoriteCache.getInstance().removeItems(Collections.singletonList(cacheItem));
                }
                if (callback != null) {
                    callback.onFavorSuccess(add);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                if (callback != null) {
                    callback.onFavorFail(msg);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                if (callback != null) {
                    callback.onFavorFail("");
                }
            }
        });
    }
}
