package com.tencent.reading.rss.event;

/**
 * 首页标题栏要处理的事件，type 是事件种类。
 */
public interface TitleBarEvent {

    int getType();
}
