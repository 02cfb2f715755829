package com.tencent.reading.subscription.response;

import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of recommended media for the discover page: ret "0" on success, the media, and the
 * cursor (base, has_more) of the next page.
 */
public class SubDiscoverResponse implements BaseResponse, Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String base;
    public int has_more;
    public List<RssCatListItem> cardList;

    @Override
    public boolean isSuccess() {
        return "0".equals(ret);
    }

    @Override
    public boolean isDataEmpty() {
        return cardList == null || cardList.isEmpty();
    }

    public boolean hasMore() {
        return has_more == 1;
    }
}
