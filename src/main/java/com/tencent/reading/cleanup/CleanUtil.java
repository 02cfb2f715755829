/*
 * Static cleanup helpers that clear caches and downloaded files at three moments: after an app
 * update, when free space runs low, and when the user clears the cache. The Async variants wrap
 * the synchronous clear* helpers in named background tasks that stop at the first exception
 * without reporting it. Two free-space probes feed the decisions: isStorageCritical (under 20 MB)
 * sets ExternalStorageReceiver.spaceEnough, and isStorageLow (under 60 MB) decides whether
 * downloaded data is deleted. WebView data is cleared only in debug builds, and the stored SDK
 * version can be compared against the running one.
 */
package com.tencent.reading.cleanup;

import android.content.Intent;
import android.os.Build;
import android.os.StatFs;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.cache.CacheManager;
import com.tencent.reading.cache.CacheStore;
import com.tencent.reading.cache.FeedCache;
import com.tencent.reading.cache.RssChannelCacheProxy;
import com.tencent.reading.config.CacheVersionChecker;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.bitmap.BitmapTask;
import com.tencent.reading.job.scheduler.JobScheduler;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.Navigate.NavBarTipsEvent;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.LastRefreshPrefs;
import com.tencent.reading.shareprefrence.PrefsCleaner;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.ExternalStorageReceiver;
import com.tencent.reading.system.SystemStateHelper;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StorageUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.video.VideoSoManager;
import com.tencent.reading.viola.ViolaSoManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.io.File;

/**
 * 清理缓存相关功能
 */
public class CleanUtil {

    /**
     * app 更新后清理已经无用的资料
     */
    public static void cleanWhenUpdateAsync() {

        // Steps run in order inside one try, so a throwing step skips every later step, including
        // the spaceEnough refresh and the Viola and video library cleanup.
        TaskExecutor.execute(new NamedTask("CleanUtil_cleanWhenUpdateAsync") {
            @Override
            public void run() {
                try {
                    // Pending scheduled jobs are cancelled before the caches they might write into
                    // are cleared.
                    JobScheduler.getInstance().cancelAll();
                    PrefsCleaner.clearAll();
                    FeedCache.getInstance().clearExpired();
                    CacheManager.getInstance().clearMemory();
                    // The false argument gives a lighter disk clear than the user-triggered path,
                    // which passes true.
                    CacheManager.getInstance().clearDisk(false);
                    if (DisplayUtils.isDebug()) {
                        CleanUtil.clearWebviewCache();
                    }

                    // The update clean refreshes the shared low-space flag, so it reflects free
                    // space after the caches above were deleted.
                    ExternalStorageReceiver.spaceEnough = !isStorageCritical();
                    SystemStateHelper.resetState();
                    clearViolaCache();
                    VideoSoManager.getInstance().cleanDeletedSoFiles();
                } catch (Exception e) {
                }
            }
        }, "CleanUtil_cleanWhenUpdateAsync");
    }

    /**
     * Writes a mark file through FileUtils.createMarkFile into the data directory, which
     * clearFileCache deletes as a whole.
     */
    public static void markCleanFileCache() {
        LogUploader.debug("CleanUtil", "markCleanFileCache");
        FileUtils.createMarkFile(AppDirs.dataDir);
    }

    public static void clearPreferences() {
        LastRefreshPrefs.clearRefreshTimes();
    }

    /**
     * 磁盘空间不足时清理缓存
     */
    public static void cleanWhenCacheLimitedAsync() {
        TaskExecutor.execute(new NamedTask("CleanUtil_cleanWhenCacheLimitedAsync") {
            @Override
            public void run() {
                try {
                    // The whole clean is skipped unless free space is under 60 MB when the task
                    // runs, not when it was posted.
                    if (isStorageLow()) {
                        JobScheduler.getInstance().cancelAll();
                        CleanUtil.clearFileCache();
                        CleanUtil.cleanIfStorageLow();
                    }
                } catch (Exception e) {
                }
            }
        }, 1);
    }

    /**
     * @return 本地总缓存数据大小
     */
    public static double getTotalCacheSizeMb() {
        // Adds the current bitmap download's size to the two cache stores and converts bytes to
        // megabytes, e.g. 3,145,728 bytes / 1024 / 1024 = 3.0 MB.
        double bytes = getDownloadJobSize() + CacheManager.getInstance().getSize()
                + CacheStore.getInstance().getSize();
        return bytes / 1024 / 1024;
    }

    /** The local cache size in MB, as getTotalCacheSizeMb; runs on the caller's thread. */
    public static double getCacheSize() {
        return getTotalCacheSizeMb();
    }

