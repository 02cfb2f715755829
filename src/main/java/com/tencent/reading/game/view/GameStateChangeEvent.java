package com.tencent.reading.game.view;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when a game's download state changes.
 */
public class GameStateChangeEvent extends BaseEvent {

    public String gameId;
    public int state;

    public GameStateChangeEvent(String gameId, int state) {
        this.gameId = gameId;
        this.state = state;
    }
}
