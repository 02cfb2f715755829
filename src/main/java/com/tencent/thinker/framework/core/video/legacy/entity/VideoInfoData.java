/*
 * Mutable result record for a fetched video: title, timing, current definition, available formats,
 * file size, and its URL and segment lists. The two lists are created once in the constructor and
 * filled in place by their setters, so they are never null.
 */
package com.tencent.thinker.framework.core.video.legacy.entity;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoData {

    private int duration;
    private int index;
    private int position;
    private String title;
    private ArrayList<String> urls;
    private ArrayList<VideoSegment> segments;
    private long timestamp;
    private String definition;
    private List<String> formatList = new ArrayList<>();
    private long fileSize;

    public VideoInfoData() {
        urls = new ArrayList<>();
        segments = new ArrayList<>();
    }

    /**
     * The definition the video plays in.
     */
    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * The definitions the video comes in.
     */
    public List<String> getFormatList() {
        return formatList;
    }

    public void setFormatList(List<String> formatList) {
        // Null becomes a new empty list, so getFormatList never returns null; a non-null list is
        // kept by reference, not copied.
        this.formatList = formatList != null ? formatList : new ArrayList<String>();
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urlList) {
        // Clears and refills the existing list, so a reference taken earlier from getUrls sees the
        // new contents; a null argument makes addAll throw NullPointerException after the list is
        // already emptied.
        urls.clear();
        urls.addAll(urlList);
    }

    public ArrayList<VideoSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<VideoSegment> videoSegList) {
        // Same in-place replacement as setUrls, with the same behaviour on a null argument.
        segments.clear();
        segments.addAll(videoSegList);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
