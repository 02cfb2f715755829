/*
 * Uses the private SharedPreferences file "sp_subscribed_game" as a set of game ids, where each
 * subscribed id is a key stored with the value true. Membership is simply the presence of a key.
 * Every change is applied through a single editor and committed once via SharedPrefsHelper.
 */
package com.tencent.reading.game.subscribe;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;
import java.util.Set;

public class SubscribedGameStore {
    /**
     * A null or empty list is a no-op; empty ids inside the list are skipped, and the rest are
     * committed together.
     */
    public static void saveSubscribed(List<String> gameIds) {
        if (CollectionUtils.isEmpty(gameIds)) {
            return;
        }
        SharedPreferences.Editor edit = Application.getInstance().getSharedPreferences("sp_subscribed_game", 0).edit();
        for (String gameId : gameIds) {
            if (!TextUtils.isEmpty(gameId)) {
                edit.putBoolean(gameId, true);
            }
        }
        SharedPrefsHelper.commit(edit);
    }

    /**
     * Same rules as saveSubscribed, but the keys are removed instead of set.
     */
    public static void removeSubscribed(List<String> gameIds) {
        if (CollectionUtils.isEmpty(gameIds)) {
            return;
        }
        SharedPreferences.Editor edit = Application.getInstance().getSharedPreferences("sp_subscribed_game", 0).edit();
        for (String gameId : gameIds) {
            if (!TextUtils.isEmpty(gameId)) {
                edit.remove(gameId);
            }
        }
        SharedPrefsHelper.commit(edit);
    }

    /**
     * Every key in the file counts as subscribed, whatever value it holds.
     */
    public static Set<String> getSubscribedIds() {
        return Application.getInstance().getSharedPreferences("sp_subscribed_game", 0).getAll().keySet();
    }

    /**
     * Removes every stored id in one commit.
     */
    public static void clearSubscribed() {
        SharedPreferences.Editor edit = Application.getInstance().getSharedPreferences("sp_subscribed_game", 0).edit();
        edit.clear();
        SharedPrefsHelper.commit(edit);
    }
}
