package com.tencent.reading.search.model;

import java.io.Serializable;

/**
 * The comment count of one article of a search result section, by article id.
 */
public class CommentInfo implements Serializable {
    private static final long serialVersionUID = 4464826404418451003L;

    public String id;
    public String comments;

    public String getId() {
        return this.id;
    }

    public String getComments() {
        return this.comments;
    }
}
