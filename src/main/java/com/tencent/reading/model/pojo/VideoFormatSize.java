package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class VideoFormatSize implements Serializable {
    private static final long serialVersionUID = 1L;
    public VideoCdnInfo cdp_info;
    public String fs;
    public String name;

    public VideoCdnInfo getCdp_info() {
        return this.cdp_info;
    }

    public String getFs() {
        return StringUtils.nullToEmpty(this.fs);
    }

    public String getName() {
        return StringUtils.nullToEmpty(this.name);
    }

}
