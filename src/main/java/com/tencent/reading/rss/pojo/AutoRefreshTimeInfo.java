package com.tencent.reading.rss.pojo;

import java.io.Serializable;

/**
 * 远程配置里的一段自动刷新时段：从 start 到 end（时段编号），间隔 interval 秒。
 */
public class AutoRefreshTimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String start;
    public String end;
    public String interval;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getInterval() {
        return interval;
    }
}
