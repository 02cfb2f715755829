// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): what to play: the video id, its name and definition, and the report extras.
package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVK_PlayerVideoInfo {
    private String vid;
    private String videoName;
    private String currentDefinition;
    private String reportExtraInfo;
    private final Map<String, String> reportInfoMap = new HashMap<>();

    public TVK_PlayerVideoInfo() {
    }

    public TVK_PlayerVideoInfo(String vid, String videoName) {
        this.vid = vid;
        this.videoName = videoName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCurrentDefinition() {
        return currentDefinition;
    }

    public void setCurrentDefinition(String definition) {
        this.currentDefinition = definition;
    }

    public String getReportExtraInfo() {
        return reportExtraInfo;
    }

    public void setReportExtraInfo(String reportExtraInfo) {
        this.reportExtraInfo = reportExtraInfo;
    }

    public void setReportInfoMap(Map<String, String> map) {
        reportInfoMap.clear();
        if (map != null) {
            reportInfoMap.putAll(map);
        }
    }
}
