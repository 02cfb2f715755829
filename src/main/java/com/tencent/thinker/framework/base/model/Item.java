package com.tencent.thinker.framework.base.model;

/**
 * A content item as the router takes it to open its detail page: the item itself and its id,
 * article type and title.
 */
public class Item {

    public com.tencent.reading.model.pojo.Item mOldItem;

    public String mId;

    public String mArticleType;

    public String mTitle;
}
