// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): what an episode-list request asks for.
package com.tencent.qqlive.mediaplayer.episode;

public class EpisodeRequestParas {
    private String vid;
    private String cid;
    private String lid;
    private String pid;
    private int dataSelector;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setDataSelector(int dataSelector) {
        this.dataSelector = dataSelector;
    }

    public String getDataSelectorInString() {
        return String.valueOf(dataSelector);
    }
}
