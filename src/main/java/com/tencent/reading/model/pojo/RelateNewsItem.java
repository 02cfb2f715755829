package com.tencent.reading.model.pojo;

import android.text.Layout;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RelateNewsItem extends Item implements Serializable {
    private static final long serialVersionUID = 1L;
    public String relate_req_times;
    public String relate_title;
    public String seqno;
    public transient Layout topicLayout;
    public int type;

    public String getRelate_title() {
        return StringUtils.nullToEmpty(this.relate_title);
    }

    public String getSeqno() {
        return StringUtils.nullToEmpty(this.seqno);
    }

    public Layout getTopicLayout() {
        return this.topicLayout;
    }

    public int getType() {
        return this.type;
    }

    public void setTopicLayout(Layout topicLayout) {
        this.topicLayout = topicLayout;
    }

}
