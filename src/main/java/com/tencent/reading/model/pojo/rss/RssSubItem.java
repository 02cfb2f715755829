package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssSubItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String channelInfo;
    public String clusterInfo;
    public String ret;

    public String getChannelInfo() {
        return StringUtils.nullToEmpty(this.channelInfo);
    }

    public String getClusterInfo() {
        return StringUtils.nullToEmpty(this.clusterInfo);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
