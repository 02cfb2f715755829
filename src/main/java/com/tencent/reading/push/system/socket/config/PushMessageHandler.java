package com.tencent.reading.push.system.socket.config;

import com.tencent.reading.push.system.events.PushLog;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;

import java.nio.ByteBuffer;

/** The socket link's traffic log: frames read, decoded, handled and sent. Verbose only. */
public class PushMessageHandler {

    private static final String TAG = "PushSocket";

    private PushMessageHandler() {
    }

    private static void log(String text) {
        if (SocketConfig.verbose) {
            PushLog.log(TAG, text, false);
        }
    }

    public static void logEmptyRead() {
        log("read nothing");
    }

    public static void logRead(int length, ByteBuffer buffer) {
        log("read " + length + " bytes" + (buffer != null ? ", buffer " + buffer.position() + "/" + buffer.limit() : ""));
    }

    public static void logPending(int emptyReads) {
        log("pending, empty reads " + emptyReads);
    }

    public static void onDecoded(String type, String message) {
        log("decoded " + type + " " + message);
    }

    public static void logMessage(String type, stBasePushMessage message) {
        log("handle " + type + " " + message);
    }

    public static void logMissing(int newsSeq) {
        log("request missing push " + NewsSeqUtil.toSeqString(newsSeq));
    }

    public static void onSent(stBasePushMessage message) {
        log("sent " + message);
    }

    public static void onSentMessage(stBasePushMessage message) {
        log("sent " + message);
    }
}
