package com.tencent.reading.report.boss;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The name of the process this code runs in, read once.
 */
public class ProcessReportHelper {
    private static final ProcessReportHelper INSTANCE = new ProcessReportHelper();
    private String processName;

    public static ProcessReportHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getProcessName() {
        if (this.processName == null) {
            this.processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : readCmdline();
        }
        return this.processName;
    }

    // /proc/self/cmdline holds the process name, ended by a NUL.
    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, Math.max(end, 0), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
