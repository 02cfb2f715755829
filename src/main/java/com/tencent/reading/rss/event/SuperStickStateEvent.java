package com.tencent.reading.rss.event;

/**
 * 首页超级置顶区的状态：1 收起，2 展开，3 不展示。
 */
public class SuperStickStateEvent {

    public final int state;

    public SuperStickStateEvent(int state) {
        this.state = state;
    }
}
