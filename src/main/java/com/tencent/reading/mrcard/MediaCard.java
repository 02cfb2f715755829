/*
 * Serializable holder for one media recommendation card: a type flag telling a normal card from a
 * "see more" card, plus the list of media items the card shows. A card counts as usable only when
 * that list has items.
 */
package com.tencent.reading.mrcard;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaCard implements Serializable {

    private static final long serialVersionUID = 9196031790856435722L;

    /**
     * 卡片类型，普通
     */
    public static final int MEDIA_CARD_TYPE_NORMAL = 0;

    /**
     * 卡片类型, 查看更多
     */
    public static final int MEDIA_CARD_TYPE_MORE = 1;

    /**
     * 标识是普通卡片，还是more卡片
     */
    public int mMediaCardType;

    /**
     * 媒体列表
     */
    public List<RssCatListItem> list = new ArrayList<>();

    public int getMediaCardType() {
        return mMediaCardType;
    }

    public void setMediaCardType(int mediaCardType) {
        this.mMediaCardType = mediaCardType;
    }

    public List<RssCatListItem> getList() {
        return list;
    }

    public void setList(List<RssCatListItem> list) {
        this.list = list;
    }

    /**
     * Validity ignores the card type, so a "more" card with no items is also invalid.
     */
    public boolean isValid() {
        return !CollectionUtils.isEmpty(list);
    }
}
