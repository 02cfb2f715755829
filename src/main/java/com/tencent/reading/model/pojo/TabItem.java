package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class TabItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int count;
    public int iconResId;
    public boolean selected;
    public Object tag;
    public String title;



    public TabItem(int iconResId, String title, boolean selected, int count, Object tag) {
        this.iconResId = iconResId;
        this.title = title;
        this.selected = selected;
        this.count = count;
        this.tag = tag;
    }
}
