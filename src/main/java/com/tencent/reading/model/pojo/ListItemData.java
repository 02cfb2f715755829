package com.tencent.reading.model.pojo;

import com.tencent.reading.model.pojo.rss.RssMediaId;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.performance.ReportData;
import java.io.Serializable;

public class ListItemData implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public int clearChannelHistory;
    public ChannelId[] ids;
    public transient ReportData networkPerformance;
    public Item[] newslist;
    public String sessionid;
    public RssMediaId[] videoHits;

    public RssChangeInfo getChangeInfo() {
        return this.changeInfo;
    }

    public int getClearChannelHistory() {
        return this.clearChannelHistory;
    }

    public ChannelId[] getIds() {
        return this.ids;
    }

    public ReportData getNetworkPerformance() {
        return this.networkPerformance;
    }

    public Item[] getNewslist() {
        return this.newslist;
    }

    public String getSessionid() {
        return StringUtils.nullToEmpty(this.sessionid);
    }

    public RssMediaId[] getVideoHits() {
        return this.videoHits;
    }

    public void setNetworkPerformance(ReportData networkPerformance) {
        this.networkPerformance = networkPerformance;
    }

    // Marks where the refresh that brought these items came from, on every item.
    public void insertRefreshFrom(String from) {
        if (getNewslist() == null) {
            return;
        }
        for (Item item : getNewslist()) {
            if (item != null) {
                item.refresh_from = from;
            }
        }
    }
}
