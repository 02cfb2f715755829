package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class PullRefreshData implements Serializable {
    private static final long serialVersionUID = 1L;
    public PullRefreshInfo[] pics;
    public boolean valid;
    public String version;

    public PullRefreshInfo[] getPics() {
        return this.pics;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(this.version);
    }

    public boolean isValid() {
        return this.valid;
    }

}
