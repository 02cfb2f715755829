package com.tencent.reading.plugin.customvertical.model;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;

/**
 * One entry of a custom vertical cell: its icon and text, and where a click leads. type 1 opens
 * linkUrl, 2 the channel chlid, 3 the detail of newslist, 4 a news list for newslist titled
 * linkTitle.
 */
public class VerticalCellIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    public String iconUrl;
    public String title;
    public String desc;
    public int type;
    public String linkUrl;
    public String linkTitle;
    public String chlid;
    public Item newslist;
}
