package com.tencent.reading.kkvideo.model;

import java.io.Serializable;

/** Where the user stopped watching a video; recordId is set once the server has it. */
public class KkWatchRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String recordId;
    public String cid;
    public String vid;
    public long strTime;
    public int playFrom;
    public int uiDate;

    public long getStrTime() {
        return strTime;
    }

    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
