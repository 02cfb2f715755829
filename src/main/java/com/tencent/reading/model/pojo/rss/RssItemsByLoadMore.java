package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssItemsByLoadMore implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public int clearChannelHistory;
    public String[] delete_list;
    public FixedPosItem[] fixed_pos_list;
    public int isOver;
    public int jumpTo;
    public Item[] newslist;
    public String refreshFrom;
    public String ret;
    public String storySubChannels;
    public int topUnReadNum;

    public RssChangeInfo getChangeInfo() {
        return this.changeInfo;
    }

    public int getClearChannelHistory() {
        return this.clearChannelHistory;
    }

    public String[] getDelete_list() {
        return this.delete_list;
    }

    public FixedPosItem[] getFixed_pos_list() {
        return this.fixed_pos_list;
    }

    public int getIsOver() {
        return this.isOver;
    }

    public int getJumpTo() {
        return this.jumpTo;
    }

    public Item[] getNewslist() {
        return this.newslist;
    }

    public String getRefreshFrom() {
        return StringUtils.nullToEmpty(this.refreshFrom);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getStorySubChannels() {
        return StringUtils.nullToEmpty(this.storySubChannels);
    }

    public int getTopUnReadNum() {
        return this.topUnReadNum;
    }

    public void setFixed_pos_list(FixedPosItem[] fixed_pos_list) {
        this.fixed_pos_list = fixed_pos_list;
    }

}
