/*
 * Builds register, heartbeat and batched outgoing messages, gives each a sequence number from one
 * static counter, and writes their bytes to the push SocketChannel. The counter is loaded from
 * NewsSeqUtil when a sender is built and saved after each increment, so numbering carries on from
 * the stored value. After each write PushMessageHandler is told what was sent, and a register also
 * notifies PushScheduler.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.system.socket.config.NewsSeqUtil;
import com.tencent.reading.push.system.socket.config.PushMessageHandler;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;
import com.tencent.reading.push.system.socket.model.stHeartbeatRequest;
import com.tencent.reading.push.system.socket.model.stOtherPushConfirmRequest;
import com.tencent.reading.push.system.socket.model.stPushedCommandRequest;
import com.tencent.reading.push.system.socket.model.stPushedRequest;
import com.tencent.reading.push.system.socket.model.stRegisterJCERequest;
import com.tencent.reading.push.system.socket.model.stRegisterRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.List;

public class PushSender {
    public static final String TAG = PushSender.class.getSimpleName();
    /**
     * Shared by every instance; each constructor call reloads it from NewsSeqUtil.
     */
    private static long lastSeq;

    public PushSender() {
        initSeq();
    }

    /**
     * Sends a JCE register carrying the key from PushBridge when useJceRegister is on, and a
     * raw-key register otherwise. The sequence is taken before serialization, so a null byte array
     * still consumes and saves a number while nothing is written, registered or reported.
     */
    public void sendRegister(Selector selector, SocketChannel socketChannel) throws IOException {
        stBasePushMessage stregisterrequest;
        if (SocketConfig.useJceRegister) {
            String jceRegisterKey = PushBridge.getJceRegisterKey();
            stregisterrequest = new stRegisterJCERequest(jceRegisterKey);
        } else {
            stregisterrequest = new stRegisterRequest(SocketConfig.registerKey.getBytes());
        }
        assignSeq(stregisterrequest);
        byte[] byteMessage = stregisterrequest.getByteMessage();
        if (byteMessage == null) {
            return;
        }
        socketChannel.write(ByteBuffer.wrap(byteMessage));
        // Interest set 1 is SelectionKey.OP_READ, so the selector wakes when the reply arrives.
        socketChannel.register(selector, 1);
        PushMessageHandler.onSent(stregisterrequest);
        PushScheduler.onRegistered();
    }

    /**
     * Same steps as sendRegister, without the scheduler notice.
     */
    public void sendHeartbeat(Selector selector, SocketChannel socketChannel) throws IOException {
        stHeartbeatRequest stheartbeatrequest = new stHeartbeatRequest();
        assignSeq(stheartbeatrequest);
        byte[] byteMessage = stheartbeatrequest.getByteMessage();
        if (byteMessage == null) {
            return;
        }
        socketChannel.write(ByteBuffer.wrap(byteMessage));
        socketChannel.register(selector, 1);
        PushMessageHandler.onSent(stheartbeatrequest);
    }

    public void sendMessages(SocketChannel socketChannel, List<stBasePushMessage> list) throws IOException {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (stBasePushMessage stbasepushmessage : list) {
            if (stbasepushmessage != null) {
                // Confirmation requests keep the sequence they already carry
                if (!(stbasepushmessage instanceof stPushedRequest) && !(stbasepushmessage instanceof stOtherPushConfirmRequest) && !(stbasepushmessage instanceof stPushedCommandRequest)) {
                    assignSeq(stbasepushmessage);
                }
                byte[] byteMessage = stbasepushmessage.getByteMessage();
                if (byteMessage != null) {
                    socketChannel.write(ByteBuffer.wrap(byteMessage));
                }
                // Reported even when serialization gave no bytes and nothing was written.
                PushMessageHandler.onSentMessage(stbasepushmessage);
            }
        }
    }

    private void initSeq() {
        lastSeq = NewsSeqUtil.loadSeq();
    }

    // Increments the sequence (wrapping to 0 at Long.MAX_VALUE) and persists it
    private void assignSeq(stBasePushMessage stbasepushmessage) {
        long j;
        // A null message returns without touching the counter. Example: a stored value of 41 gives
        // this message 42 and saves 42.
        if (stbasepushmessage == null) {
            return;
        }
        long j2 = lastSeq;
        if (j2 < Long.MAX_VALUE) {
            j = j2 + 1;
            lastSeq = j;
        } else {
            lastSeq = 0L;
            j = lastSeq;
        }
        stbasepushmessage.setSeq(j);
        NewsSeqUtil.saveSeq(lastSeq);
    }
}
