package com.tencent.thinker.framework.base.model;

import android.net.Uri;

/**
 * Maps a content item to its detail route: the route key (the article type, as RouteItemSource
 * registers its pages), the detail scheme URL that opens it by id, and the router's item model.
 */
public class ItemDetailModelMapper {

    public static final String SCHEME = "qnreadingplus";

    /** The article type; an item that Viola renders (render type 1) has its own page, "1_". */
    public static String getRouteKey(com.tencent.reading.model.pojo.Item item) {
        if (item != null && item.renderType == 1) {
            return "1_";
        }
        return item == null || item.getArticletype() == null ? "" : item.getArticletype();
    }

    public static Item map(com.tencent.reading.model.pojo.Item item) {
        Item model = new Item();
        model.mOldItem = item;
        if (item != null) {
            model.mId = item.getId();
            model.mArticleType = getRouteKey(item);
            model.mTitle = item.getTitle();
        }
        return model;
    }

    public static Item toDetailModel(com.tencent.reading.model.pojo.Item item) {
        return map(item);
    }

    public static Item fromItem(com.tencent.reading.model.pojo.Item item) {
        return map(item);
    }

    /**
     * The scheme URL that opens the item's detail by id: nm is the id, at the article type.
     */
    public static String toDetailScheme(com.tencent.reading.model.pojo.Item item) {
        return new Uri.Builder().scheme(SCHEME).authority("article_detail")
                .appendQueryParameter("nm", item.getId())
                .appendQueryParameter("at", item.getArticletype())
                .build().toString();
    }

    public static Uri toUri(com.tencent.reading.model.pojo.Item item) {
        return Uri.parse(toDetailScheme(item));
    }
}
