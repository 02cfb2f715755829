/*
 * Decides whether a feed item may be rendered. It rejects the item when the route source matches
 * the given httpchId, or when the item's article type equals one of four fixed codes; every other
 * item passes.
 */
package com.tencent.reading.rss;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.bizservice.router.detail.RouteItemSource;

public class ArticleFilter {

    /**
     * 判断item是否可以展示（返回false的item在渲染时跳过）
     *
     * @param item 文章
     * @param httpchId 用于匹配的httpchid
     * @return true 所有项筛选通过，false有一项未通过
     */
    public static boolean isDisplayable(Item item, String httpchId) {
        // This check does not read item, so a matching id returns false even for a null item; the
        // later checks need a non-null item. A null article type fails every equals test and
        // passes.
        if (RouteItemSource.getInstance().matches(httpchId)) {
            return false;
        }

        if ("603".equals(item.getArticletype())) {
            return false;
        }
        if ("407".equals(item.getArticletype())) {
            return false;
        }
        if ("26".equals(item.getArticletype())) {
            return false;
        }
        if ("21".equals(item.getArticletype())) {
            return false;
        }

        return true;
    }
}
