package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class FmDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fullId;
    public String id;

    public String getFullId() {
        return StringUtils.nullToEmpty(this.fullId);
    }

    // The full id carries the album part; the short id is the track alone.
    public String getId(boolean full) {
        return StringUtils.nullToEmpty(full ? this.fullId : this.id);
    }
}
