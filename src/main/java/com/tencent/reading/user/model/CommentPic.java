package com.tencent.reading.user.model;

import java.io.Serializable;

/** A picture attached to a user's comment record. */
public class CommentPic implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String origUrl;
    public String width;
    public String height;

    public String getUrl() {
        return url;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
