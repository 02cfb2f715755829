package com.tencent.reading.rss.channels.controller;

/**
 * formatter 发起加载的入口。direction 为 0 是下拉刷新，为 1 是上拉加载；from 是触发来源。
 */
public interface LoadController {

    void refresh(boolean isAuto, String from);

    void refreshByType(int type, String from);

    void load(int direction, String from);

    void loadData(int direction, String from);

    boolean isPreloadEnabled();
}
