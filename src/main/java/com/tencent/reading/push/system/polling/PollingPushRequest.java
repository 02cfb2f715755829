/*
 * Sends a polling request over the bridge and acts as its own callback. A successful reply is
 * parsed from JSON into a PushConn, copied into PollingPushData and handed to
 * PushSystemManager.onPollingDataReceived. Errors and cancellation pass null to the same method
 * instead. A null result or a failed parse is only logged, and the manager is not called.
 */
package com.tencent.reading.push.system.polling;

import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.util.JsonUtil;
import com.tencent.reading.push.util.PushLogger;

import org.json.JSONObject;

public class PollingPushRequest implements BridgeResultCallback<String>, PollingRequestHandler {

    private static final String TAG = "PollingPush";

    /**
     * Builds a connect request from a fixed app id string and the caller's sequence, then sends it
     * as text with this object as the callback, so the reply comes back through onRecvOk,
     * onRecvError or onRecvCancelled.
     */
    @Override
    public void startPolling(String seq) {
        PushRequest req = PushRequestFactory.newConnectRequest("YOUR_POLLING_APP_ID", seq);
        PushLogger.debug(TAG, "Start Polling Push Request... Seq:" + seq);
        PushBridgeSender.sendText(req, this);
    }

    @Override
    public void onRecvOk(PushRequest req, String result) {
        if (result == null) {
            PushLogger.error(TAG, "Receive Polling Push Response, But Result is Null.");
            return;
        }
        PushConn conn = parseConn(result);
        // parseConn has already logged the failure; returning here means the manager gets no call
        // for this reply.
        if (conn == null) {
            return;
        }
        PushLogger.debug(TAG, "Polling Push onHttpRecvOK. Result:" + conn);

        // 将轮询数据交给推送系统处理
        PollingPushData data = toPollingPushData(conn);
        PushSystemManager.getInstance().onPollingDataReceived(data);
    }

    /**
     * Top-level code, flag and seq are read with JsonUtil; msg is read with org.json getString,
     * which throws when the key is absent, so a reply without msg makes the whole parse return
     * null. The msg value is itself a JSON string whose short keys map to Msg fields: s channel
     * id, a content, i news id, t title, lp left picture, bp big picture. Example:
     * {"seq":"12","msg":"{\"t\":\"Hi\"}"} yields seq "12" and a Msg titled "Hi"; an empty msg
     * string leaves the Msg unset.
     */
    public static PushConn parseConn(String result) {
        try {
            PushConn conn = new PushConn();

            JSONObject jsonObject = new JSONObject(result);
            conn.setCode(JsonUtil.getString("code", jsonObject));
            conn.setFlag(JsonUtil.getString("flag", jsonObject));
            conn.setSeq(JsonUtil.getString("seq", jsonObject));

            String msgstr = jsonObject.getString("msg");
            if (msgstr != null && msgstr.length() > 0) {
                JSONObject msgObj = new JSONObject(msgstr);
                Msg msg = new Msg();
                msg.setChlid(JsonUtil.getString("s", msgObj));
                msg.setMsg(JsonUtil.getString("a", msgObj));
                msg.setNewsId(JsonUtil.getString("i", msgObj));
                msg.setTitle(JsonUtil.getString("t", msgObj));
                msg.setLeftPicUrl(JsonUtil.getString("lp", msgObj));
                msg.setBigPicUrl(JsonUtil.getString("bp", msgObj));
                conn.setMsg(msg);
            }

            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error(TAG, "Parse PushPolling Data Error.");
        }
        return null;
    }

    /**
     * Copies seq, flag and code, which are empty strings when absent through PushConn's getters,
     * together with the parsed Msg into PollingPushData; conn.getMsg() creates an empty Msg when
     * none was parsed, so the reads below cannot hit null.
     */
    private PollingPushData toPollingPushData(PushConn conn) {
        Msg msg = conn.getMsg();
        Msg msg2 = new Msg();
        msg2.setMsg(msg.getMsg());
        msg2.setTitle(msg.getTitle());
        msg2.setChlid(msg.getChlid());
        msg2.setNewsId(msg.getNewsId());
        msg2.setBigPicUrl(msg.getBigPicUrl());
        msg2.setLeftPicUrl(msg.getLeftPicUrl());
        msg2.setPushType(msg.getPushType());

        PollingPushData data = new PollingPushData();
        data.setSeq(conn.getSeq());
        data.setFlag(conn.getFlag());
        data.setCode(conn.getCode());
        data.setMsg(conn.getMsg());
        return data;
    }

    /**
     * Delivers null so the manager still hears about a failed request; the cast fixes the argument
     * type of null as PollingPushData.
     */
    @Override
    public void onRecvError(PushRequest pushReq, PushHttpError error, String errorMsg) {
        PushLogger.error(TAG, "Polling Push onHttpRecvError!");
        PushSystemManager.getInstance().onPollingDataReceived((PollingPushData) null);
    }

    @Override
    public void onRecvCancelled(PushRequest pushReq) {
        PushLogger.error(TAG, "Polling Push onHttpRecvCancelled!");
        PushSystemManager.getInstance().onPollingDataReceived((PollingPushData) null);
    }
}
