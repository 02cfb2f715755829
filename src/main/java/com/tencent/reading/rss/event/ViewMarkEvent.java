package com.tencent.reading.rss.event;

/**
 * 给频道 first 里 id 为 second 的 View 打标记。
 */
public class ViewMarkEvent {

    private final String first;
    private final String second;

    public ViewMarkEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
