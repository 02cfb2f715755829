package com.tencent.reading.utils;

import android.app.Application;

import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * Warms up what the first screen needs: the app's folders and the preferences, read off the main
 * thread so the first real read finds them loaded.
 */
public class PrefetchHelper {

    public static void prefetch(final Application application) {
        TaskExecutor.execute(new NamedTask("PrefetchHelper_prefetch") {
            @Override
            public void run() {
                new File(AppDirs.dataDir).mkdirs();
                com.tencent.reading.shareprefrence.SharedPrefsHelper.getPrefs().getAll();
            }
        }, 1);
    }
}
