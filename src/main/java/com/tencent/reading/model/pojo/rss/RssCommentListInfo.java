package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssCommentListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public RssExpressionInfo vexpr;
    public RssExpressionInfo vexpr2;

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public RssExpressionInfo getVexpr() {
        return this.vexpr;
    }

    public RssExpressionInfo getVexpr2() {
        return this.vexpr2;
    }

}
