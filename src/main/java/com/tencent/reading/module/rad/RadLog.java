package com.tencent.reading.module.rad;

import android.util.Log;

import com.tencent.reading.system.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ad module's log: to logcat and, for info and errors, to a file the log uploader sends
 * with the app's logs. The file is restarted when it grows past 2 MB.
 */
public class RadLog {

    private static final String DIR = "rad_log";
    private static final String FILE = "rad.log";
    private static final long MAX_SIZE = 2 * 1024 * 1024;

    protected RadLog() {
    }

    public static String getLogPath() {
        File dir = new File(Application.getInstance().getFilesDir(), DIR);
        return new File(dir, FILE).getAbsolutePath();
    }

    private static synchronized void write(String level, String tag, String msg, Throwable tr) {
        File file = new File(getLogPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        boolean append = file.length() < MAX_SIZE;
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, append))) {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.println(time + " " + level + "/" + tag + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(writer);
            }
        } catch (IOException e) {
            Log.w("RadLog", "write log failed", e);
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void debugError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
        write("I", tag, msg, tr);
    }

    public static void infoError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        write("E", tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        write("E", tag, msg, tr);
    }
}
