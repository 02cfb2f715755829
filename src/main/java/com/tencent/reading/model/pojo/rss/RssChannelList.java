package com.tencent.reading.model.pojo.rss;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class RssChannelList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<RssCatListItem> allSubMedia;
    public String atime;
    public String ret;
    public String source;
    public String update;
    public String version;

    public List<RssCatListItem> getAllSubMedia() {
        return this.allSubMedia;
    }

    public String getAtime() {
        return StringUtils.nullToEmpty(this.atime);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    // "1" from the server means the subscribed media changed since the last sync.
    public boolean hasUpdate() {
        return "1".equals(this.update);
    }
}
