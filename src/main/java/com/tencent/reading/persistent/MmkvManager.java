/*
 * Decides, per SharedPreferences name, whether callers get an MMKV store or the platform
 * SharedPreferences, and copies data between the two. init starts MMKV only in mode 0 and only
 * when MmkvWatchdog allows it. getSharedPreferences2 then serves MMKV for registered names,
 * importing each file's old data once under a per-name lock and a global lock. switchMode and
 * backupMmkvToSp copy MMKV contents back into SharedPreferences files, keeping only keys whose
 * type MmkvKeyTypes lists.
 */
package com.tencent.reading.persistent;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.reading.proxy.log.UploadLogProxy;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.DisplayUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MmkvManager {
    private static final MmkvManager sInstance = new MmkvManager();
    /**
     * Held around every import so only one file is imported at a time across all names. It is
     * always taken inside the per-name lock, never the other way round.
     */
    private final Object migrationLock = new Object();
    /**
     * While this is null, no import happens and unmigrated names are served from
     * SharedPreferences.
     */
    public MigrationChecker migrationChecker;
    // One lock object per registered SharedPreferences name
    private final ConcurrentHashMap<String, Object> keyLocks = new ConcurrentHashMap<>();

    public interface MigrationChecker {
        boolean isMigrationNeeded();
    }

    /**
     * Locks exist only for names registered when the singleton is built. getMmkvPreferences relies
     * on this, since it is reached only for names that isSpName accepts.
     */
    private MmkvManager() {
        for (String spName : SpFileRegistry.getInstance().getSpNames()) {
            this.keyLocks.put(spName, new Object());
        }
    }

    public static MmkvManager getInstance() {
        return sInstance;
    }

    public void init(boolean needImport, Application application) {
        long start = System.currentTimeMillis();
        boolean isLw = LightWeightMode.isLightWeightMode();
        boolean canInitMmkv = MmkvWatchdog.getInstance().canInitMmkv();
        if (canInitMmkv && isLw) {
            // The fail count goes up before initialize and down after it returns, so a crash
            // inside initialize leaves it raised. Example: the count starts at 0, one crash makes
            // it 1, a second makes it 2, and canInitMmkv then returns false. With needImport
            // false, neither step changes anything.
            MmkvWatchdog.getInstance().recordInitAttempt(needImport);
            String rootDir = com.tencent.mmkv.MMKV.initialize(application.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    ReLinker.loadLibrary(AppGlobals.getApplication(), libName);
                }
            });
            if (DisplayUtils.isDebug()) {
                com.tencent.mmkv.MMKV.setLogLevel(MMKVLogLevel.LevelInfo);
                long end = System.currentTimeMillis();
                UploadLogProxy.getInstance().getLogger().debug("PTag_profile", "[initialize]:" + (end - start) + " rootDir: " + rootDir);
            }
            // Runs even when rootDir is empty, because only an unreturned initialize counts as
            // unfinished. An empty root is reported separately below.
            MmkvWatchdog.getInstance().clearInitFailure(needImport, true);
            if (TextUtils.isEmpty(rootDir)) {
                MmkvReporter.getInstance().reportInitFailure();
                String tips = "initialize failure";
                MmkvDebugHelper.showToast(tips);
                UploadLogProxy.getInstance().getLogger().error("PTag_error", "[initialize] failed ");
                return;
            }
            return;
        }
        // Reached when the mode is not 0 or the watchdog blocks MMKV.
        MmkvReporter.getInstance().reportCanNotInit(isLw);
    }

    public SharedPreferences getSharedPreferences2(String name, int mode) {
        return getSharedPreferencesInner(name, mode);
    }

    private boolean shouldUseMmkv(String name, int mode) {
        boolean isSpName = SpFileRegistry.getInstance().isSpName(name);
        boolean mmkvEnabled = MmkvSwitch.isEnabled();
        boolean canInitMmkv = MmkvWatchdog.getInstance().canInitMmkv();
        // All four conditions must hold; for example, a registered name in mode 1 still goes to
        // SharedPreferences.
        return LightWeightMode.isLightWeightMode() && canInitMmkv && mmkvEnabled && isSpName;
    }

    private SharedPreferences getSharedPreferencesInner(String name, int mode) {
        SharedPreferences sp;
        long start = System.currentTimeMillis();
        if (shouldUseMmkv(name, mode)) {
            SharedPreferences sp2 = getMmkvPreferences(name, mode);
            // A null MMKV instance falls back to the platform file for the same name, after
            // reporting the failure.
            if (sp2 == null) {
                MmkvReporter.getInstance().reportGetFailure(name);
                String tips = "getSharedPreferencesInner " + name + " failed";
                MmkvDebugHelper.showToast(tips);
                UploadLogProxy.getInstance().getLogger().error("PTag_error", tips);
                sp = getSpPreferences(name, mode);
            } else {
                sp = sp2;
            }
        } else {
            sp = getSpPreferences(name, mode);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        // Calls taking 5 ms or more are logged in debug builds, together with whether they ran on
        // the main thread.
        if (cost >= 5 && DisplayUtils.isDebug()) {
            Thread currentThread = Thread.currentThread();
            boolean isMain = isMainThread(currentThread);
            UploadLogProxy.getInstance().getLogger().debug("PTag_total", "[getSharedPreferencesInner] " + name + " cost: " + cost + " isMainThread: " + isMain);
        }
        return sp;
    }

    // Returns the MMKV instance, importing the SharedPreferences data once when migration is needed;
    // falls back to SharedPreferences while not migrated and no migration is needed
    private SharedPreferences getMmkvPreferences(String name, int mode) {
        SharedPreferences sp;
        long start = System.currentTimeMillis();
        try {
            // MMKV implements SharedPreferences, so the instance is returned as is. An exception
            // here is handled like a null result.
            sp = com.tencent.mmkv.MMKV.mmkvWithID(name, 2);
        } catch (Exception e) {
            e.printStackTrace();
            sp = null;
        }
        if (sp == null) {
            return sp;
        }
        boolean hasMigrated2Mmkv;
        synchronized (this.keyLocks.get(name)) {
            // The marker is read inside the name lock so two threads cannot both see false and
            // import the same file twice.
            hasMigrated2Mmkv = sp.getBoolean("has_migrated_to_mmkv", false);
            boolean migrateNeeded = this.migrationChecker != null && this.migrationChecker.isMigrationNeeded();
            if (!hasMigrated2Mmkv) {
                // With no need to migrate, an unmigrated name is served by the platform file and
                // its MMKV store is left untouched.
                if (!migrateNeeded) {
                    sp = getSpPreferences(name, mode);
                } else {
                    synchronized (this.migrationLock) {
                        // Same crash-counting pattern as init: the import count rises before the
                        // import and drops after the marker is written. Two interrupted imports
                        // therefore block MMKV through canInitMmkv.
                        MmkvWatchdog.getInstance().recordImportAttempt(migrateNeeded);
                        SharedPreferences spInstance = AppGlobals.getApplication().getBaseContext().getSharedPreferences(name, mode);
                        com.tencent.mmkv.MMKV mmkv = (com.tencent.mmkv.MMKV) sp;
                        mmkv.importFromSharedPreferences(spInstance);
                        // The marker lives in the MMKV store itself and is written after the data,
                        // so an interrupted import runs again on the next call.
                        mmkv.putBoolean("has_migrated_to_mmkv", true);
                        MmkvWatchdog.getInstance().clearImportFailure(migrateNeeded, true);
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost >= 5 && DisplayUtils.isDebug()) {
            Thread currentThread = Thread.currentThread();
            boolean isMain = isMainThread(currentThread);
            UploadLogProxy.getInstance().getLogger().debug("PTag_whitelist", "[getSharedPreferences] " + name + " cost: " + cost + " hasMigrated2Mmkv: " + hasMigrated2Mmkv + " isMainThread: " + isMain);
        }
        return sp;
    }

    private SharedPreferences getSpPreferences(String name, int mode) {
        return AppGlobals.getApplication().getBaseContext().getSharedPreferences(name, mode);
    }

    private static boolean isMainThread(Thread thread) {
        return thread != null && thread.getId() == Looper.getMainLooper().getThread().getId();
    }

    public MmkvManager setMigrationChecker(MigrationChecker migrationChecker) {
        this.migrationChecker = migrationChecker;
        return this;
    }

    private boolean shouldMigrate() {
        if (this.migrationChecker != null) {
            return this.migrationChecker.isMigrationNeeded();
        }
        return false;
    }

    /**
     * Synchronized so concurrent switches run one at a time. When switching to mode 1 from mode 0,
     * each registered name's MMKV data is copied into the SharedPreferences file of the same name,
     * and the default MMKV instance is then cleared and closed. The final setMode stores the
     * requested mode in every case.
     */
    public synchronized void switchMode(int mode) {
        if (mode == 1) {
            if (LightWeightMode.isLightWeightMode()) {
                System.currentTimeMillis();
                try {
                    String mmkvRoot = com.tencent.mmkv.MMKV.getRootDir();
                    // An empty root dir means MMKV was never started, so there is nothing to copy
                    // back.
                    if (!TextUtils.isEmpty(mmkvRoot)) {
                        migrateMmkvToSp();
                        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
                        com.tencent.mmkv.MMKV.defaultMMKV().close();
                        System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mode == 0 && LightWeightMode.isSpMode()) {
            // The mode is stored before init because init checks it and would otherwise skip
            // starting MMKV.
            LightWeightMode.setMode(mode);
            init(shouldMigrate(), AppGlobals.getApplication());
        }
        LightWeightMode.setMode(mode);
    }

    private void migrateMmkvToSp() {
        try {
            List<String> list = SpFileRegistry.getInstance().getSpNames();
            for (String spName : list) {
                try {
                    MMKV mmkvSp = com.tencent.mmkv.MMKV.mmkvWithID(spName, 2);
                    copyMmkvToSp(mmkvSp, spName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Mode 1 is stored even if some names failed, since each name's failure is caught on its
        // own.
        LightWeightMode.setMode(1);
    }

    /**
     * Writes into "mmkv_"-prefixed files, not the originals, producing the copies that
     * MmkvDebugHelper.checkMmkvConsistency compares. It returns early in mode 1 or when MMKV has
     * no root dir.
     */
    public synchronized void backupMmkvToSp() {
        if (LightWeightMode.isSpMode()) {
            return;
        }
        try {
            String mmkvRoot = com.tencent.mmkv.MMKV.getRootDir();
            if (TextUtils.isEmpty(mmkvRoot)) {
                return;
            }
            List<String> list = SpFileRegistry.getInstance().getSpNames();
            for (String spName : list) {
                try {
                    MMKV mmkvSp = com.tencent.mmkv.MMKV.mmkvWithID(spName, 2);
                    copyMmkvToSp(mmkvSp, "mmkv_" + spName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Writes the values of keys with a known type into the SharedPreferences file spName
    private synchronized void copyMmkvToSp(MMKV mmkvSp, String spName) {
        if (mmkvSp != null) {
            if (!TextUtils.isEmpty(spName)) {
                String[] mmkvKeys = mmkvSp.allKeys();
                if (ArrayUtils.isEmpty(mmkvKeys)) {
                    return;
                }
                SharedPreferences spSp = AppGlobals.getApplication().getSharedPreferences(spName, 0);
                SharedPreferences.Editor editor = spSp.edit();
                for (String key : mmkvKeys) {
                    // The type name is a class simple name, such as "Integer". Missing values are
                    // read back as the defaults below, for example -1 for an Integer key.
                    if (MmkvKeyTypes.TYPE_MAP.containsKey(key)) {
                        String type = MmkvKeyTypes.TYPE_MAP.get(key);
                        if (TextUtils.equals(type, Boolean.class.getSimpleName())) {
                            editor.putBoolean(key, mmkvSp.getBoolean(key, false));
                        }
                        if (TextUtils.equals(type, Integer.class.getSimpleName())) {
                            editor.putInt(key, mmkvSp.getInt(key, -1));
                        }
                        if (TextUtils.equals(type, Long.class.getSimpleName())) {
                            editor.putLong(key, mmkvSp.getLong(key, 0L));
                        }
                        if (TextUtils.equals(type, Float.class.getSimpleName())) {
                            editor.putFloat(key, mmkvSp.getFloat(key, 0.0f));
                        }
                        if (TextUtils.equals(type, String.class.getSimpleName())) {
                            editor.putString(key, mmkvSp.getString(key, ""));
                        }
                        if (TextUtils.equals(type, Set.class.getSimpleName())) {
                            editor.putStringSet(key, mmkvSp.getStringSet(key, null));
                        }
                    }
                }
                // Keys already in the file but absent from MMKV stay, because the editor is never
                // cleared.
                editor.commit();
            }
        }
    }
}
