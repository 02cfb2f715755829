/*
 * Sends game analytics events. reportGameAction chooses a route from the game's localInfo. Entries
 * whose localInfo has from other than 1 become trade events keyed by action. Entries with from
 * equal to 1 first run syncTaskSource, which copies the task source of the matching stored
 * download entry from GameApkDownloader, and then go through reportGameStats with device details.
 * The stats event is built inside syncTaskSource's callback, so it always runs after that lookup
 * ends.
 */
package com.tencent.reading.game.util;

import android.os.Build;

import com.tencent.reading.game.download.GameApkDownloader;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class BossReportUtil {
    /**
     * Each argument becomes one string property, and device brand, model, IMEI and a seconds
     * timestamp are added before the event is tracked.
     */
    public static void reportGameStats(int action, String articleId, String taskId, String appid, String packName, int eventSource, int taskSource, String mediaId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("action", String.valueOf(action));
        propertiesSafeWrapper.setProperty("articleId", articleId);
        propertiesSafeWrapper.setProperty("taskId", taskId);
        propertiesSafeWrapper.setProperty("appid", appid);
        propertiesSafeWrapper.setProperty("packName", packName);
        propertiesSafeWrapper.setProperty("eventSource", String.valueOf(eventSource));
        propertiesSafeWrapper.setProperty("taskSource", String.valueOf(taskSource));
        propertiesSafeWrapper.setProperty("imei", DeviceIdentity.getImeiOrSimulated());
        propertiesSafeWrapper.setProperty("mf", Build.BRAND);
        propertiesSafeWrapper.setProperty("md", Build.MODEL);
        propertiesSafeWrapper.setProperty("mediaId", mediaId);
        // Integer division drops the milliseconds; for example, 12345678 ms becomes "12345".
        propertiesSafeWrapper.setProperty("action_ts", String.valueOf(System.currentTimeMillis() / 1000));
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_game_stats", propertiesSafeWrapper);
    }

    private static boolean hasLocalInfo(GameInfo gameInfo) {
        // True only when both the game and its localInfo are non-null; it guards each localInfo
        // read in the stats callback.
        return (gameInfo == null || gameInfo.localInfo == null) ? false : true;
    }

    public static void reportGameAction(final int action, final GameInfo gameInfo) {
        // Entries not coming from source 1 go to the trade events; the rest to the game stats
        if (gameInfo != null && (gameInfo.localInfo == null || gameInfo.localInfo.from != 1)) {
            // A game without localInfo also passes the outer test but sends nothing, since the
            // trade properties need localInfo.
            if (gameInfo != null && gameInfo.localInfo != null) {
                PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
                propertiesSafeWrapper.put("APP_id", gameInfo.appid);
                propertiesSafeWrapper.put("spread_id", gameInfo.localInfo.spreadId);
                propertiesSafeWrapper.put("author_id", gameInfo.localInfo.mediaId);
                // Action 1 maps to the card button click; 2, 5 and 6 map to the download button
                // click; 8 maps to the card show. Any other action sends nothing.
                if (action == 1) {
                    BossReporter.trackEventWithProps(Application.getInstance(), "boss_trade_APP_card_btn_click", propertiesSafeWrapper);
                    return;
                } else if (action != 5 && action != 6 && action != 2) {
                    if (action == 8) {
                        BossReporter.trackEventWithProps(Application.getInstance(), "boss_trade_APP_card_show", propertiesSafeWrapper);
                        return;
                    }
                    return;
                }
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_trade_APP_download_btn_click", propertiesSafeWrapper);
                return;
            }
            return;
        }
        // Reached only for a null game or one whose localInfo.from is 1. A null game stops inside
        // syncTaskSource, so nothing is reported for it.
        syncTaskSource(gameInfo, new Action0() {
            @Override
            public void call() {
                // Null parts fall back to "" or 0, so the report never takes null arguments from
                // the game itself.
                reportGameStats(action, BossReportUtil.hasLocalInfo(gameInfo) ? gameInfo.localInfo.articleId : "", gameInfo != null ? StringUtils.nullToEmpty(gameInfo.gameId) : "", gameInfo != null ? StringUtils.nullToEmpty(gameInfo.appid) : "", gameInfo != null ? StringUtils.nullToEmpty(gameInfo.packageName) : "", BossReportUtil.hasLocalInfo(gameInfo) ? gameInfo.localInfo.eventSource : 0, BossReportUtil.hasLocalInfo(gameInfo) ? gameInfo.localInfo.getTaskSource() : 0, BossReportUtil.hasLocalInfo(gameInfo) ? gameInfo.localInfo.mediaId : "");
            }
        });
    }

    /**
     * Copies the task source of the stored download entry onto the given game, then runs the callback.
     */
    public static void syncTaskSource(GameInfo gameInfo, final Action0 onComplete) {
        // Returns without calling onComplete, so a null game produces no callback at all.
        if (gameInfo == null) {
            return;
        }
        final GameInfo target = gameInfo;
        // doAfterTerminate runs the callback after the task stream completes or fails, so the
        // report still goes out on error, with the task source left as it was.
        GameApkDownloader.getInstance().getAllTasks().doAfterTerminate(new Action0() {
            @Override
            public void call() {
                if (onComplete != null) {
                    onComplete.call();
                }
            }
        }).subscribe(new Action1<Map<String, GameInfo>>() {
            @Override
            public void call(Map<String, GameInfo> map) {
                if (map == null) {
                    return;
                }
                // The lookup uses getId, so a null gameId searches for "".
                String id = target.getId();
                if (!map.containsKey(id)) {
                    return;
                }
                GameInfo storedInfo = map.get(id);
                // From reportGameAction this is reached only when target.localInfo is non-null,
                // because its from was 1. A stored entry without localInfo leaves the task source
                // unchanged.
                if (storedInfo != null && storedInfo.localInfo != null) {
                    target.localInfo.setTaskSource(storedInfo.localInfo.getTaskSource());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error is logged and not rethrown; the callback still runs afterwards.
                LogUploader.error("BossReportUtil", "error when check task source.", throwable);
            }
        });
    }
}
