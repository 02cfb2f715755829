package com.tencent.reading.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.favor.FavorHelper;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.system.Application;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The favorites list: pages of the user's favorites from the server, shown through the cache, an
 * edit mode in which rows are checked and the checked ones un-favored, and the login prompt for a
 * user who is not logged in.
 */
public class FavoritesListPresenter implements FavoritesContract.Presenter {

    private static final String CHANNEL_ID = "channel_favor";
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_LOGIN = 101;

    private final FavoritesContract.View2 view;
    private final FavoritesDataSource dataSource;
    private Context context;
    private boolean editMode;
    private int page;
    private boolean loading;
    private boolean released;

    public FavoritesListPresenter(FavoritesContract.View2 view, FavoritesDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void onCreate() {
        if (!AccountManager.isLogin()) {
            view.showKeyboard();
            view.refreshList();
            return;
        }
        // The page kept from the last visit shows at once; the server's list replaces it.
        List<FavorNewsItem> cached = dataSource.getPage(0, PAGE_SIZE).items;
        if (cached == null || cached.isEmpty()) {
            refresh();
            return;
        }
        view.setItemsForChannel(cached, null);
        view.setFavorites(cached);
        view.showEmpty();
        load(0);
    }

    @Override
    public void refresh() {
        if (!AccountManager.isLogin()) {
            view.showKeyboard();
            view.refreshList();
            return;
        }
        view.hideKeyboard();
        load(0);
    }

    @Override
    public void onPause() {
        // The list was pulled down.
        load(0);
    }

    @Override
    public void onDestroy() {
        // The empty page was pulled down.
        load(0);
    }

    @Override
    public void loadMore() {
        load(page + 1);
    }

    private void load(final int idx) {
        if (released) {
            return;
        }
        if (loading || !AccountManager.isLogin()) {
            // A pull-down (page 0, on the main thread) ends its animation; loadMore runs off it.
            if (idx == 0) {
                view.setLoading(false, true);
            }
            return;
        }
        loading = true;
        String lastTimestamp = "";
        List<Item> shown = view.getItems();
        if (idx > 0 && shown != null && !shown.isEmpty()) {
            lastTimestamp = shown.get(shown.size() - 1).getFavorTimestamp();
        }
        dataSource.loadFavoritesIndexAndItems(idx, lastTimestamp, System.currentTimeMillis(), PAGE_SIZE,
                new HttpCallback<Object>() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object result) {
                        loading = false;
                        if (!released) {
                            onPageLoaded(idx, result);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                        loading = false;
                        if (!released) {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        loading = false;
                        if (!released) {
                            view.setLoading(false, true);
                        }
                    }
                });
    }

    /**
     * The answer is {"ret": 0, "newslist": [...], "hasMore": 1}; any other ret is a failure.
     */
    private void onPageLoaded(int idx, Object result) {
        JSONObject json = result instanceof JSONObject ? (JSONObject) result
                : result != null ? JSON.parseObject(result.toString()) : null;
        if (json == null || json.getIntValue("ret") != 0) {
            onPageFailed();
            return;
        }
        FavorNewsItem[] newsList = json.getObject("newslist", FavorNewsItem[].class);
        boolean hasMore = json.getIntValue("hasMore") == 1;
        if (idx == 0) {
            dataSource.removeByKey(dataSource.getCacheKey());
        }
        List<FavorNewsItem> items = dataSource.queryFavorites(0, 0, newsList, true);
        dataSource.persistItems(new ArrayList<com.tencent.reading.cache.FavorCacheItem>(items));
        dataSource.saveItems(new ArrayList<com.tencent.reading.cache.FavorCacheItem>(items), null);
        page = idx;

        view.setLoading(false, true);
        view.setItemsForChannel(items, null);
        if (idx == 0) {
            if (items.isEmpty()) {
                view.refreshList();
                return;
            }
            view.setFavorites(items);
        } else {
            view.appendFavorites(items);
        }
        view.showEmpty();
        // The rows set above keep the "more" footer; the last page ends the list.
        if (!hasMore) {
            view.clearSelection();
        }
    }

    private void onPageFailed() {
        view.setLoading(false, true);
        List<Item> shown = view.getItems();
        if (shown == null || shown.isEmpty()) {
            view.showError(2);
        } else {
            view.hideEmptyState();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (editMode) {
            onEditClick();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View itemView, int position, Item item) {
        if (item == null) {
            return;
        }
        if (editMode) {
            List<Boolean> checked = view.getCheckedStates();
            if (checked == null || position < 0 || position >= checked.size()) {
                return;
            }
            checked.set(position, !checked.get(position));
            view.showPopup(itemView, countChecked(checked), position);
            return;
        }
        Activity activity = view.getActivity2();
        if (activity != null) {
            startItemDetail(position, activity, activity.getIntent(), item, null);
        }
    }

    private static int countChecked(List<Boolean> checked) {
        int count = 0;
        for (Boolean b : checked) {
            if (b != null && b) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setDataCallback(TitleLayoutHelper.ItemWidthProvider genericChannelWidthProvider) {
        // The view lays the titles out with this same provider in setItemsForChannel.
    }

    @Override
    public void attachContext(Context context) {
        // Back from the login page with a login: the user's favorites are loaded.
        this.context = context;
        refresh();
    }

    @Override
    public void attachActivity(Activity activity) {
        // The login button: the login page answers through the activity's onActivityResult.
        if (activity == null) {
            return;
        }
        this.context = activity;
        Intent intent = new Intent(activity, LoginFloatDialogActivity.class);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void deleteFavorite(String id) {
        List<Item> shown = view.getItems();
        if (shown == null || TextUtils.isEmpty(id)) {
            return;
        }
        for (Item item : new ArrayList<Item>(shown)) {
            if (item != null && id.equals(item.getId())) {
                unfavor(item);
            }
        }
    }

    private void unfavor(final Item item) {
        Context ctx = context != null ? context : Application.getInstance();
        FavorHelper.favorItem(ctx, false, item, false, null, 0, CHANNEL_ID, false, new FavorHelper.FavorCallback() {
            @Override
            public void onFavorSuccess(boolean isAdd) {
                if (released) {
                    return;
                }
                List<Item> shown = view.getItems();
                if (shown != null) {
                    int index = shown.indexOf(item);
                    if (index >= 0) {
                        shown.remove(index);
                        List<Boolean> checked = view.getCheckedStates();
                        if (checked != null && index < checked.size()) {
                            checked.remove(index);
                        }
                    }
                }
                view.refreshOnResume();
                if (shown == null || shown.isEmpty()) {
                    view.refreshList();
                }
            }

            @Override
            public void onFavorFail(String response) {
            }
        });
    }

    @Override
    public void onResumeActivity(Activity activity) {
        // The delete bar: the checked rows are un-favored.
        this.context = activity;
        onDeleteClick();
    }

    @Override
    public UserInfo getLoginUser() {
        return AccountManager.getInstance().getUserInfo();
    }

    @Override
    public void startItemDetail(int type, Activity activity, Intent intent, Item clickedItem, Map<String, String> tagInfo) {
        if (activity == null || clickedItem == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (tagInfo != null) {
            for (Map.Entry<String, String> entry : tagInfo.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        bundle.putString("com.tencent.reading.detail.id", clickedItem.getId());
        bundle.putParcelable("com.tencent.reading.detail", clickedItem);
        bundle.putString("com.tencent_news_detail_chlid", CHANNEL_ID);
        bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
        // Positions are reported 1-based.
        bundle.putString("com.tencent_news_list_item", String.valueOf(type + 1));
        bundle.putString("activity_open_from", CHANNEL_ID);
        Router.buildItemRequest(activity, ItemDetailModelMapper.map(clickedItem)).withExtras(bundle).start();
    }

    @Override
    public UserInfo getUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    @Override
    public String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUin() : "";
    }

    @Override
    public String getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public void onEditClick() {
        editMode = !editMode;
        view.enableEdit();
        if (editMode) {
            view.selectAll();
        } else {
            view.pauseLoading();
            view.disableEdit();
        }
    }

    @Override
    public void onDeleteClick() {
        List<Item> shown = view.getItems();
        List<Boolean> checked = view.getCheckedStates();
        if (shown == null || checked == null) {
            return;
        }
        List<Item> toDelete = new ArrayList<Item>();
        for (int i = 0; i < checked.size() && i < shown.size(); i++) {
            if (checked.get(i) != null && checked.get(i)) {
                toDelete.add(shown.get(i));
            }
        }
        for (Item item : toDelete) {
            unfavor(item);
        }
        view.dismissDialog();
        if (editMode) {
            onEditClick();
        }
    }

    @Override
    public void onSelectAllClick() {
        List<Boolean> checked = view.getCheckedStates();
        if (checked == null) {
            return;
        }
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, true);
        }
        view.refreshOnResume();
    }

    @Override
    public void onStart() {
        // The fragment is going away: nothing is loaded or shown for it any more.
        released = true;
    }

    @Override
    public void onStop() {
        // The title bar's edit button.
        onEditClick();
    }
}
