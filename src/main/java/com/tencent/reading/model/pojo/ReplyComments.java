package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ReplyComments implements Serializable {
    private static final long serialVersionUID = 1L;
    public ReplyCommentList comments;
    public String ret;
    public String sortList;

    public ReplyCommentList getComments() {
        return this.comments;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getSortList() {
        return StringUtils.nullToEmpty(this.sortList);
    }

}
