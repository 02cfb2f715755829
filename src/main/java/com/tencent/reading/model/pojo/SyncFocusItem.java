package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SyncFocusItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String tagId;
    public String tagName;
    public String type;

    public String getTagId() {
        return StringUtils.nullToEmpty(this.tagId);
    }

    public String getTagName() {
        return StringUtils.nullToEmpty(this.tagName);
    }

    public String getType() {
        return StringUtils.nullToEmpty(this.type);
    }
}
