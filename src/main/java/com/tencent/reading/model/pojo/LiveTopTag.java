package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LiveTopTag implements Serializable {
    private static final long serialVersionUID = 1L;
    public String color;
    public String font_color;
    public String h5Url;
    public String num;
    public String tagName;
    public String type;

    public String getTagName() {
        return StringUtils.nullToEmpty(this.tagName);
    }

}
