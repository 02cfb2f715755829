package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssItemsData extends ListItemData implements Serializable {
    private static final long serialVersionUID = 1L;
    public FeedsFeedBack feedback;



    public static class StorySubChannel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String chlid;
        public String name;

        public String getName() {
            return StringUtils.nullToEmpty(this.name);
        }
    }
}