    /**
     * Clears the data caches (channel lists, the memory and disk caches, channel prefs and the
     * subscription cache) on the caller's thread. The file cache is cleared by clearFileCache.
     * Exceptions are swallowed, so a failing step skips the rest.
     */
    public static void clearDataCache() {
        try {
            RssChannelCacheProxy.getInstance().clearCache();
            CacheManager.getInstance().clearMemory();
            CacheManager.getInstance().clearDisk(true);
            PrefsCleaner.clearChannelData();
            AppDirs.clearRssCache();
        } catch (Exception e) {
        }
    }

    /**
     * 用户清理缓存
     */
    public static void cleanWhenUserActionAsync() {

        TaskExecutor.execute(new NamedTask("CleanUtil_cleanWhenUserActionAsync") {
            @Override
            public void run() {
                try {
                    // The running bitmap download is cancelled first so it stops working while its
                    // cache directories are being removed.
                    stopDownloadJobs();
                    RssChannelCacheProxy.getInstance().clearCache();
                    JobScheduler.getInstance().cancelAll();
                    CacheManager.getInstance().clearMemory();
                    CacheManager.getInstance().clearDisk(true);

                    PrefsCleaner.clearChannelData();

                    CleanUtil.clearFileCache();
                    if (DisplayUtils.isDebug()) {
                        CleanUtil.clearWebviewCache();
                    }

                    AppDirs.clearRssCache();

                    // Broadcasts the clear-cache action after the deletions so receivers see an
                    // already emptied cache.
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.reading.clear.cache");
                    BroadcastHelper.sendBroadcast(Application.getInstance(), intent);

                    // 统计
                    BossReporter.trackEvent(Application.getInstance(), "boss_setting_clearcache");
                    EventBus.getInstance().post(new NavBarTipsEvent("heart", 0, 1990));
                    ReadHistoryHelper.hasReadHistory();
                } catch (Exception e) {
                }
            }
        }, 1);
    }

    /**
     * 清理文件缓存
     */
    public static void cleanFileCacheAsync() {
        TaskExecutor.execute(new NamedTask("CleanUtil_cleanFileCacheAsync") {
            @Override
            public void run() {
                try {
                    JobScheduler.getInstance().cancelAll();
                    CleanUtil.clearFileCache();
                } catch (Exception e) {
                }
            }
        }, 1);
    }

    /**
     * Deletes the data and sync directories before clearing the CacheStore index; it runs
     * synchronously on the caller's thread.
     */
    public static void clearFileCache() {
        // 清除data文件
        FileUtils.deleteFile(AppDirs.dataDir);
        FileUtils.deleteFile(AppDirs.syncDir);

        CacheStore.getInstance().clearAll();

    }

    //当磁盘空间不足时清理一些缓存
    private static void cleanIfStorageLow() {
        // The flag is recomputed first; the body below runs only when ExternalStorageReceiver
        // reports storage as not ready.
        ExternalStorageReceiver.spaceEnough = !isStorageCritical();

        if(!ExternalStorageReceiver.isStorageReady()) {
            StorageUtils.setStorageFlag(false);
            CacheVersionChecker.checkCacheVersion();
            // Downloaded data is removed only if space is still under 60 MB after the cache
            // version check, and the flag is then recomputed once more.
            if (isStorageLow()) {
                clearFileCache(); //清除已下载资料
            }

            ExternalStorageReceiver.spaceEnough = !isStorageCritical();
        }
    }

