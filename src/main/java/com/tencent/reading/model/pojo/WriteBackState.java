package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class WriteBackState implements Serializable {
    private static final long serialVersionUID = 1L;
    public String comment;
    public String publish;

    public String getComment() {
        return StringUtils.nullToEmpty(this.comment);
    }

    public String getPublish() {
        return StringUtils.nullToEmpty(this.publish);
    }

}
