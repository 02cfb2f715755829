package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class FocusSyncData implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<SyncFocusItem> itemList;
    public String maxNum;
    public String ret;
    public String version;

    public List<SyncFocusItem> getItemList() {
        return this.itemList;
    }

    public String getMaxNum() {
        return StringUtils.nullToEmpty(this.maxNum);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(this.version);
    }

}
