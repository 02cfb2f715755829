/*
 * Handles each decoded server message by its type on behalf of PacketReader. It reports pushes to
 * the MsgManager callback and adds the matching acknowledgement or follow-up request to the list
 * that the caller sends back over the channel. A failed register or an unknown message type throws
 * SocketException, which makes the loop drop the connection and reopen it. After a successful
 * plain register, it may also request the latest messages for recent news sequences that the
 * callback still wants.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.msg.MsgManager;
import com.tencent.reading.push.system.events.PushLog;
import com.tencent.reading.push.system.events.WakeLockManager;
import com.tencent.reading.push.system.socket.config.MessageDecoder;
import com.tencent.reading.push.system.socket.config.NewsSeqUtil;
import com.tencent.reading.push.system.socket.config.PushMessageHandler;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.push.system.socket.model.OtherAppPushResponseStruct;
import com.tencent.reading.push.system.socket.model.OtherPushConfirmReqStruct;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;
import com.tencent.reading.push.system.socket.model.stGetLastMessageRequest;
import com.tencent.reading.push.system.socket.model.stHeartbeatResponse;
import com.tencent.reading.push.system.socket.model.stOtherAppPushedResponse;
import com.tencent.reading.push.system.socket.model.stOtherPushConfirmRequest;
import com.tencent.reading.push.system.socket.model.stPushedCommandRequest;
import com.tencent.reading.push.system.socket.model.stPushedCommandResponse;
import com.tencent.reading.push.system.socket.model.stPushedRequest;
import com.tencent.reading.push.system.socket.model.stPushedResponse;
import com.tencent.reading.push.system.socket.model.stRegisterJCEResponse;
import com.tencent.reading.push.system.socket.model.stRegisterResponse;

import java.net.SocketException;
import java.util.List;

public class ResponseHandler {
    private MsgManager callback;
    private boolean registered = false;

    public ResponseHandler(MsgManager listener) {
        this.callback = listener;
    }

    public void dispatch(stBasePushMessage response, List<stBasePushMessage> requests) throws SocketException {
        if (response instanceof stRegisterResponse) {
            handleRegister((stRegisterResponse) response, requests);
        } else if (response instanceof stHeartbeatResponse) {
            handleHeartbeat((stHeartbeatResponse) response);
        } else if (response instanceof stPushedResponse) {
            handlePush((stPushedResponse) response, requests);
        } else if (response instanceof stPushedCommandResponse) {
            handleCommand((stPushedCommandResponse) response, requests);
        } else if (response instanceof stRegisterJCEResponse) {
            handleRegisterJce((stRegisterJCEResponse) response, requests);
        } else if (response instanceof stOtherAppPushedResponse) {
            handleOtherAppPush((stOtherAppPushedResponse) response, requests);
        } else {
            // A type without a handler is treated as a broken stream rather than skipped.
            throw new SocketException("Parse Response Encounter Unknown Packet!");
        }
    }

    private void handleRegister(stRegisterResponse response, List<stBasePushMessage> requests) throws SocketException {
        PushMessageHandler.logMessage("Register", response);
        if (response.getResult() != 0) {
            PushScheduler.logFailure(SocketConnector.serverIp, response.getSeq(), response.getCommand());
            throw new SocketException("Register Failed!");
        }
        this.registered = true;
        PushScheduler.logSuccess(SocketConnector.serverIp, response.getSeq(), response.getCommand());
        // Only the plain register response leads to missing-message requests; the JCE variant
        // never does.
        requestMissingMessages(response, requests);
    }

    private void handleRegisterJce(stRegisterJCEResponse response, List<stBasePushMessage> requests) throws SocketException {
        PushMessageHandler.logMessage("RegisterJCE", response);
        if (response.getResult() != 0) {
            PushScheduler.logFailure(SocketConnector.serverIp, response.getSeq(), response.getCommand());
            throw new SocketException("RegisterJCE Failed!");
        }
        this.registered = true;
        LinkMonitor.onRegistered();
        PushScheduler.logSuccess(SocketConnector.serverIp, response.getSeq(), response.getCommand());
    }

    /**
     * A heartbeat reply adds nothing to the request list. HeartbeatTimer clears the pending count
     * after the whole read.
     */
    private void handleHeartbeat(stHeartbeatResponse response) {
        PushMessageHandler.logMessage("HeartBeat", response);
        LinkMonitor.onHeartbeat();
        PushScheduler.logHeartbeat();
    }

    private void handlePush(stPushedResponse response, List<stBasePushMessage> requests) {
        PushMessageHandler.logMessage("Push", response);
        PushScheduler.logPush("" + NewsSeqUtil.toSeqString(response.getNewsSeq()));
        if (response.getMsg() != null && this.callback != null) {
            this.callback.onPushed(response);
        }
        // The acknowledgement is queued even when the message body is missing or no callback is
        // set.
        requests.add(new stPushedRequest(response.getNewsSeq(), response.getSeq()));
    }

    private void handleOtherAppPush(stOtherAppPushedResponse response, List<stBasePushMessage> requests) {
        PushMessageHandler.logMessage("OtherAppPush", response);
        PushScheduler.logPush("OtherAppPush " + response.getSeq());
        WakeLockManager.acquireMsgWakeLock();

        OtherAppPushResponseStruct otherAppPush = response.getMsg();
        // The msgid is empty when the body is missing, and the confirm is still sent.
        String msgId = otherAppPush != null ? otherAppPush.msgid : "";

        // ret stays 0 when there is no body or no callback. Otherwise the callback's result
        // becomes the confirm code.
        int ret = 0;
        if (response.getMsg() != null && this.callback != null) {
            ret = this.callback.onOtherAppPush(otherAppPush);
        }

        PushLog.log("SocketDataHandler", "Received OtherAPPPush, Ret Request Seq:" + response.getSeq(), true);
        OtherPushConfirmReqStruct struct = new OtherPushConfirmReqStruct();
        struct.code = ret;
        struct.msgid = msgId;
        // The inner struct carries seq 0, while the outer request reuses the push's own seq.
        struct.seq = 0;
        byte[] data = MessageDecoder.toBytes(struct);

        stOtherPushConfirmRequest request = new stOtherPushConfirmRequest();
        request.setConfirmData(data);
        request.setCommand((short) 2050);
        request.setSeq(response.getSeq());
        requests.add(request);
    }

    private void handleCommand(stPushedCommandResponse response, List<stBasePushMessage> requests) {
        PushMessageHandler.logMessage("Command", response);
        PushScheduler.logCommand();
        // Commands are only logged and acknowledged; the callback is not called for them.
        requests.add(new stPushedCommandRequest(response.getNewsSeq(), response.getSeq()));
    }

    // Asks for the latest messages of the most recent news sequences the server reported
    private void requestMissingMessages(stBasePushMessage response, List<stBasePushMessage> requests) {
        int version = response.getVersion();
        // A register reporting a version below 259 gets no missing-message requests.
        if (version < 259) return;

        // The cast holds because handleRegister is the only caller.
        stRegisterResponse registerResponse = (stRegisterResponse) response;
        int[] newsSeqs = registerResponse.getDwNewsSeq();
        if (newsSeqs != null && newsSeqs.length > 0) {
            // Only the last SocketConfig.recentSeqCount entries are checked. With 10 sequences and
            // a count of 3, that is indices 7 to 9; with a count of 20 the start clamps to 0 and
            // all 10 are checked.
            int startIndex = newsSeqs.length - SocketConfig.recentSeqCount;
            if (startIndex <= 0) {
                startIndex = 0;
            }
            for (int i = startIndex; i < newsSeqs.length; i++) {
                int seq = newsSeqs[i];
                // Zero entries are skipped. Each other sequence is requested only if the callback
                // accepts its decimal string.
                if (seq != 0 && this.callback != null && this.callback.shouldRequest(String.valueOf(seq))) {
                    requests.add(new stGetLastMessageRequest(seq));
                    PushMessageHandler.logMissing(seq);
                }
            }
        }
    }
}
