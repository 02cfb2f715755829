/*
 * Reports app launch timing as app_launch through BossReporter: device type and model, the
 * first-launch flag, launch and splash start and end timestamps, total time and render-finish
 * timestamps are stored as given.
 */
package com.tencent.reading.boss.good.event;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

/**
 * 应用启动信息
 */
public class LaunchEvent {
    public static void report(
            PropertiesSafeWrapper user_info, String deviceType, String deviceModel,
            String firstLaunch, String startLaunchTimestamp, String endLaunchTimestamp,
            String startSplashTimestamp, String endSplashTimestamp, String totalTime,
            String firstRenderFinishTimestamp, String autoRefreshRenderFinishTimestamp, JSONObject extraInfo,
            boolean important) {
        PropertiesSafeWrapper finalData = new PropertiesSafeWrapper();
        // Keys here are camelCase, unlike the snake_case keys of the other events, so the delegate
        // receives exactly these names.
        finalData.put("deviceType", deviceType);
        finalData.put("deviceModel", deviceModel);
        finalData.put("firstLaunch", firstLaunch);
        finalData.put("startLaunchTimestamp", startLaunchTimestamp);
        finalData.put("endLaunchTimestamp", endLaunchTimestamp);
        finalData.put("startSplashTimestamp", startSplashTimestamp);
        finalData.put("endSplashTimestamp", endSplashTimestamp);
        // totalTime is stored as passed; nothing here derives it from the timestamps.
        finalData.put("totalTime", totalTime);
        finalData.put("firstRenderFinishTimestamp", firstRenderFinishTimestamp);
        finalData.put("autoRefreshRenderFinishTimestamp", autoRefreshRenderFinishTimestamp);
        finalData.put("extra_info", extraInfo);
        finalData.putAll(user_info);
        BossReporter.report("app_launch", finalData, important);
    }
}
