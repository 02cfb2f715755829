package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SystemMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msg_id;
    public String title;
    public String content;
    /** Seconds since the epoch, as text. */
    public String pubTime;

    public String getMsg_id() {
        return StringUtils.nullToEmpty(this.msg_id);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getContent() {
        return StringUtils.nullToEmpty(this.content);
    }

    public String getPubTime() {
        return StringUtils.nullToEmpty(this.pubTime);
    }
}
