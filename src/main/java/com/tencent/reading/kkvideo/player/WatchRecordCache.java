/*
 * Keeps watch-history records for one user identity in memory, inside a process-wide singleton,
 * keyed by a cid/vid string. cachedRecords is a LinkedHashMap, so iteration follows insertion
 * order, and pendingRecords is rebuilt from it by the background run(). Every access to either map
 * locks on pendingRecords. run() takes that lock and then calls reloadPending and flushRecords,
 * which enter the same monitor again. A record with an empty recordId counts as not yet synced.
 * The identity falls back to a device id when no account user is available.
 */
package com.tencent.reading.kkvideo.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.model.KkWatchRecord;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 浏览记录缓存器
 */
public class WatchRecordCache implements Runnable {

    /**
     * 同步到服务器的阈值的时间
     */
    private static final long SYNC_TIME_THRESHOLD = 5 * 60 * 1000L;

    /**
     * 单例对象
     */
    private static final WatchRecordCache INSTANCE = new WatchRecordCache();

    /**
     * 同步列表
     */
    private final HashMap<String, KkWatchRecord> pendingRecords = new HashMap<>();

    /**
     * 缓存map
     */
    private final HashMap<String, KkWatchRecord> cachedRecords = new LinkedHashMap<>();

    /**
     * 上一次同步记录的时间
     */
    private long lastSyncTime;

    /**
     * 该記錄緩存對應的用戶標識
     */
    private String userId;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private WatchRecordCache() {
        // Runs from the static INSTANCE initializer, so the account lookup and the queued
        // background run happen when the class is first initialized.
        initUserId();
    }

    /**
     * Desc：获取实例
     */
    public static WatchRecordCache getInstance() {
        return INSTANCE;
    }

    private static String buildRecordKey(KkWatchRecord record) {
        return buildKey(record.cid, record.vid);
    }

    public static String buildKey(String cid, String vid) {
        // Null ids become empty, so buildKey(null, "v1") and buildKey("", "v1") both give
        // "cid=&vid=v1".
        return String.format("cid=%s&vid=%s", cid == null ? "" : cid, vid == null ? "" : vid);
    }

    private void initUserId() {
        // When no user is logged in, the device id becomes the identity and a background run is
        // queued right away.
        if (!AccountCenter.AccountManager.getInstance().getUserInfo().isAvailable()) {
            userId = DeviceIdentity.getImeiOrSimulated();
            submitSync();
            return;
        }
        final UserInfo userData = AccountCenter.AccountManager.getInstance().getUserInfo();
        if (userData != null) {
            setUserId(userData.getEncodeUinOrOpenid());
        }
    }

    /**
     * Desc：设置用户id
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            if (!userId.equals(this.userId)) {//userId不匹配，替换原先的
                this.userId = userId;
            }
        } else {//没有用户id，用设备id
            this.userId = DeviceIdentity.getImeiOrSimulated();
        }
        // The sync is queued even when the id did not change, so every call starts another run().
        submitSync();
    }

    /**
     * 取出缓存中尚未同步的记录
     *
     * @param forceNetwork 是否忽略同步间隔阈值
     */
    public void flushRecords(boolean forceNetwork) {
        if (pendingRecords == null) {
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            final ArrayList<KkWatchRecord> syncToServer = new ArrayList<>();
            // This lock is shared with addRecord, removeRecord, getRecord and run. Java monitors
            // are reentrant, so run() can call this method while it already holds the lock.
            synchronized (pendingRecords) {
                //在没有缓存记录的时候，不执行也没有必要进行任何异步操作
                if (cachedRecords.size() > 0) {
                    //强制刷新或者是达到了同步间隔阈值，则将未同步的记录取出
                    if (forceNetwork || System.currentTimeMillis() - lastSyncTime > SYNC_TIME_THRESHOLD) {
                        // Reached when forced, or when more than 300000 ms (5 * 60 * 1000)
                        // separate now from lastSyncTime. For example, after a sync at t=0, a call
                        // at t=200000 ms skips this block. While lastSyncTime is still 0, the
                        // first unforced call passes.
                        Collection<KkWatchRecord> values = cachedRecords.values();
                        for (KkWatchRecord record : values) {
                            //recordId为空的记录尚未同步
                            if (TextUtils.isEmpty(record.recordId)) {
                                syncToServer.add(record);
                            }
                        }
                        if (syncToServer.size() > 0) {
                            // The timer restarts only when something was collected, so calls that
                            // find nothing unsynced keep the interval open.
                            lastSyncTime = System.currentTimeMillis();
                        }
                    }
                }
            }

        }
    }

