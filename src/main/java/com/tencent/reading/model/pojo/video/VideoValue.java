package com.tencent.reading.model.pojo.video;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class VideoValue implements Serializable {
    private static final long serialVersionUID = 1L;
    public String img;
    public long piantou;
    public String vid;

    public String getImg() {
        return StringUtils.nullToEmpty(this.img);
    }

    public String getVid() {
        return StringUtils.nullToEmpty(this.vid);
    }

}
