/*
 * Keeps up to three recent push messages in each of two lists, "seen" and "unseen", persists both
 * as serialized strings in SharedPreferences, and re-shows them through NotifyManager when the
 * screen state changes. addNotify files each new message into one list based on isScreenOff.
 * onScreenStateChanged reloads both lists from storage, drops entries older than EXPIRE_MILLIS,
 * re-shows messages, and moves or clears lists. removeNotify drops a seq when its notification is
 * dismissed. When screenStateEnabled is on, a persisted screen state and last-active time decide
 * whether both lists or only the unseen one are re-shown.
 */
package com.tencent.reading.push.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.hwpush.HuaweiPushUtils;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.SerializeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存最近的推送通知，并在屏幕状态变化时将其重新弹出
 */
public class SecretRenotifyManager {
    /**
     * 通知保存时间超过EXPIRE_MILLIS则不再进行重弹
     */
    public static long EXPIRE_MILLIS = 86400000L; // 24小时
    // 距最后活跃时间的窗口期
    public static long ACTIVE_WINDOW_MILLIS = 300000L; // 5分钟

    /**
     * One SharedPreferences file holds both lists, the screen state and the active time.
     */
    private static final String KEY = "sp_pushMsg";
    private static final String KEY_RENOTIFY_SEEN_LIST = "renotify_notification_seen_list";// 已读的通知
    private static final String KEY_RENOTIFY_UNSEEN_LIST = "renotify_notification_unseen_list";// 未读的通知
    /**
     * Read once, when the singleton is constructed, so setting it after the first getInstance call
     * has no effect.
     */
    public static boolean renotifyEnabled = false;// 重弹通知的功能开关
    private static final String KEY_RENOTIFY_LAST_SCREEN_STATE = "renotify_last_screen_state";// 存储屏幕最后的状态
    private static final String KEY_RENOTIFY_LAST_ACTIVE_TIME = "renotify_last_active_time";// 最后活跃的时间
    public static boolean screenStateEnabled = false;// 是否记录屏幕状态的开关
    /**
     * Applied by trimming from the front, so the oldest entries are dropped first.
     */
    private static final int LIST_LIMIT = 3; // 每个列表最多保存的通知数
    private static final int SCREEN_STATE_UNKNOWN = 0;
    private static final int SCREEN_STATE_OFF = 1;
    private static final int SCREEN_STATE_SEEN = 2;
    /**
     * Package-visible and created lazily; getInstance is synchronized, but the list operations
     * themselves are not.
     */
    static SecretRenotifyManager instance;
    private boolean enabled = false;// 总开关(功能开关且设备支持)
    private final List<SavedNotify> unseenList = new ArrayList<>();
    private final List<SavedNotify> seenList = new ArrayList<>();

    private SecretRenotifyManager() {
        // Both the remote switch and the device check must hold, otherwise every public method
        // returns immediately.
        this.enabled = renotifyEnabled && HuaweiPushUtils.isEmui4Or5();
        if (!enabled) {
            PushLogger.debug("RenotifyManager", "Disable in this device or RemoteConfig turn off.");
        } else {
            PushLogger.debug("RenotifyManager", "Enable in this device.");
        }
    }

    public static synchronized SecretRenotifyManager getInstance() {
        if (instance == null) {
            instance = new SecretRenotifyManager();
        }

        return instance;
    }

    /**
     * 每次来新推送时，都将推送保存起来.
     *
     * @param notify   消息内容
     * @param seqId    消息seq id
     * @param notifyId 消息通知id
     */
    public void addNotify(Msg notify, String seqId, int notifyId) {
        if (!enabled) {
            return;
        }

        SavedNotify sn = new SavedNotify(notify, seqId, notifyId);
        // The new entry goes to seenList when isScreenOff is true and to unseenList otherwise, and
        // the change is persisted at once.
        if (isScreenOff()) {
            addSeen(sn);
        } else {
            addUnseen(sn);
        }
    }

    public void onScreenStateChanged() {
        if (!enabled) {
            return;
        }

        // Persisted data replaces the in-memory lists first, so every decision below uses the
        // stored state with expired entries removed.
        loadLists();// 首先取缓存的数据

        if (isScreenOff()) {
            // In this branch the seen list is discarded, the unseen entries are shown again, and
            // those same entries then become the new seen list.
            seenList.clear();
            renotifyUnseen();
            moveUnseenToSeen();
            saveScreenState(SCREEN_STATE_OFF);
        } else {
            // The state is read before it is overwritten, so a stored OFF becomes SEEN for the
            // next call, but it does not qualify for the seen-and-unseen path this time.
            int lastScreenState = loadScreenState();
            if (lastScreenState == SCREEN_STATE_OFF) {
                saveScreenState(SCREEN_STATE_SEEN);
            }
            if (shouldRenotifySeenUnseen(lastScreenState)) {
                // This path does not save the lists, so storage keeps what loadLists and any
                // expiry removal left.
                renotifySeenUnseen();
            } else {
                renotifyUnseen();
                seenList.clear();
                saveLists();// 缓存更改后列表
            }
        }
    }

