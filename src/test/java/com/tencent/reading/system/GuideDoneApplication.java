package com.tencent.reading.system;

import android.content.Context;

import com.tencent.reading.task.TaskExecutors;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The app as started after the first-run guide was finished on an earlier run: privacy agreed,
 * this version seen, the phone permission asked. Everything else is the manifest's Application.
 */
public class GuideDoneApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        PrivacyPrefs.setAgreed(base, true);
        AppUtils.markFirstLaunchDone(base);
        AppPrefs.VersionStore.saveVersion(base, AppPrefs.VersionStore.getCurrentVersion(base));
        AppPrefs.setPhonePermissionHandled(base, true);
        super.attachBaseContext(base);
    }

    /**
     * Robolectric ends each test here. A task still on the app's pools would post to the main
     * looper while the next test sets up, and run there before that test's application exists;
     * so the pools are let finish their tasks first, for up to five seconds.
     */
    @Override
    public void onTerminate() {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        for (int level = 1; level <= 4; level++) {
            ThreadPoolExecutor pool = TaskExecutors.getInstance().getExecutor(level);
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.nanoTime() < end) {
                LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
            }
        }
        super.onTerminate();
    }
}
