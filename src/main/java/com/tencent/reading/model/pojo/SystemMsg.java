package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SystemMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msg_id;

    public String getMsg_id() {
        return StringUtils.nullToEmpty(this.msg_id);
    }

}
