package com.tencent.reading.model.pojo.video;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import java.io.Serializable;
import java.util.List;

public class VideoItem implements Serializable, SearchResultItemBase {
    private static final long serialVersionUID = 1L;
    public boolean bottom;
    public boolean head;
    public List<Item> videolist;

    public List<Item> getVideolist() {
        return this.videolist;
    }

    public boolean isBottom() {
        return this.bottom;
    }

    public boolean isHead() {
        return this.head;
    }


    @Override
    public int getSearchResultItemType() {
        return 153;
    }
}
