package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean empty;
    public LiveTime liveTime;
    public String progid;

    public LiveTime getLiveTime() {
        return this.liveTime;
    }

    public String getProgid() {
        return StringUtils.nullToEmpty(this.progid);
    }

    public boolean isEmpty() {
        return this.empty;
    }

}
