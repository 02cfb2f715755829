/*
 * Decides from remote timeline config whether the red dot should show, and keeps the last
 * persisted answer in a static field. clearIfChanged compares a fresh answer against that field
 * and clears a config flag when the dot turns off.
 */
package com.tencent.reading.module.home.main;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.shareprefrence.VersionPrefs;

public class RedDotState {

    private static boolean cachedState;

    /**
     * 计算当前的红点状态
     * @param persist 是否缓存当前状态
     * @return 红点是否需要显示
     */
    public static boolean computeState(boolean persist) {
        int cleanRedDot = TimelineConfigAccessor.getTimelineConfig(
                RemoteConfigHelper.getInstance().getRemoteConfig()).cleanRedDot;
        boolean state;

        // -1 defers to the update setting, 1 forces the dot on, and 0 or any other value turns it
        // off.
        switch (cleanRedDot) {
            case -1:
                state = VersionPrefs.isUpdateEnabled();
                break;
            case 0:
                state = false;
                break;
            case 1:
                state = true;
                break;
            default:
                state = false;
                break;
        }

        if (persist) {
            cachedState = state;
        }
        return state;
    }

    /**
     * 如果红点由显示变为不显示，通知 ConfigManager 清除
     */
    public static void clearIfChanged() {
        boolean currentState = computeState(false);
        // Only a change from true to false acts. A persisted true followed by a false now clears
        // the flag once, and the reset cache stops it from repeating.
        if (cachedState && !currentState) {
            cachedState = false;
            ConfigManager.getInstance().setFlag(10, false);
        }
    }
}
