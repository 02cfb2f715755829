package com.tencent.reading.module.webdetails.detail;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.presenter.news.NewsArticlePresenter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts loading an article's detail when the user taps it in a list, before the detail page
 * opens, and keeps the loading presenter by the item's id; the page then picks it up by the
 * "com.tencent.reading.detail.id" extra. Only the last few taps are kept.
 */
public class DetailCacheManager {
    private static final int MAX_ENTRIES = 5;
    private static final DetailCacheManager INSTANCE = new DetailCacheManager();

    private final Map<String, ArticlePresenter> cache = new LinkedHashMap<String, ArticlePresenter>(MAX_ENTRIES, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ArticlePresenter> eldest) {
            if (size() > MAX_ENTRIES) {
                eldest.getValue().release();
                return true;
            }
            return false;
        }
    };

    public static DetailCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized ArticlePresenter get(String id) {
        return id == null ? null : cache.get(id);
    }

    public synchronized void removeCache(String id) {
        if (id != null) {
            cache.remove(id);
        }
    }

    /**
     * Builds the page's args for the item, starts the detail request and keeps the presenter
     * under the item id. An answer (type 334) is not kept: its page reads the answer by the
     * extras of the tap, and builds its own presenter.
     */
    public void cacheDetail(String chlid, Item item, String listItem, String openFrom, String clickPosition,
                            boolean special, boolean relatedNews, SearchStatsParams searchStatsParams) {
        if (item == null || item.getId() == null || "334".equals(item.getArticletype())) {
            return;
        }
        DetailArgs args = new DetailArgs.DetailParamsBuilder()
                .setId(item.getId())
                .setChlid(chlid)
                .setItem(item)
                .setListItem(listItem)
                .setActivityOpenFrom(openFrom)
                .setClickPosition(clickPosition)
                .setSpecial(special)
                .setRelatedNews(relatedNews)
                .setSearchStatsParams(searchStatsParams)
                .build();
        ArticlePresenter presenter = new NewsArticlePresenter(args, new EventBus());
        synchronized (this) {
            ArticlePresenter old = cache.put(item.getId(), presenter);
            if (old != null && old != presenter) {
                old.release();
            }
        }
        presenter.startDataRequest();
    }
}
