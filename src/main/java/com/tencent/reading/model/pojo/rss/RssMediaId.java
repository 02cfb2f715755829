package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssMediaId implements Serializable {
    private static final long serialVersionUID = 1L;
    public String playcount;
    public String vid;

    public String getPlaycount() {
        return StringUtils.nullToEmpty(this.playcount);
    }

    public String getVid() {
        return StringUtils.nullToEmpty(this.vid);
    }

}
