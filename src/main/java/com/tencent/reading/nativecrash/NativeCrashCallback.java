/*
 * Turns a crash reported from native code into a Java exception for the log uploader and the crash
 * monitor, and reacts to player crashes with throttled log uploads. The first line of the native
 * backtrace becomes the message, and each later line becomes a frame marked "Native Method". The
 * Java stack of the thread with the given name is appended after those frames. The exception then
 * goes to LogUploader and to CrashMonitor with that thread, which is null when no live thread has
 * the name.
 */
package com.tencent.reading.nativecrash;

import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.monitor.CrashMonitor;
import com.tencent.reading.utils.DelayTaskUtils;
import com.tencent.thinker.bizmodule.diagnose.woodpecker.WoodPeckerHelper;
import com.tencent.thinker.framework.core.video.player.PlayerSdkInitializer;

import java.util.Set;

/**
 * 由 native 层回调的崩溃处理
 */
public class NativeCrashCallback {

    private static final String TAG = "NativeCrashCallback";

    /**
     * Carries the rebuilt mixed stack; only its message and stack trace are ever set.
     */
    public static class NativeRuntimeException extends RuntimeException {

        private static final long serialVersionUID = 955410073707696747L;

        public NativeRuntimeException(String msg) {
            super(msg);
        }
    }

    /**
     * Example: backtrace "msg\nf0\nf1" on a thread with 5 Java frames gives message "msg" and 7
     * frames, the two native ones first. A null or empty backtrace splits into one empty line, so
     * the message is empty and only Java frames remain.
     */
    private static void onNativeCrash(String backtrace, String threadName) {
        Thread td = getThreadByName(threadName);
        StackTraceElement[] javaStack = null;
        if (td != null) {
            javaStack = td.getStackTrace();
        }

        String crash = backtrace == null ? "" : backtrace;

        String[] stacks = crash.split("\n");
        String crashMsg = stacks[0];

        int deep = stacks.length - 1;
        int javaStackDeep = javaStack == null ? 0 : javaStack.length;
        // Sized for both parts so that arraycopy fills exactly the tail starting at index deep.
        StackTraceElement[] stacktrace = new StackTraceElement[deep + javaStackDeep];
        for (int i = 0; i < deep; i++) {
            stacktrace[i] = new StackTraceElement(stacks[i + 1], "", "Native Method", -1);
        }

        if (javaStack != null) {
            System.arraycopy(javaStack, 0, stacktrace, deep, javaStack.length);
        }

        NativeRuntimeException exception = new NativeRuntimeException(crashMsg);
        exception.setStackTrace(stacktrace);

        LogUploader.error(TAG, "onNativeCrash, thread:" + threadName + " tid:" + (td == null ? "unknown" : td.getId()) + ", stack:", exception);
        CrashMonitor.onCatchNativeException(td, exception);
    }

    /**
     * 根据“线程名”获取对应的“线程实例（java.lang.Thread）”
     *
     * @param name 线程名
     * @return 线程实例；说明：因为一个进程中会存在同名线程，所以，有可能存在遍历过程中命中多个线程的情况，
     * 则取最后一个。
     */
    public static Thread getThreadByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Only threads alive at this moment are searched, so a thread that has already ended is
        // not found.
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        Thread[] threads = threadSet.toArray(new Thread[threadSet.size()]);
        Thread retValue = null;
        for (Thread thread : threads) {
            if (thread.getName().equals(name)) {
                retValue = thread;
            }
        }
        return retValue;
    }

    private static void onThumbPlayerCrash() {
        // 如果频率太高，就不再报了
        if (DelayTaskUtils.isThrottled("thumbplayer", 2, 2)) {
            return;
        }
        DelayTaskUtils.recordThrottle("thumbplayer", 2);

        // 打开播放器的debug日志
        PlayerSdkInitializer.logEnabled = true;
        com.tencent.mars.xlog.a_2.ʻ(true);

        // 上报日志
        WoodPeckerHelper.fetchKeyAndUpload();
    }

    public static native void testNativeCrashSIGSEGV();

    public static native void testNativeCrashSIGABRT();

}
