package com.tencent.reading.rss.channels.live;

import com.tencent.renews.network.http.callback.ResultCallback;

/**
 * 即将开始的条目：可以预约。
 */
public class UpcomingItemActionBar extends ItemActionBar {

    public UpcomingItemActionBar(int cardType) {
        super(cardType);
    }

    @Override
    public ItemStateHolder<?, ?> createRenderer() {
        return new UpcomingLiveState();
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiveTask<?> createReserveTask(Object... objs) {
        return new LiveReserveTask((String) objs[0], (String) objs[1], (String) objs[2], (ResultCallback<String>) objs[3]);
    }
}
