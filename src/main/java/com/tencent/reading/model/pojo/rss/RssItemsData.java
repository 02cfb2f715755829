package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;

public class RssItemsData implements Serializable {
    private static final long serialVersionUID = 1L;
    public FeedsFeedBack feedback;


}
