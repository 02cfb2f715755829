package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class Id implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

}
