/*
 * Compares the version stored in a cache_version file under the app root directory with the
 * current version name and decides what to clean. A differing version or a nonzero version status
 * clears preferences and marks caches. A changed SDK version alone marks caches only: file cache,
 * system cache, Viola native libraries and video library files. The RSS cache is cleared on every
 * call. Rewriting the version file, resetting the SDK marker, async cleanup and the
 * missing-SD-card report run afterwards on a background task.
 */
package com.tencent.reading.config;

import android.text.TextUtils;

import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.SystemCacheCleaner;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.video.VideoSoManager;
import com.tencent.reading.viola.ViolaSoManager;

public class CacheVersionChecker {
    public static void checkCacheVersion() {
        // Refreshed first so rootDir points at the current storage location before the file path
        // is built.
        AppDirs.refreshPaths();
        final String cacheVersionPath = AppDirs.rootDir + "cache_version";
        String cacheVersion = "";
        String storedVersion = FileUtils.readString(cacheVersionPath);
        // A missing or empty file leaves cacheVersion as "", so any non-null version name counts
        // as changed, for example on first install.
        if (!TextUtils.isEmpty(storedVersion)) {
            cacheVersion = storedVersion;
        }
        final String versionName = DeviceIdentity.getVersionName();
        boolean clearPreferences = false;
        final boolean sdkVersionChanged = CleanUtil.isSdkVersionChanged();
        // A null version name never triggers clearing by itself; only the status flag can then.
        if ((versionName != null && !versionName.equals(cacheVersion)) || VersionPrefs.getVersionStatus() != 0) {
            clearPreferences = true;
        }
        // clearCache covers clearPreferences. An SDK change alone cleans caches but keeps
        // preferences and leaves the version file as it was.
        final boolean clearCache = clearPreferences || sdkVersionChanged;
        if (clearCache) {
            CleanUtil.markCleanFileCache();
            SystemCacheCleaner.markClean();
            ViolaSoManager.markDeleteSo();
            VideoSoManager.getInstance().clearLibFile();
        }
        if (clearPreferences) {
            CleanUtil.clearPreferences();
        }
        AppDirs.clearRssCache();
        // The version file is rewritten only when preferences were cleared, so the next launch
        // finds a match and skips clearing.
        final boolean writeVersion = clearPreferences;
        TaskExecutor.execute(new NamedTask("Constants_init") {
            @Override // java.lang.Runnable
            public void run() {
                if (clearCache) {
                    if (writeVersion) {
                        FileUtils.writeString(cacheVersionPath, versionName, false);
                    }
                    if (sdkVersionChanged) {
                        CleanUtil.resetSdkVersion();
                    }
                    CleanUtil.cleanWhenUpdateAsync();
                }
                // Runs on every call, whether or not anything was cleaned.
                if (!DeviceUtils.isSdCardAvailable()) {
                    Application instance = Application.getInstance();
                    BossReporter.trackEvent(instance, "boss_no_sd_card");
                }
            }
        }, 3);
    }
}