    /**
     * 判断是否需要同时重弹已读和未读的通知
     *
     * @param lastScreenState 上次记录的屏幕状态
     * @return true 表示需要，否则不需要
     */
    private boolean shouldRenotifySeenUnseen(int lastScreenState) {
        // Requires the recorded state to be SEEN and the last active time to fall within
        // ACTIVE_WINDOW_MILLIS. For example, activity 120000 ms ago passes the 300000 ms window.
        // If no active time was ever saved it reads as 0, so the gap is the whole epoch time and
        // the result is false.
        return screenStateEnabled && lastScreenState == SCREEN_STATE_SEEN
                && System.currentTimeMillis() - loadActiveTime() < ACTIVE_WINDOW_MILLIS;
    }

    public void markUnseenAsSeen() {
        if (!enabled) {
            return;
        }

        // Both steps persist immediately; the screen state write is skipped when
        // screenStateEnabled is off.
        moveUnseenToSeen();
        saveScreenState(SCREEN_STATE_OFF);
    }

    public void onScreenOff() {
        if (!enabled) {
            return;
        }

        saveScreenState(SCREEN_STATE_SEEN);
    }

    /**
     * 在删除通知的时候调用
     *
     * @param seq 删除通知的seq
     */
    public void removeNotify(String seq) {
        // Works on the in-memory lists without reloading them, and then overwrites the stored
        // copies with the result.
        if (!enabled) {
            return;
        }

        PushLogger.debug("RenotifyManager", "Remove/Click seq: " + seq);
        SavedNotify seenRemove = null;
        SavedNotify unseenRemove = null;
        // Only the last entry matching the seq is remembered, so if a seq appears twice, one copy
        // stays in the list.
        for (SavedNotify sn : seenList) {
            if (isSameSeq(sn.seq, seq)) {
                seenRemove = sn;
            }
        }
        if (seenRemove != null) {
            seenList.remove(seenRemove);
        }

        for (SavedNotify sn : unseenList) {
            if (isSameSeq(sn.seq, seq)) {
                unseenRemove = sn;
            }
        }
        if (unseenRemove != null) {
            unseenList.remove(unseenRemove);
        }

        saveLists();// 缓存通知数据
    }

    private boolean isSameSeq(String seqStored, String seqToRemove) {
        // A stored null seq never matches, and a null seqToRemove matches nothing because
        // equals(null) is false.
        return seqStored != null && seqStored.equals(seqToRemove);
    }

    private void addSeen(SavedNotify sn) {
        PushLogger.debug("RenotifyManager", "Add Seen: " + sn.notifyId + " - " + sn.msg);
        seenList.add(sn);
        while (seenList.size() > LIST_LIMIT) {
            seenList.remove(0);
        }
        saveLists();// 缓存已读通知数据
    }

    private void addUnseen(SavedNotify sn) {
        PushLogger.debug("RenotifyManager", "Add Unseen: " + sn.notifyId + " - " + sn.msg);
        unseenList.add(sn);
        // For example, adding a fourth entry to [a, b, c] gives [a, b, c, d], and the loop drops
        // a.
        while (unseenList.size() > LIST_LIMIT) {
            unseenList.remove(0);
        }
        saveLists();// 缓存未读数据
    }

    private void moveUnseenToSeen() {
        PushLogger.debug("RenotifyManager", "Unseen To Seen: mUnseen= " + unseenList.size() + " - Seen= " + seenList.size());
        // Unseen entries are appended after seen ones before trimming. With 2 seen and 2 unseen
        // the list reaches 4, and the oldest seen entry is dropped.
        seenList.addAll(unseenList);
        unseenList.clear();
        while (seenList.size() > LIST_LIMIT) {
            seenList.remove(0);
        }
        saveLists();// 缓存已读数据
    }

    // 从缓存中读取两个列表，并去掉过期的通知
    private void loadLists() {
        // A failed or empty read leaves the list empty rather than keeping older in-memory
        // entries.
        seenList.clear();
        List<SavedNotify> list = loadList(KEY_RENOTIFY_SEEN_LIST);
        if (list != null) {
            removeExpired(list, EXPIRE_MILLIS);
            seenList.addAll(list);
        }
        unseenList.clear();
        list = loadList(KEY_RENOTIFY_UNSEEN_LIST);
        if (list != null) {
            removeExpired(list, EXPIRE_MILLIS);
            unseenList.addAll(list);
        }
    }

    // 缓存两个列表
    private void saveLists() {
        saveList(KEY_RENOTIFY_SEEN_LIST, seenList);
        saveList(KEY_RENOTIFY_UNSEEN_LIST, unseenList);
    }

    // 保存list到缓存中
    private static void saveList(String name, List<SavedNotify> list) {
        // apply() writes asynchronously, so a read immediately after may still see the earlier
        // value on disk.
        String json = SerializeUtils.serialize(list);
        SharedPreferences.Editor shared = PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        shared.putString(name, json);
        shared.apply();
    }

