package com.tencent.reading.system;

import android.content.Context;

import com.tencent.reading.http.HttpExecutorProvider;
import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.reading.task.TaskExecutors;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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
     * looper while the next test sets up, and run there before that test's application exists,
     * or in that test, on a page of this one. So the task pools and the pool that HttpTaskExecutor
     * sends every request on are let finish their tasks first, for up to five seconds.
     */
    @Override
    public void onTerminate() {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        for (int level = 1; level <= 4; level++) {
            pools.add(TaskExecutors.getInstance().getExecutor(level));
        }
        try {
            Field provider = HttpTaskExecutor.class.getDeclaredField("executorProvider");
            provider.setAccessible(true);
            // 15 is HttpTaskExecutor's TYPE_GENERAL.
            pools.add((ThreadPoolExecutor) ((HttpExecutorProvider) provider.get(null)).getExecutorByType(15));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (pools.stream().anyMatch(pool -> pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.nanoTime() < end) {
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
        }
        super.onTerminate();
    }
}
