/*
 * Rate-limits OPPO registration and server notifications using timestamps in PushPrefs and an
 * in-process inProgress flag. The first check in a process always allows a register. After that, a
 * register is allowed only when more than an hour has passed since the last successful server
 * report. A notification is skipped when the id is unchanged and was reported less than four hours
 * ago.
 */
package com.tencent.reading.push.oppopush;

import android.text.TextUtils;

import com.tencent.reading.push.bridge.PushBridge;

/**
 * 控制注册行为
 */
class RegisterThrottle {

    //距上次注册成功1小时
    private static final long EXPIRED_TIME = 60 * 60 * 1000;

    /**
     * Set by canRegister and tryAcquireRegister, and cleared by the register and unregister
     * callbacks in ServerNotifier.
     */
    static volatile boolean inProgress = false;

    private static volatile boolean firstCheck = true;

    static boolean canRegister() {
        if (!isBridgeReady()) {
            return false;
        }

        if (!isRegisterExpired()) {
            return false;
        }

        if (inProgress) {
            return false;
        }

        inProgress = true;

        return true;
    }

    static boolean isBridgeReady() {
        //API接口是否可用
        return PushBridge.isReady();
    }

    private static boolean isRegisterExpired() {
        //App进程启动时第一次调用返回true以保证首次注册，后续调用根据距上次注册的间隔时间判断
        if (firstCheck) {
            firstCheck = false;
            return true;
        }
        // Math.abs treats a stored time in the future as elapsed too. For example, a time stored
        // two hours ahead gives 2h > 1h, so registration proceeds.
        return Math.abs(System.currentTimeMillis() - PushPrefs.getLastRegisterTime()) > EXPIRED_TIME;
    }

    /**
     * Example: if the id matches the history id and the last notify was 3 hours ago, this returns
     * false. If it was 5 hours ago, it returns true and the notify time is reset to now.
     */
    static boolean shouldNotify(String regId) {
        //regid不变且距离上次通知时间没有超过4小时则不用通知
        if (!TextUtils.isEmpty(PushPrefs.getHistoryRegisterId())
                && PushPrefs.getHistoryRegisterId().equalsIgnoreCase(regId)
                && Math.abs(System.currentTimeMillis() - PushPrefs.getLastNotifyServerTime()) < (4 * 60 * 60 * 1000)) {
            return false;
        } else {
            PushPrefs.setLastNotifyServerTime(System.currentTimeMillis());

            return true;
        }
    }
}
