package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;
import java.util.List;

public class FeedsFeedBack implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<LableListItem> labelList;
    public String labelTitle;
    public int labelType;
    public List<LableListItem> selectedList;

    public List<LableListItem> getSelectedList() {
        return this.selectedList;
    }

}
