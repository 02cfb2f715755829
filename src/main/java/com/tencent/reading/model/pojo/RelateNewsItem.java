package com.tencent.reading.model.pojo;

import android.text.Layout;
import android.util.SparseArray;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RelateNewsItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String relate_title;
    public RssExpressionInfo rssExpressionInfo;
    public String seqno;
    public String srcName;
    public transient SparseArray<Layout> textLayouts;
    public String[] thumbnails_qqnews;
    public transient Layout topicLayout;
    public int type;

    public String getRelate_title() {
        return StringUtils.nullToEmpty(this.relate_title);
    }

    public RssExpressionInfo getRssExpressionInfo() {
        return this.rssExpressionInfo;
    }

    public String getSeqno() {
        return StringUtils.nullToEmpty(this.seqno);
    }

    public String getSrcName() {
        return StringUtils.nullToEmpty(this.srcName);
    }

    public String[] getThumbnails_qqnews() {
        return this.thumbnails_qqnews;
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

    public Layout getTextLayout(int type) {
        return this.textLayouts != null ? this.textLayouts.get(type) : null;
    }
}
