package com.tencent.reading.module.webdetails.jscallback;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the detail page's web content with the items its attributes carry (the extended news list
 * among them), looked up by id and kept until the page clears them.
 */
public class ImageLoadMgr {

    private ArticlePresenter presenter;
    private final Map<String, Item> itemCache = new HashMap<>();

    public void bindPresenter(ArticlePresenter presenter) {
        this.presenter = presenter;
        itemCache.clear();
    }

    /**
     * The item with this id among the detail's attributes; null when the detail has none.
     */
    public Item getExpNewsItem(String id) {
        if (id == null) {
            return null;
        }
        Item cached = itemCache.get(id);
        if (cached != null) {
            return cached;
        }
        SimpleNewsDetail detail = presenter != null ? presenter.getNewsDetail() : null;
        if (detail == null || detail.getAttr() == null) {
            return null;
        }
        for (Object value : detail.getAttr().values()) {
            if (value instanceof Item && id.equals(((Item) value).getId())) {
                itemCache.put(id, (Item) value);
                return (Item) value;
            }
        }
        return null;
    }

    public void clearCache() {
        itemCache.clear();
    }
}
