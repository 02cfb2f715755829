package com.tencent.reading.list.model;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 分页列表的数据层：持有当前的条目，子类负责首次加载、刷新和加载更多。
 */
public abstract class BaseListModel {

    private final List<Object> items = new ArrayList<Object>();

    public abstract Observable<PrefsEditor> loadFirst(String from);

    public abstract Observable<PrefsEditor> refresh(String from);

    public abstract Observable<PrefsEditor> loadMore(String from);

    public abstract boolean hasMore();

    public synchronized List<Object> getItems() {
        return new ArrayList<Object>(items);
    }

    protected synchronized void appendItems(List<?> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    protected synchronized void replaceItems(List<?> newItems) {
        items.clear();
        appendItems(newItems);
    }

    protected synchronized void reset() {
        items.clear();
    }
}
