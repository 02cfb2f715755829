/*
 * Keeps a per-game info object in ConfigStorage under a key made by appending "game_info_version"
 * to the game id, and reads or sets its isClicked flag through that stored object. It also passes
 * a single config key string to and from SharedPrefsHelper, and sets or clears ConfigManager flag
 * 18.
 */
package com.tencent.reading.game;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.ConfigStorage;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.StringUtils;

public class GameConfigMgr {
    private static String TAG = "GameConfigMgr";

    /**
     * Returns false for an empty id, when nothing is stored, or when loading fails; otherwise it
     * returns the stored isClicked value.
     */
    public static boolean isClicked(String gameId) {
        if (StringUtils.isEmpty(gameId)) {
            return false;
        }
        UpdateGameInfo gameInfo = getGameInfo(gameId);
        if (gameInfo != null) {
            return gameInfo.isClicked;
        }
        return false;
    }

    /**
     * Read-modify-write: it loads the stored object, sets isClicked, and writes it back under the
     * same composite key.
     */
    public static void setClicked(String gameId) {
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        UpdateGameInfo gameInfo = getGameInfo(gameId);
        if (gameInfo != null) {
            gameInfo.isClicked = true;
        }
        saveGameInfo(gameId, gameInfo);
    }

    /**
     * The storage key is the id followed directly by "game_info_version", so id "123" reads
     * "123game_info_version". A load or cast failure is printed and gives null, the same result as
     * an empty id.
     */
    public static UpdateGameInfo getGameInfo(String gameId) {
        if (StringUtils.isEmpty(gameId)) {
            return null;
        }
        try {
            return (UpdateGameInfo) ConfigStorage.loadObject(gameId + "game_info_version");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other methods, this one has no empty-id check. Save failures are printed and
     * swallowed, so callers get no signal that the write failed.
     */
    public static void saveGameInfo(String gameId, UpdateGameInfo updateGameInfo) {
        try {
            ConfigStorage.saveObject(gameId + "game_info_version", updateGameInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGameConfigKey(String key) {
        SharedPrefsHelper.setString(key);
    }

    public static String getGameConfigKey() {
        return SharedPrefsHelper.getString();
    }

    public static void removeGameInfo(String gameId) {
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        try {
            // Builds the same composite key as getGameInfo, but passes it to SharedPrefsHelper
            // rather than ConfigStorage.
            SharedPrefsHelper.removeString(gameId + "game_info_version");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetGameFlag() {
        ConfigManager.getInstance().setFlag(18, 0);
    }

    public static void getGameFlag() {
        ConfigManager.getInstance().clearFlag(18);
    }
}
