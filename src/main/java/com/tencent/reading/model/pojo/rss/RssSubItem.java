package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssSubItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssCatListItem channelInfo;
    public SecondLevelMediaList clusterInfo;
    public String ret;

    public RssCatListItem getChannelInfo() {
        return this.channelInfo;
    }

    public SecondLevelMediaList getClusterInfo() {
        return this.clusterInfo;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    /**
     * The channel info arrives without its real media id; it is the channel id.
     */
    public void wapperRssCatListItem() {
        if (this.channelInfo != null && (this.channelInfo.realMediaId == null || this.channelInfo.realMediaId.length() == 0)) {
            this.channelInfo.realMediaId = this.channelInfo.chlid;
        }
    }
}
