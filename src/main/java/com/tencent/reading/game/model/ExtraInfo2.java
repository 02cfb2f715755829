package com.tencent.reading.game.model;

/**
 * Getters only; nothing in this class assigns the fields.
 */
public class ExtraInfo2 {
    private String articleId;
    private boolean fromSpread;
    private String mediaId;
    private int taskSource;

    public int getTaskSource() {
        return this.taskSource;
    }

    public boolean isFromSpread() {
        return this.fromSpread;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public String getMediaId() {
        return this.mediaId;
    }
}
