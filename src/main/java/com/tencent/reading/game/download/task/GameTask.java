/*
 * Event carrying one game and its position. The -1 default is always overwritten, because the only
 * constructor sets position.
 */
package com.tencent.reading.game.download.task;

import com.tencent.reading.game.model.GameInfo;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class GameTask extends BaseEvent {
    public GameInfo gameInfo;
    public int position = -1;

    public GameTask(GameInfo gameInfo, int position) {
        this.gameInfo = gameInfo;
        this.position = position;
    }
}
