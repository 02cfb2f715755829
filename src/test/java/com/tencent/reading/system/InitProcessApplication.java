package com.tencent.reading.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.reading.push.PushProcessApplication;

import org.robolectric.Shadows;

import java.util.Collections;

/** The app as the system starts it in its ":init" process, where the first-run guide runs. */
public class InitProcessApplication extends Application {

    public static final String PROCESS = "com.tencent.readingplus:init";

    @Override
    public void attachBaseContext(Context base) {
        runAs(base, PROCESS);
        super.attachBaseContext(base);
    }

    /** Names the process this JVM runs as, where AppUtils looks it up. */
    static void runAs(Context context, String processName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.pid = Process.myPid();
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        PushProcessApplication.resetProcessName();
    }
}
