package com.tencent.reading.game.util;

import com.tencent.reading.game.model.GameInfo;

/**
 * Reports the actions on a game item.
 */
public class GameReporter {

    public void report(int action, GameInfo gameInfo) {
        BossReportUtil.reportGameAction(action, gameInfo);
    }
}
