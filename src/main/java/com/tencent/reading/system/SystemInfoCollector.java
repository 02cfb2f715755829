package com.tencent.reading.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.reading.log.LogUploader;

/**
 * Writes the memory and storage state of the device to the app log once per start, so uploaded
 * logs show the conditions the app ran in.
 */
public class SystemInfoCollector {
    private static final SystemInfoCollector instance = new SystemInfoCollector();

    private volatile boolean collected;

    public static SystemInfoCollector getInstance() {
        return instance;
    }

    public void init() {
        if (collected) {
            return;
        }
        collected = true;
        StringBuilder sb = new StringBuilder();
        ActivityManager am = (ActivityManager) Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            sb.append("memAvail=").append(memoryInfo.availMem >> 20).append("M");
            sb.append(" memTotal=").append(memoryInfo.totalMem >> 20).append("M");
            sb.append(" lowMemory=").append(memoryInfo.lowMemory);
            sb.append(" memoryClass=").append(am.getMemoryClass()).append("M");
        }
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            sb.append(" dataFree=").append(statFs.getAvailableBytes() >> 20).append("M");
        } catch (IllegalArgumentException e) {
        }
        sb.append(" cpus=").append(Runtime.getRuntime().availableProcessors());
        LogUploader.info("SystemInfo", sb.toString());
    }
}
