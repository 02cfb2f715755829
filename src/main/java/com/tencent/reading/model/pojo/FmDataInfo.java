package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class FmDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fullId;

    public String getFullId() {
        return StringUtils.nullToEmpty(this.fullId);
    }

}
