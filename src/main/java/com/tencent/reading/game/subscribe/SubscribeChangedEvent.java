package com.tencent.reading.game.subscribe;

import com.tencent.thinker.framework.base.event.BaseEvent;

import java.util.List;

/**
 * Posted when the set of subscribed games changes; carries the goods ids now subscribed.
 */
public class SubscribeChangedEvent extends BaseEvent {

    public List<String> goodsIds;

    public SubscribeChangedEvent(List<String> goodsIds) {
        this.goodsIds = goodsIds;
    }
}
