package com.tencent.reading.push.system.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.system.events.MessageListener;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.otherapp.OtherAppPushFacade;
import com.tencent.reading.push.system.polling.PollingPushData;
import com.tencent.reading.push.system.socket.model.OtherAppPushResponseStruct;
import com.tencent.reading.push.system.socket.model.stPushedResponse;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Takes the pushes of both channels, drops the ones already shown (by sequence, the latest 100
 * kept) and hands the new ones to the listener. It keeps the highest sequence seen for polling.
 */
public class MsgManager {

    private static final String PREFS = "sp_push_msg_manager";
    private static final String KEY_SEQ = "current_seq";
    private static final int MAX_SEEN = 100;

    private final Context context;
    private final Set<String> seen = new LinkedHashSet<>();
    private MessageListener listener;
    private String currentSeq;

    public MsgManager(Context context) {
        this.context = context;
        this.currentSeq = prefs().getString(KEY_SEQ, "0");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public synchronized String getCurrentSeq() {
        return currentSeq;
    }

    /** Whether a push with this sequence has not been seen yet. */
    public synchronized boolean shouldRequest(String seq) {
        return !TextUtils.isEmpty(seq) && !seen.contains(seq);
    }

    private synchronized boolean markSeen(String seq) {
        if (!seen.add(seq)) {
            return false;
        }
        while (seen.size() > MAX_SEEN) {
            seen.remove(seen.iterator().next());
        }
        try {
            if (Long.parseLong(seq) > Long.parseLong(currentSeq)) {
                currentSeq = seq;
                prefs().edit().putString(KEY_SEQ, seq).apply();
            }
        } catch (NumberFormatException e) {
            currentSeq = seq;
        }
        return true;
    }

    private void deliver(Msg msg, String seq, String flag) {
        if (!markSeen(seq)) {
            PushEvents.onDuplicatePush(msg, seq, flag);
            return;
        }
        if (listener == null) {
            PushEvents.onPushNotHandled(msg, seq, flag);
            return;
        }
        listener.onPushMessage(msg, flag, seq);
    }

    public void onPushed(stPushedResponse response) {
        if (response == null || response.getMsg() == null) {
            return;
        }
        String seq = String.valueOf(response.getNewsSeq());
        String flag = String.valueOf(response.getFlag());
        PushEvents.onSocketPush(seq, flag);
        deliver(response.getMsg(), seq, flag);
    }

    public void handlePollingData(PollingPushData data) {
        if (data == null || data.getMsg() == null || TextUtils.isEmpty(data.getSeq())) {
            return;
        }
        PushEvents.onPollingPush(data.getSeq(), data.getFlag());
        deliver(data.getMsg(), data.getSeq(), data.getFlag());
    }

    /** Shows another app's push; the result code goes back to the server. */
    public int onOtherAppPush(OtherAppPushResponseStruct push) {
        if (push == null) {
            return -1;
        }
        return OtherAppPushFacade.showOtherAppPush(push.pkgName, push.msgid, push.title, push.content, push.actionUrl);
    }
}
