package com.tencent.reading.promotion.redenvelope;

/**
 * One entry of a red envelope task report: the task, the article it was done on and the read time
 * in seconds. It is sent as JSON, so the field names are the server's.
 */
public class RedTaskInfo {

    public int taskid;
    public String articleid;
    public long readtime;

    public RedTaskInfo(int taskid, String articleid, long readtime) {
        this.taskid = taskid;
        this.articleid = articleid;
        this.readtime = readtime;
    }
}
