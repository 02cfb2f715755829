/*
 * Declares a card cell with loaded, read and selected state, plus its card item, image URL,
 * subtitle and description.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.model.pojo.RssCatListItem;

public interface CardCell<Data> extends Cell<Data> {
    boolean isLoaded();

    boolean isRead();

    void setSelected(boolean selected);

    RssCatListItem getCardItem();

    String getImageUrl();

    String getSubTitle();

    String getDescription();

    void setRead(boolean read);
}
