package com.tencent.reading.articlehistory.pushhistory;

import com.tencent.reading.model.pojo.Item;

import java.util.List;

/**
 * A source that loads data page by page and reports each page to a listener.
 */
public class PagedDataSource {

    public interface Source<M> {
        void loadPage(int page, int count);
    }

    public interface Listener<M, G> {
        /**
         * The page's news list, before onSuccess and off the main thread.
         */
        void onNewsList(List<Item> newsList);

        void onSuccess(M model, G group);

        void onError(Throwable th);
    }
}
