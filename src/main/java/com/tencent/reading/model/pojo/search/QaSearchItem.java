package com.tencent.reading.model.pojo.search;

import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class QaSearchItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String alg_version;
    public String chlname;
    public String docId;
    public String id;
    public String notecount;
    public String qaCount;
    public RssExpressionInfo rssExpressionInfo;
    public String seq_no;
    public String timestamp;
    public String timeToDisplay;

    public String getAlg_version() {
        return StringUtils.nullToEmpty(this.alg_version);
    }

    public String getDocId() {
        return StringUtils.nullToEmpty(this.docId);
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public String getSeq_no() {
        return StringUtils.nullToEmpty(this.seq_no);
    }

    public String getTimestamp() {
        return StringUtils.nullToEmpty(this.timestamp);
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public void setNotecount(String notecount) {
        this.notecount = notecount;
    }

    public void setQaCount(String qaCount) {
        this.qaCount = qaCount;
    }

    public void setRssExpressionInfo(RssExpressionInfo rssExpressionInfo) {
        this.rssExpressionInfo = rssExpressionInfo;
    }

    public void setTimeToDisplay(String timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

}
