package com.tencent.reading.search.model;

import java.io.Serializable;

/**
 * One Q&A entry of a search result's extra info: the question id and its expression label.
 */
public class CommentList implements Serializable {
    private static final long serialVersionUID = -3315066517385512069L;

    public String id;
    public SearchVexpr vexpr;

    public String getId() {
        return this.id;
    }

    public SearchVexpr getVexpr() {
        return this.vexpr;
    }
}
