package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 定位城市变了：code 为 0 表示定位成功。
 */
public class CityChangedEvent extends BaseEvent {

    public int code;

    public CityChangedEvent(int code) {
        this.code = code;
    }
}
