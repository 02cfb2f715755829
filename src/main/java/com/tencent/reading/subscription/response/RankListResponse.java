package com.tencent.reading.subscription.response;

import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a media rank list: ret "0" on success, the ranked media, the list's note and the
 * cursor (base, has_more) of the next page.
 */
public class RankListResponse implements BaseResponse, Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String base;
    public int has_more;
    public String note;
    public List<RssCatListItem> list;

    @Override
    public boolean isSuccess() {
        return "0".equals(ret);
    }

    @Override
    public boolean isDataEmpty() {
        return list == null || list.isEmpty();
    }

    public boolean hasMore() {
        return has_more == 1;
    }
}
