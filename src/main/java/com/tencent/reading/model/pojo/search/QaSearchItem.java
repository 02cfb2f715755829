package com.tencent.reading.model.pojo.search;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class QaSearchItem extends Item implements Serializable {
    private static final long serialVersionUID = 1L;
    public String qaCount;

    public void setQaCount(String qaCount) {
        this.qaCount = qaCount;
    }

}
