package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;

public class Tag24HoursHot implements Serializable {
    private static final long serialVersionUID = 1L;
    public String icon;
    public String text;
    public String text_color;


}
