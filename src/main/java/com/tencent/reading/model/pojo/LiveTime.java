package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LiveTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public String timeCurr;
    public String timeEnd;
    public String timeStart;

    public String getTimeCurr() {
        return StringUtils.nullToEmpty(this.timeCurr);
    }

    public String getTimeEnd() {
        return StringUtils.nullToEmpty(this.timeEnd);
    }

    public String getTimeStart() {
        return StringUtils.nullToEmpty(this.timeStart);
    }

}
