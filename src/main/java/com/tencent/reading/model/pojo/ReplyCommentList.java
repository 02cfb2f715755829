package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ReplyCommentList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String count;
    public String hotList;
    public String orig;
    public String replyList;

    public String getCount() {
        return StringUtils.nullToEmpty(this.count);
    }

    public String getHotList() {
        return StringUtils.nullToEmpty(this.hotList);
    }

    public String getOrig() {
        return StringUtils.nullToEmpty(this.orig);
    }

    public String getReplyList() {
        return StringUtils.nullToEmpty(this.replyList);
    }

}
