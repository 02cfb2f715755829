package com.tencent.reading.rose.data;

import java.io.Serializable;

/**
 * The user's rating and comment on a live (rose) article, with the article's title, picture and
 * channel; ret "0" when the server answered it.
 */
public class RoseLiveCommentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ret;
    private String newsid;
    private String title;
    private String thumbnails;
    private String chlname;
    private String icon;
    private int commented;
    private int score;
    private String content;

    public String getRet() {
        return ret;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getChlname() {
        return chlname;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * True when the user has already rated and commented this live.
     */
    public boolean isCommented() {
        return commented == 1;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }
}
