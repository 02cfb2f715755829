package com.tencent.reading.game.model;

import java.io.Serializable;

/**
 * Where a game entry came from, kept with the game for its reports: the event source that showed
 * it, the task source of its download, and the article, spread and media it was found in.
 */
public class ExtraInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int eventSource;
    /** 1 for a game shown on the trade side. */
    public int from;
    public String articleId;
    public String spreadId;
    public String mediaId;
    private int taskSource;

    public ExtraInfo(int eventSource) {
        this.eventSource = eventSource;
    }

    public int getTaskSource() {
        return taskSource;
    }

    public void setTaskSource(int taskSource) {
        this.taskSource = taskSource;
    }
}
