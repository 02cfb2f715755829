package com.tencent.reading.articlehistory.pushhistory.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.articlehistory.base.BaseArticleClickHandler;
import com.tencent.reading.articlehistory.pushhistory.PagedDataSource;
import com.tencent.reading.articlehistory.pushhistory.PushHistoryContract;
import com.tencent.reading.articlehistory.pushhistory.PushHistoryLoader;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryGroup;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryModel;
import com.tencent.reading.model.pojo.Item;

import java.util.List;
import java.util.Map;

/**
 * Loads push history pages for the view and opens the articles tapped in it.
 */
public class PushHistoryPresenter extends BaseArticleClickHandler
        implements PushHistoryContract.Presenter<PushHistoryModel, PushHistoryGroup>,
        PagedDataSource.Listener<PushHistoryModel, PushHistoryGroup> {

    public static final String PUSH_CHANNEL_ID = "push_history";

    private PushHistoryContract.View<PushHistoryModel, PushHistoryGroup> view;

    private PushHistoryLoader loader;

    public PushHistoryPresenter(PushHistoryContract.View<PushHistoryModel, PushHistoryGroup> view) {
        this.view = view;
        this.loader = new PushHistoryLoader(this);
        subscribeToUpdates();
        this.subscriptions.add(subscribeRefreshEvent());
    }

    @Override
    public void loadData(int count, int page) {
        this.loader.loadPage(page, count);
    }

    @Override
    public void openArticle(int position, Activity activity, Intent intent, Item item, Map<String, String> extras) {
        openDetail(position, activity, intent, item, extras);
    }

    @Override
    public void updateItems(List<Item> items) {
        processItems(items);
    }

    @Override
    public void destroy() {
        unsubscribeAll();
        this.view = null;
    }

    @Override
    public void onNewsList(List<Item> newsList) {
        processItems(newsList);
    }

    @Override
    public void onSuccess(PushHistoryModel model, PushHistoryGroup group) {
        if (this.view != null) {
            this.view.onDataSetChanged(model, group);
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.view != null) {
            this.view.onNetError();
        }
    }

    @Override
    public String getChannelId() {
        return PUSH_CHANNEL_ID;
    }

    @Override
    protected void onChannelChanged(String id) {
        if (this.view != null) {
            this.view.onItemRead(id);
        }
    }

    @Override
    public int get(Item item) {
        return this.view != null ? this.view.getItemType(item) : 0;
    }
}
