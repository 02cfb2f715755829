package com.tencent.reading.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Collections;

/** The app as the system starts it in its ":push" process, after the first-run guide. */
public class PushProcessApplication extends GuideDoneApplication {

    public static final String PROCESS = "com.tencent.readingplus:push";

    @Override
    public void attachBaseContext(Context base) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = PROCESS;
        info.pid = Process.myPid();
        Shadows.shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        resetProcessName();
        super.attachBaseContext(base);
    }

    /** AppUtils keeps the process name it found for the JVM's life; other tests run as main. */
    public static void resetProcessName() {
        try {
            Field field = AppUtils.class.getDeclaredField("cachedProcessName");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
