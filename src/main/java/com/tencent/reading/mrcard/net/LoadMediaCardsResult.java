package com.tencent.reading.mrcard.net;

import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The media the server recommends next to a media or an article; ret 0 on success.
 */
public class LoadMediaCardsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;
    public List<RssCatListItem> cardList;

    /**
     * Never null.
     */
    public List<RssCatListItem> getCardList() {
        if (cardList == null) {
            cardList = new ArrayList<RssCatListItem>();
        }
        return cardList;
    }
}
