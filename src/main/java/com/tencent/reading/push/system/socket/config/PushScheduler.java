package com.tencent.reading.push.system.socket.config;

import com.tencent.reading.push.util.PushLogger;

/**
 * Follows the push socket's life (resolve, open, register, heartbeat, close) for the link code,
 * logs each step and tells the listener the host installed. It keeps the link state the push
 * bridge reads: connected, last heartbeat, retries given up.
 */
public class PushScheduler {

    private static final String TAG = "PushScheduler";
    /** A heartbeat answer older than two intervals means the link is dead. */
    private static final int ALIVE_INTERVALS = 2;

    /** What the socket link tells the host; the listener logs and reports. */
    public interface SocketEventCallback {
        void onTick(int repeat);

        void onSocketOpen();

        void onLatency(long ms);

        void onSocketError(String msg, String error);

        void onSocketException(Throwable e, boolean opcodeValid, int opcode, String message, String name);

        void onSocketReset();

        void onSocketClose();

        void onSocketIdle();

        void onSocketOk(String msg);

        void onSendRegistPackage();

        void onRegisterSucceed(String msg, long seqid, short cmd);

        void onRegisterFail(String msg, long seqid, short cmd);

        void onAlive();

        void onSocketMessage(String msg);
    }

    private static SocketEventCallback sListener;
    private static volatile boolean sConnected;
    private static volatile boolean sRegistered;
    private static volatile boolean sBlocked;
    private static volatile long sLastHeartbeat = -1;
    private static volatile long sConnectStart = -1;
    private static volatile long sInterval = -1;

    private PushScheduler() {
    }

    public static void setListener(SocketEventCallback listener) {
        sListener = listener;
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }

    public static boolean isBlocked() {
        return sBlocked;
    }

    /** Connected and a heartbeat answer came within the last two intervals. */
    public static boolean isAlive() {
        if (!sConnected || sLastHeartbeat == -1) {
            return false;
        }
        long interval = sInterval > 0 ? sInterval : SocketConfig.interval;
        return System.currentTimeMillis() - sLastHeartbeat <= interval * ALIVE_INTERVALS;
    }

    /** Forgets the link state, so the next check starts a new link. */
    public static void reset() {
        sConnected = false;
        sRegistered = false;
        sBlocked = false;
        sLastHeartbeat = -1;
        if (sListener != null) {
            sListener.onSocketReset();
        }
    }

    public static void logStart() {
        PushLogger.debug(TAG, "Socket link start");
        sBlocked = false;
    }

    public static void logStop() {
        PushLogger.debug(TAG, "Socket link stop");
        sConnected = false;
        sRegistered = false;
    }

    public static void logWakeUp() {
        PushLogger.debug(TAG, "Socket link wake up");
    }

    public static void logResolve(int retryCount) {
        PushLogger.debug(TAG, "Resolve server, retry " + retryCount);
        if (sListener != null) {
            sListener.onTick(retryCount);
        }
    }

    public static void logResolved(String serverIp, int retryCount) {
        PushLogger.debug(TAG, "Resolved " + serverIp + ", retry " + retryCount);
    }

    public static void logRetry(int retryCount) {
        PushLogger.debug(TAG, "Retry connect " + retryCount);
    }

    public static void logRetryExceeded(int retryCount) {
        PushLogger.error(TAG, "Retry exceeded " + retryCount);
        sBlocked = true;
        if (sListener != null) {
            sListener.onSocketError("RetryExceeded", String.valueOf(retryCount));
        }
    }

    public static void logOpen(int retryCount) {
        PushLogger.debug(TAG, "Socket open, retry " + retryCount);
        sConnectStart = System.currentTimeMillis();
        if (sListener != null) {
            sListener.onSocketOpen();
        }
    }

    public static void logConnected(String serverIp) {
        PushLogger.debug(TAG, "Connected " + serverIp);
        sConnected = true;
        sBlocked = false;
        if (sListener != null) {
            if (sConnectStart != -1) {
                sListener.onLatency(System.currentTimeMillis() - sConnectStart);
            }
            sListener.onSocketOk(serverIp);
        }
    }

    public static void logConnectFailed(String serverIp, String error) {
        PushLogger.error(TAG, "Connect fail " + serverIp + " " + error);
        sConnected = false;
        if (sListener != null) {
            sListener.onSocketError(serverIp, error);
        }
    }

    public static void onRegistered() {
        if (sListener != null) {
            sListener.onSendRegistPackage();
        }
    }

    public static void logSuccess(String serverIp, long seq, short command) {
        sRegistered = true;
        if (sListener != null) {
            sListener.onRegisterSucceed(serverIp, seq, command);
        }
    }

    public static void logFailure(String serverIp, long seq, short command) {
        sRegistered = false;
        if (sListener != null) {
            sListener.onRegisterFail(serverIp, seq, command);
        }
    }

    public static void logHeartbeat() {
        sLastHeartbeat = System.currentTimeMillis();
        if (sListener != null) {
            sListener.onAlive();
        }
    }

    public static void logPush(String seqs) {
        PushLogger.debug(TAG, "Push message " + seqs);
        if (sListener != null) {
            sListener.onSocketMessage(seqs);
        }
    }

    public static void logCommand() {
        PushLogger.debug(TAG, "Command message");
    }

    public static void logBatch(int count) {
        PushLogger.debug(TAG, "Decoded " + count + " messages");
    }

    public static void logClose() {
        PushLogger.debug(TAG, "Socket close");
        sConnected = false;
        sRegistered = false;
        if (sListener != null) {
            sListener.onSocketClose();
        }
    }

    public static void logCleanup() {
        PushLogger.debug(TAG, "Socket cleanup");
    }

    public static void logDisconnect(Throwable e, boolean stopped, int retryCount, String serverIp) {
        PushLogger.error(TAG, "Disconnect " + serverIp + " stopped=" + stopped + " retry=" + retryCount);
        sConnected = false;
        sRegistered = false;
        if (sListener != null) {
            sListener.onSocketException(e, false, 0, e != null ? e.getMessage() : "", serverIp);
        }
    }

    public static void logError(Throwable e) {
        PushLogger.error(TAG, PushLogger.getStackTraceString(e));
        if (sListener != null) {
            sListener.onSocketException(e, false, 0, e != null ? e.getMessage() : "", e != null ? e.getClass().getName() : "");
        }
    }

    public static void onIdle() {
        if (sListener != null) {
            sListener.onSocketIdle();
        }
    }

    public static void setInterval(long interval) {
        sInterval = interval;
    }

    public static void resetInterval() {
        sInterval = -1;
    }
}
