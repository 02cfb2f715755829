/*
 * Static precondition helpers. A thread counts as the main thread when its id matches that of the
 * main Looper's thread. Null or empty arguments raise NullPointerException, and a WeakReference
 * counts as cleared when the reference is null or its target has been collected.
 */
package com.tencent.reading.config2.liteconfig;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class LiteConfigChecks {
    public static boolean isMainThread(Thread thread) {
        boolean z = false;
        // A null thread yields false.
        if (thread != null && thread.getId() == Looper.getMainLooper().getThread().getId()) {
            z = true;
        }
        return z;
    }

    /** Returns {@code obj}, or throws NullPointerException when it is null. */
    public static <T> T requireNonNull(T obj) {
        checkNotNull(obj);
        return obj;
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("obj is null");
        }
    }

    public static <T> boolean isReferenceCleared(WeakReference<T> weakReference) {
        return isCleared(weakReference);
    }

    public static <T> boolean isCleared(WeakReference<T> weakReference) {
        return weakReference == null || weakReference.get() == null;
    }

    public static void checkNotEmpty(String str) {
        // TextUtils.isEmpty is true for both null and "", so either one throws.
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException("str is empty");
        }
    }
}
