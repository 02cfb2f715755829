package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class QaSearchInfo implements Serializable, SearchResultItemBase {
    private static final long serialVersionUID = 1L;
    public boolean bottom;
    public boolean head;
    public List<QaSearchItem> qalist;
    public String queryId;
    public String queryKey;
    public int secHasMore;

    public List<QaSearchItem> getQalist() {
        return this.qalist;
    }

    public String getQueryId() {
        return StringUtils.nullToEmpty(this.queryId);
    }

    public String getQueryKey() {
        return StringUtils.nullToEmpty(this.queryKey);
    }

    public int getSecHasMore() {
        return this.secHasMore;
    }

    public boolean isBottom() {
        return this.bottom;
    }

    public boolean isHead() {
        return this.head;
    }


    @Override
    public int getSearchResultItemType() {
        return 154;
    }
}
