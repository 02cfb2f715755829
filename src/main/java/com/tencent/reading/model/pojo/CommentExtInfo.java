package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class CommentExtInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;

    public String getType() {
        return StringUtils.nullToEmpty(this.type);
    }

}