    // 读取list
    @SuppressWarnings("unchecked")
    private static List<SavedNotify> loadList(String name) {
        // Any deserialization failure, including a wrong stored type, is caught and yields null,
        // which callers treat as an empty list.
        String json = PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(name, "");

        try {
            return (List<SavedNotify>) SerializeUtils.deserialize(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 记录屏幕最后的状态
    private void saveScreenState(int state) {
        // When screen-state tracking is off nothing is stored, and loadScreenState keeps returning
        // the last stored value or SCREEN_STATE_UNKNOWN.
        if (!enabled || !screenStateEnabled) {
            return;
        }

        SharedPreferences.Editor shared = PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        shared.putInt(KEY_RENOTIFY_LAST_SCREEN_STATE, state);
        shared.apply();
    }

    // 读取屏幕最后的状态
    private int loadScreenState() {
        return PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE)
                .getInt(KEY_RENOTIFY_LAST_SCREEN_STATE, SCREEN_STATE_UNKNOWN);
    }

    // 记录最后活跃的时间
    public void saveActiveTime() {
        if (!enabled || !screenStateEnabled) {
            return;
        }

        long time = System.currentTimeMillis();
        SharedPreferences.Editor shared = PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        shared.putLong(KEY_RENOTIFY_LAST_ACTIVE_TIME, time);
        shared.apply();
    }

    // 读取最后活跃的时间
    private long loadActiveTime() {
        return PushBridge.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE)
                .getLong(KEY_RENOTIFY_LAST_ACTIVE_TIME, 0);
    }

    private boolean isScreenOff() {
        return !isScreenOn2();
    }

    // 所有屏幕都处于关闭状态时返回true
    private boolean isScreenOn2() {
        // A null context, an exception, or an empty display array all give false.
        Context context = PushBridge.getContext();
        if (context == null) {
            return false;
        }

        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= 20) {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = dm.getDisplays();
                if (displays != null && displays.length > 0) {
                    boolean screenOn = true;
                    for (Display display : displays) {
                        if (display.getState() != Display.STATE_OFF) {
                            screenOn = false;
                        }
                    }
                    if (screenOn) {
                        return true;
                    }
                }
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (!pm.isScreenOn()) {//如果为true，则表示屏幕“亮”了
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 重新推送列表中的通知
     */
    private void renotifyList(List<SavedNotify> list) {
        if (list == null) {
            return;
        }

        // Expiry is applied to the passed list itself, so when it is unseenList the in-memory list
        // shrinks too.
        removeExpired(list, EXPIRE_MILLIS);
        for (SavedNotify sn : list) {
            NotifyManager.getInstance().showNotify(sn.msg, "0", true, sn.seq);
            // The report flags whether the entry is currently held in seenList.
            BossReporter.reportRenotify(sn.seq, seenList.contains(sn));
        }
    }

    /**
     * 重新推送Unseen通知
     */
    private void renotifyUnseen() {
        PushLogger.debug("RenotifyManager", "renotifyUnseen: " + unseenList.size());
        renotifyList(unseenList);
    }

    /**
     * 重新推送Seen和Unseen
     */
    private void renotifySeenUnseen() {
        List<SavedNotify> renotifyList = new ArrayList<>();
        // Seen entries come first, so trimming from the front drops seen entries before unseen
        // ones. For example, 3 seen and 2 unseen gives 5 entries, the first 2 seen are removed,
        // and 1 seen plus 2 unseen are shown.
        renotifyList.addAll(seenList);
        renotifyList.addAll(unseenList);
        while (renotifyList.size() > LIST_LIMIT) {
            renotifyList.remove(0);
        }

        PushLogger.debug("RenotifyManager", "renotifySeenUnseen: " + renotifyList.size());
        renotifyList(renotifyList);
    }

    /**
     * 从list中清除保存时间超过duration的通知
     *
     * @param list     需要检测过期的列表
     * @param duration 持续周期
     */
    private void removeExpired(List<SavedNotify> list, long duration) {
        if (list == null) {
            return;
        }

        long now = System.currentTimeMillis();
        List<SavedNotify> removeList = new ArrayList<>();
        // Matches are collected first and removed afterwards, because removing while iterating
        // would throw ConcurrentModificationException. Null entries are kept. For example, an
        // entry saved 25 hours ago exceeds the 24-hour duration and is removed.
        for (SavedNotify sn : list) {
            if (sn != null && now - sn.time > duration) {
                removeList.add(sn);
            }
        }
        if (!removeList.isEmpty()) {
            list.removeAll(removeList);
        }
    }

    /**
     * 缓存的push消息推送bean
     */
    public static class SavedNotify implements Serializable {
        private static final long serialVersionUID = 660600920705344175L;

        Msg msg; // 消息内容
        String seq; // 消息的seq
        /**
         * Set at construction and compared against EXPIRE_MILLIS. The no-arg constructor leaves it
         * at 0, which counts as expired.
         */
        long time; // 消息缓存时间
        int notifyId;// 消息通知的id

        public SavedNotify() {
        }

        public SavedNotify(Msg msg, String seq, int notifyId) {
            this.msg = msg;
            this.seq = seq;
            this.time = System.currentTimeMillis();
            this.notifyId = notifyId;
        }
    }
}