    /**
     * 停止所有下载中的任务
     */
    private static void stopDownloadJobs() {
        BitmapTask task = BitmapLoader.getCurrentTask();
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Returns 0 when no bitmap download is running, so the total size counts only the caches.
     */
    private static long getDownloadJobSize() {
        BitmapTask task = BitmapLoader.getCurrentTask();
        return task != null ? task.getSize() : 0;
    }

    private static void clearWebviewCache() {
        // Special devices lose the whole app-private directory that getDir("webview", 0) returns
        // (MODE_PRIVATE); other devices only lose cache subdirectories and database files whose
        // names start with "webview".
        boolean specialDevice = DeviceUtils.isSpecialDevice();
        if (specialDevice) {
            File webview = Application.getInstance().getDir("webview", 0);
            FileUtils.deleteDirectory(webview.getAbsolutePath());
        } else {
            clearWebviewCacheDirs();
            clearWebviewDatabases();
        }
    }

    //删除以webview开头的数据库文件
    private static void clearWebviewDatabases() {
        // Only plain files are deleted; directories and missing files whose names match are
        // skipped.
        String[] dbs = Application.getInstance().databaseList();
        if (dbs != null && dbs.length > 0) {
            for (int i = 0; i < dbs.length; i++) {
                String file = dbs[i];
                if (file != null && file.startsWith("webview")) {
                    File database = Application.getInstance().getDatabasePath(file);
                    if (database != null && database.isFile()) {
                        FileUtils.deleteFile(database.getAbsolutePath());
                    }
                }
            }
        }
    }

    //删除缓存目录下以webview开头的目录
    private static void clearWebviewCacheDirs() {
        File cacheDir = Application.getInstance().getCacheDir();
        if (cacheDir != null && cacheDir.isDirectory()) {
            // Only direct children of the cache directory are examined, and only directories with
            // the "webview" prefix are deleted.
            File[] webViewDirs = cacheDir.listFiles();
            if (webViewDirs != null && webViewDirs.length > 0) {
                for (int i = 0; i < webViewDirs.length; i++) {
                    File file = webViewDirs[i];
                    if (file != null && file.isDirectory()) {
                        if (file.getName() != null && file.getName().startsWith("webview")) {
                            FileUtils.deleteFile(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否是从监测到的安卓版本改变
     *
     * @return boolean
     */
    public static boolean isSdkVersionChanged() {
        // A stored value of 0 means no version has been recorded; in that case the stored value is
        // cleared and the result is false.
        int lastVersion = SharedPrefsHelper.getSdkVersion();
        int now = Build.VERSION.SDK_INT;

        boolean result = false;

        // Returns true only when a version was recorded and differs from the running one, e.g.
        // stored 28 with SDK_INT 29. This method does not store the current version.
        if (lastVersion != 0) {
            //存在旧版本
            if (now != lastVersion) {
                result = true;
            }
        } else {
            //不存在旧版本
            SharedPrefsHelper.clearSdkVersion();
        }

        return result;
    }

    /**
     * 重置保存的sdk版本信息
     */
    public static void resetSdkVersion() {
        SharedPrefsHelper.clearSdkVersion();

    }

    public static void clearPreloadDownloads() {
        // Deletes the media player's preload download folder in the background; a failure is
        // printed and nothing else is affected.
        TaskExecutor.execute(new NamedTask("clearStorage_preload_download") {
            @Override
            public void run() {
                try {
                    String path = StorageUtils.getFolderPath(Application.getInstance(),
                            MediaPlayerConfig.PlayerConfig.preload_download_folder);
                    FileUtils.deleteFile(path, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    /**
     * 手机空间是否已满
     * @return 可用空间不足 20MB 时返回 true
     */
    public static boolean isStorageCritical(){//是否需要清理当前空间

        // An empty or null storage path yields false, while a path that StatFs rejects yields
        // true.
        boolean spaceNotEnough = false;
        String path = StorageUtils.getStoragePath();
        if (!StringUtils.isEmpty((CharSequence) path)) {
            StatFs stat;
            try {
                stat = new StatFs(path);
            } catch (IllegalArgumentException e) {
                return spaceNotEnough = true;
            }
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes = block size × available blocks, computed in long, e.g. 4096 × 5000 =
            // 20,480,000, which is below 20 × 1024 × 1024 = 20,971,520, so the result is true.
            long avalibleSize = blockSize * availableBlocks;
            if ((20 * 1024 * 1024) > avalibleSize) {  // 可用空间 20MB 需清理
                spaceNotEnough = true;
                LogUploader.info("MobileUtil", "可用空间不足:" + avalibleSize);
            }
        }

        return spaceNotEnough;
    }

    /**
     * 手机空间是否在卡顿边缘情况
     */
    public static boolean isStorageLow() {	//是否需要清理已缓存的资料
        boolean needClean = false;

        String path = StorageUtils.getStoragePath();
        // Only a null path is filtered here, and any StatFs failure yields false, so an unreadable
        // volume never triggers a clean.
        if (path != null) {
            StatFs stat;
            try {
                stat = new StatFs(path);
            } catch (Exception e) {
                return needClean;
            }
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long avalibleSize = blockSize * availableBlocks;
            // The threshold is 62,914,560 bytes, so 20,480,000 free bytes also counts as low, and
            // any critical state is also a low one.
            if ((60 * 1024 * 1024) > avalibleSize) {  // 可用空间 60MB 需清理
                return true;
            }

        }
        return needClean;
    }

    /**
     * Deletes the Viola directory and its native library together, so neither is left without the
     * other.
     */
    private static void clearViolaCache() {
        FileUtils.deleteFile(AppDirs.violaDir);
        ViolaSoManager.deleteSo();

    }

    /** The clean the remote config asks for: the same as when the app is updated. */
    public static void cleanCache() {
        cleanWhenUpdateAsync();
    }
}
