package com.tencent.reading.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.reading.system.Application;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Collections;

/** The app as the system starts it in its ":push" process, after the first-run guide. */
public class PushProcessApplication extends GuideDoneApplication {

    public static final String PROCESS = "com.tencent.readingplus:push";

    @Override
    public void attachBaseContext(Context base) {
        runAs(base, PROCESS);
        super.attachBaseContext(base);
    }

    private static void runAs(Context context, String process) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = process;
        info.pid = Process.myPid();
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        resetProcessName();
    }

    /** The main process starting, as a tap on a notification starts it: the app set up as main. */
    public static void startMainProcess() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        runAs(app, app.getPackageName());
        app.onCreate();
    }

    /** The push process started again, after the main process ran: the app set up as push. */
    public static void restartPushProcess() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        runAs(app, PROCESS);
        app.onCreate();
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
