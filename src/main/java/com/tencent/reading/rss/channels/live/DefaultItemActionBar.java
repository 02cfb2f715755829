package com.tencent.reading.rss.channels.live;

import com.tencent.renews.network.http.callback.ResultCallback;

/**
 * 其余状态按已预约处理：可以取消预约。
 */
public class DefaultItemActionBar extends ItemActionBar {

    public DefaultItemActionBar(int cardType) {
        super(cardType);
    }

    @Override
    public ItemStateHolder<?, ?> createRenderer() {
        return new ReservedLiveState();
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiveTask<?> createReserveTask(Object... objs) {
        return new LiveReserveTask((String) objs[0], (String) objs[1], (String) objs[2], (ResultCallback<String>) objs[3]);
    }
}
