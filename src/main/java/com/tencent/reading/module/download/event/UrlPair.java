/*
 * Plain holder pairing a url with a task id in public mutable fields.
 */
package com.tencent.reading.module.download.event;

public class UrlPair {
    public String url;
    public String taskId;

    public UrlPair(String url, String taskId) {
        this.url = url;
        this.taskId = taskId;
    }
}
