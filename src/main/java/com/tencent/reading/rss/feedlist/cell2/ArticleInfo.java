/*
 * Declares what a cell exposes to an article info bar: two expression tags with their views, a
 * display index, a flag appender, a second card with its VIP level, badge visibility, and source,
 * note-count and time text.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.feedlist.view.FeedListView;

public interface ArticleInfo<Data> extends Cell<Data> {
    RssExpressionInfo getExpressionInfo();

    FeedListView getExpressionView();

    public int getDisplayIndex();

    public void setDisplayIndex(int displayIndex);

    void appendFlag(String flagType);

    RssCatListItem getCard2();

    RssExpressionInfo getExpressionInfo2();

    FeedListView getExpressionView2();

    int getVipLevel2();

    boolean shouldShowBadge();

    String getSourceName();

    String getNoteCount();

    String getTimeText();
}
