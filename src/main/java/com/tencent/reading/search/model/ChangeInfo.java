package com.tencent.reading.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * Extra info a search result carries for its Q&A module.
 */
public class ChangeInfo implements Serializable {
    private static final long serialVersionUID = 1808471232916155470L;

    public List<CommentList> commentList;

    public List<CommentList> getCommentList() {
        return this.commentList;
    }
}
