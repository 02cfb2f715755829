package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssItemsByLoadMore extends RssItemsData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String[] delete_list;
    public FixedPosItem[] fixed_pos_list;
    public int isOver;
    public int jumpTo;
    public String refreshFrom;
    public String ret;
    public RssItemsData.StorySubChannel[] storySubChannels;
    public int topUnReadNum;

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

    public String getRefreshFrom() {
        return StringUtils.nullToEmpty(this.refreshFrom);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public RssItemsData.StorySubChannel[] getStorySubChannels() {
        return this.storySubChannels;
    }

    public int getTopUnReadNum() {
        return this.topUnReadNum;
    }

    public void setFixed_pos_list(FixedPosItem[] fixed_pos_list) {
        this.fixed_pos_list = fixed_pos_list;
    }

}
