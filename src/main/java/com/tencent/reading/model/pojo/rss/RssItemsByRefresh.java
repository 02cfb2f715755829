package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.rss.RssChangeInfo;
import java.io.Serializable;

public class RssItemsByRefresh extends RssItemsData implements Serializable {
    private static final long serialVersionUID = 1L;
    public FixedPosItem[] fixed_pos_list;
    public int isOver;
    public int jumpTo;
    public Publisher publisher;
    public RssItemsData.StorySubChannel[] storySubChannels;
    public int topUnReadNum;

    public FixedPosItem[] getFixed_pos_list() {
        return this.fixed_pos_list;
    }

    public int getIsOver() {
        return this.isOver;
    }

    public int getJumpTo() {
        return this.jumpTo;
    }

    public Publisher getPublisher() {
        return this.publisher;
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