    /**
     * 将新增数据写入缓存
     */
    public void addRecord(KkWatchRecord record) {
        if (record == null || cachedRecords == null) {
            return;
        }
        // Every added record is stamped with playFrom 3 and with uiDate in whole seconds since the
        // epoch.
        record.playFrom = 3;
        record.uiDate = (int) (System.currentTimeMillis() / 1000);
        String key = buildRecordKey(record);
        ArrayList<KkWatchRecord> records = new ArrayList(1);
        synchronized (pendingRecords) {
            // The key is written into recordId just long enough to remove any pending entry under
            // that id. It is then cleared, which marks the record as unsynced.
            record.recordId = key;
            // A record with the same cid/vid replaces the older one. A LinkedHashMap keeps the
            // original insertion position when a key is put again.
            cachedRecords.put(key, record);
            //首先将pending的数据更新
            pendingRecords.remove(record.recordId);
            //重置清空ID，标记为未同步
            record.recordId = "";
        }
        records.add(record);
        // This flush is not forced, so it respects the five-minute interval.
        flushRecords(false);
    }

    /**
     * Desc：删除记录
     */
    public void removeRecord(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            // The key uses an empty cid, so only records stored with a null or empty cid match. A
            // record added with a cid does not match a key built from the vid alone.
            String key = buildKey("", vid);
            synchronized (pendingRecords) {
                if (!TextUtils.isEmpty(key) && cachedRecords != null && cachedRecords.containsKey(key)) {
                    cachedRecords.remove(key);
                }
            }
        }
    }

    /**
     * 提交到后台线程执行同步
     */
    private void submitSync() {
        TaskExecutor.getExecutor(3).execute(this);
    }

    /**
     * 重新加载待同步列表
     */
    private void reloadPending() {
        if (pendingRecords != null) {
            synchronized (pendingRecords) {
                pendingRecords.clear();
                Iterator<String> it = cachedRecords.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    KkWatchRecord record = cachedRecords.get(key);
                    // Only records that still carry a recordId are indexed, keyed by that id.
                    // Records added through addRecord have it cleared, so they are left out.
                    if (!TextUtils.isEmpty(record.recordId)) {
                        pendingRecords.put(record.recordId, record);
                    }
                }
            }
        }
    }

    /**
     * 获取对应的观看历史
     *
     * @param cid 频道ID
     * @param vid 视频ID
     */
    public KkWatchRecord getRecord(String cid, String vid) {
        if (pendingRecords != null) {
            synchronized (pendingRecords) {
                // Uses the same key format as addRecord, so a null id and an empty id find the
                // same record.
                return cachedRecords.get(buildKey(cid, vid));
            }
        }
        return null;
    }

    @Override
    public void run() {
        if (pendingRecords != null) {
            synchronized (pendingRecords) {
                // The pending list is rebuilt and the flush runs within one hold of the lock, so
                // no add or remove can slip in between the two steps.
                reloadPending();
                if (!TextUtils.isEmpty(userId)) {
                    if (cachedRecords.size() > 0) {
                        // A forced flush ignores the five-minute interval.
                        flushRecords(true);
                    }
                    checkUserId();
                }
            }
        }
    }

    public void checkUserId() {
        if (TextUtils.isEmpty(userId)) {
        }
    }
}
