package com.tencent.reading.model.pojo.video;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class VideoTag implements Serializable {
    private static final long serialVersionUID = 1L;
    public String tagname;

    public String getTagname() {
        return StringUtils.nullToEmpty(this.tagname);
    }

}
