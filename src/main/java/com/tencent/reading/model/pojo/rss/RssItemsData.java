package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssItemsData extends ListItemData implements Serializable {
    private static final long serialVersionUID = 1L;
    public FeedsFeedBack feedback;
    public long timestamp;
    public String tipWords;



    public static class StorySubChannel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String chlid;
        public String name;

        public String getName() {
            return StringUtils.nullToEmpty(this.name);
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTipWords() {
        return StringUtils.nullToEmpty(this.tipWords);
    }

    // Every item of this response came from a subscription channel.
    public void setDataIsRss() {
        if (getNewslist() == null) {
            return;
        }
        for (Item item : getNewslist()) {
            if (item != null) {
                item.isRss = Boolean.TRUE;
            }
        }
    }
}
