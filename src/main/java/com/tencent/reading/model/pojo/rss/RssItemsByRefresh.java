package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssItemsByRefresh implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssChangeInfo changeInfo;
    public FixedPosItem[] fixed_pos_list;
    public String isOver;
    public String jumpTo;
    public String publisher;
    public String storySubChannels;
    public String topUnReadNum;

    public RssChangeInfo getChangeInfo() {
        return this.changeInfo;
    }

    public FixedPosItem[] getFixed_pos_list() {
        return this.fixed_pos_list;
    }

    public String getIsOver() {
        return StringUtils.nullToEmpty(this.isOver);
    }

    public String getJumpTo() {
        return StringUtils.nullToEmpty(this.jumpTo);
    }

    public String getPublisher() {
        return StringUtils.nullToEmpty(this.publisher);
    }

    public String getStorySubChannels() {
        return StringUtils.nullToEmpty(this.storySubChannels);
    }

    public String getTopUnReadNum() {
        return StringUtils.nullToEmpty(this.topUnReadNum);
    }

    public void setFixed_pos_list(FixedPosItem[] fixed_pos_list) {
        this.fixed_pos_list = fixed_pos_list;
    }

}
