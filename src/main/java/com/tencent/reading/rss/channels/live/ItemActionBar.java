package com.tencent.reading.rss.channels.live;

import com.tencent.renews.network.http.callback.ResultCallback;

/**
 * 一种直播状态的条目行为：用哪个状态展示，以及点击时做什么操作。
 */
public abstract class ItemActionBar {

    protected final int cardType;
    private ItemStateHolder<?, ?> renderer;

    public ItemActionBar(int cardType) {
        this.cardType = cardType;
    }

    public abstract ItemStateHolder<?, ?> createRenderer();

    /**
     * @return 这种状态下没有操作时为 null
     */
    public abstract LiveTask<?> createReserveTask(Object... objs);

    @SuppressWarnings("unchecked")
    public ItemStateHolder<Boolean, String> getStateHolder() {
        if (renderer == null) {
            renderer = createRenderer();
        }
        return (ItemStateHolder<Boolean, String>) renderer;
    }

    public ItemStateHolder<Boolean, String> getTextFormatter() {
        return getStateHolder();
    }

    /**
     * @param channelId  条目所在频道
     * @param sessionId  条目 id
     * @param liveId     直播 id
     */
    @SuppressWarnings("unchecked")
    public LiveTask<Boolean> createLiveTask(String channelId, String sessionId, String liveId, ResultCallback<String> callback) {
        return (LiveTask<Boolean>) createReserveTask(liveId, sessionId, channelId, callback);
    }
}
