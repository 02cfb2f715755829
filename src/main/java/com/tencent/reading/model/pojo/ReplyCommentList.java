package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class ReplyCommentList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int count;
    public List<Comment[]> hotList;
    public String next;
    public Comment orig;
    public List<Comment[]> replyList;

    public int getCount() {
        return this.count;
    }

    public List<Comment[]> getHotList() {
        return this.hotList;
    }

    public Comment getOrig() {
        return this.orig;
    }

    public List<Comment[]> getReplyList() {
        return this.replyList;
    }

    // "1" when the server has a further page.
    public String hasNext() {
        return StringUtils.nullToEmpty(this.next);
    }
}
