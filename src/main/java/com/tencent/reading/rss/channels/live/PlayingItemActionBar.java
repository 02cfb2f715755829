package com.tencent.reading.rss.channels.live;

/**
 * 直播中的条目：没有预约操作。
 */
public class PlayingItemActionBar extends ItemActionBar {

    public PlayingItemActionBar(int cardType) {
        super(cardType);
    }

    @Override
    public ItemStateHolder<?, ?> createRenderer() {
        return new PlayingLiveState();
    }

    @Override
    public LiveTask<?> createReserveTask(Object... objs) {
        return null;
    }
}
