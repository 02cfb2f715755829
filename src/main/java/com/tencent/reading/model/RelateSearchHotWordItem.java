/*
 * Wraps search info as a related-news item of type 6, tied to an article id, and joins its queries
 * into one string.
 */
package com.tencent.reading.model;

import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.rss.RssRelateNewsList;

public class RelateSearchHotWordItem extends RelateNewsItem {
    public final String articleId;
    public RssRelateNewsList.SearchInfo searchInfo;

    public RelateSearchHotWordItem(RssRelateNewsList.SearchInfo searchInfo, String articleId) {
        this.searchInfo = searchInfo;
        this.articleId = articleId;
        this.type = 6;
    }

    /**
     * Puts a colon only between neighbouring queries: a, b, c give a:b:c, and an empty list gives
     * an empty string. searchInfo and its queryInfo must be non-null.
     */
    public String getSearchWords() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.searchInfo.queryInfo.size(); i++) {
            sb.append(this.searchInfo.queryInfo.get(i).query);
            if (i != this.searchInfo.queryInfo.size() - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }
}
