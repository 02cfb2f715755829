package com.tencent.reading.minetab.presenter;

import android.text.TextUtils;

import com.tencent.reading.game.GameConfigMgr;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.List;

/**
 * What the mine tab presenter decides about the cloud entries: whether the list changed, and
 * which activity entries the user has opened since their last update.
 */
public class PresenterUtils {

    private static final String CLICKED_PREFIX = "mine_tab_entry_clicked_";

    private static final String VERSION_PREFIX = "mine_tab_entry_version_";

    /**
     * The entries shown no longer match the configured ones in number, order or kind, so the
     * whole tab is built again.
     */
    public static boolean shouldRefreshAll(List<MineTabCloudListItem> shown) {
        int count = MineTabPresenter.getCount();
        if (shown == null || shown.size() != count) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            MineTabCloudListItem now = MineTabPresenter.getItem(i);
            MineTabCloudListItem old = shown.get(i);
            if (now == null || old == null) {
                if (now != old) {
                    return true;
                }
                continue;
            }
            if (!TextUtils.equals(now.id, old.id) || !TextUtils.equals(now.type, old.type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same entries with a new version of one of them: only the rows are bound again.
     */
    public static boolean shouldRefreshAdapter(List<MineTabCloudListItem> shown) {
        int count = Math.min(MineTabPresenter.getCount(), shown != null ? shown.size() : 0);
        for (int i = 0; i < count; i++) {
            MineTabCloudListItem now = MineTabPresenter.getItem(i);
            MineTabCloudListItem old = shown.get(i);
            if (now != null && old != null && !TextUtils.equals(now.version, old.version)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the game entry's badge again while its latest update is unread. */
    public static void refreshGameInfo() {
        UpdateGameInfo current = GameConfigMgr.getGameInfo(GameConfigMgr.getGameConfigKey());
        if (current != null && !current.isClicked) {
            GameConfigMgr.resetGameFlag();
        }
    }

    /**
     * The user opened the activity entry: its current version counts as read, and the in-memory
     * entry says so.
     */
    public static void markClicked(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (int i = 0; i < MineTabPresenter.getCount(); i++) {
            MineTabCloudListItem item = MineTabPresenter.getItem(i);
            if (item != null && id.equals(item.id)) {
                item.clicked = true;
                SharedPrefsHelper.putString(CLICKED_PREFIX + id, item.version != null ? item.version : "");
            }
        }
    }

    /** Keeps the version of the entry the row now shows. */
    public static void recordEntryUpdate(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (int i = 0; i < MineTabPresenter.getCount(); i++) {
            MineTabCloudListItem item = MineTabPresenter.getItem(i);
            if (item != null && id.equals(item.id)) {
                SharedPrefsHelper.putString(VERSION_PREFIX + id, item.version != null ? item.version : "");
            }
        }
    }
}
