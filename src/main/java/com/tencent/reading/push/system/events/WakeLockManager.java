/*
 * Manages two partial wake locks, one for message handling and one for network polling, each
 * created lazily from PushSystemManager.context on its first acquire. Both are not reference
 * counted, and each acquire times out after 10 seconds. An acquire while the lock is already held
 * is a no-op, and a release while it is not held is skipped, so callers may pair them loosely.
 * Every method is synchronized on the class, so creation, the held checks and the timestamps
 * cannot interleave. Without a context, acquire does nothing.
 */
package com.tencent.reading.push.system.events;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.reading.push.system.PushSystemManager;

public class WakeLockManager {

    /**
     * Each lock is paired with the time it was last acquired, used only to report the held
     * duration on release.
     */
    private static PowerManager.WakeLock msgWakeLock;
    private static long msgLockTime;
    private static PowerManager.WakeLock netWakeLock;
    private static long netLockTime;

    public synchronized static void acquireMsgWakeLock() {
        if (PushSystemManager.context == null) {
            return;
        }
        try {
            if (msgWakeLock == null) {
                PowerManager pm = (PowerManager) PushSystemManager.context.getSystemService(Context.POWER_SERVICE);
                msgWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.tencent.pushMsgWakelock");
                // With counting off, one release() frees the lock however many acquire calls
                // preceded it.
                msgWakeLock.setReferenceCounted(false);
            }
            // Returning while held means the timeout is not extended: a second call 3 s after the
            // first still lets the lock expire 10 s after the first.
            if (msgWakeLock.isHeld()) {
                return;
            }
            PushEvents.onAcquireWakeLock("Msg");
            msgLockTime = System.currentTimeMillis();
            // The timeout frees the lock even if release is never called; after that isHeld() is
            // false, so a later release skips both the event and the release call.
            msgWakeLock.acquire(10000L); // 锁定10秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void releaseMsgWakeLock() {
        try {
            // The isHeld check makes a release without an acquire, or after the timeout, a silent
            // no-op.
            if (msgWakeLock != null && msgWakeLock.isHeld()) {
                PushEvents.onReleaseWakeLock("Msg", System.currentTimeMillis() - msgLockTime);
                msgWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate lock from the message one, so releasing one never frees the other.
     */
    public synchronized static void acquireNetWakeLock() {
        if (PushSystemManager.context == null) {
            return;
        }
        try {
            if (netWakeLock == null) {
                PowerManager pm = (PowerManager) PushSystemManager.context.getSystemService(Context.POWER_SERVICE);
                netWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.tencent.pushNetWakelock");
                netWakeLock.setReferenceCounted(false);
            }
            if (netWakeLock.isHeld()) {
                return;
            }
            PushEvents.onAcquireWakeLock("Net");
            netLockTime = System.currentTimeMillis();
            netWakeLock.acquire(10000L); // 锁定10秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void releaseNetWakeLock() {
        try {
            if (netWakeLock != null && netWakeLock.isHeld()) {
                PushEvents.onReleaseWakeLock("Net", System.currentTimeMillis() - netLockTime);
                netWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
