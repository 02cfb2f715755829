/*
 * Combines info-bar, play-icon and title-layout views of one cell, plus access to its title and
 * article helpers.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.model.pojo.Item;

public interface ComposedInfo<Data> extends ArticleInfo<Data>, PlayCell<Data>, TitleLayoutCell<Data> {

    TitleLayoutCell<Data> getTitleCell();

    ArticleInfo<Item> getArticleCell();
}
