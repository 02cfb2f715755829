/*
 * Factory tied to a live value that always renders items with ReplayLiveState and offers no
 * reserve task.
 */
package com.tencent.reading.rss.channels.live;

public class LiveStateFactory extends ItemActionBar {
    public LiveStateFactory(int live) {
        super(live);
    }

    @Override
    public ItemStateHolder<?, ?> createRenderer() {
        return new ReplayLiveState();
    }

    @Override
    public LiveTask<?> createReserveTask(Object... objs) {
        return null;
    }
}
