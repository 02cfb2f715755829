/*
 * Receives callbacks from the vivo push SDK. A notification click turns the VIVOPUSH JSON
 * parameter, plus an optional pid, into an intent that opens the app's push target activity. A new
 * registration id is compared with the one VivoPushManager already holds, and when they differ the
 * old id is unregistered through the server request.
 */
package com.tencent.reading.push.vivopush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.reading.push.util.PushLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    private static final String TAG = "VIVOPush";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // A null message is ignored, with nothing logged and no activity started.
        if (upsNotificationMessage == null) {
            return;
        }

        PushLogger.verbose(TAG, "onNotificationMessageClicked:"
                + " title:" + upsNotificationMessage.getTitle()
                + " content:" + upsNotificationMessage.getContent()
                + " msgid:" + upsNotificationMessage.getMsgId()
                + " skipContent:" + upsNotificationMessage.getSkipContent()
                + " params:" + upsNotificationMessage.getParams());

        // Logs each parameter on its own line, separate from the summary above.
        if (upsNotificationMessage.getParams() != null) {
            for (Map.Entry<String, String> entry : upsNotificationMessage.getParams().entrySet()) {
                PushLogger.verbose(TAG, "key = " + entry.getKey() + " value = " +
                        entry.getValue());
            }
        }

        if (upsNotificationMessage.getParams() != null) {
            // A missing or malformed VIVOPUSH value leads to an exception that the catch logs, and
            // in that case no activity is started.
            try {
                String vivopush = upsNotificationMessage.getParams().get("VIVOPUSH");
                JSONObject json = JSON.parseObject(vivopush);

                String pushSeq = upsNotificationMessage.getParams().get("pid");
                // The pid is copied into the JSON only when non-empty. For example, pid "42" adds
                // a "pid":"42" field, while an empty or absent pid leaves the JSON unchanged.
                if (!TextUtils.isEmpty(pushSeq)) {
                    json.put("pid", pushSeq);
                }

                Intent target = new Intent();
                target.putExtra("VIVOPUSH", json.toJSONString());
                target.setClass(context, PushTargetHolder.targetClass);
                target.putExtra("from", "push");
                // A new-task flag is needed because this context is not an activity.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(target);

                PushLogger.verbose(TAG, "vivopush json:" + vivopush + " pushSeq:" + pushSeq);
            } catch (Exception e) {
                PushLogger.error(TAG, PushLogger.getStackTraceString(e));
            }
        }
    }

    /**
     * Empty ids are only logged. An id that differs from a non-empty stored one triggers
     * unregistering the old id; this method does not store the new id itself.
     */
    @Override
    public void onReceiveRegId(Context context, String s) {
        PushLogger.verbose(TAG, "receive regId:" + s);

        if (TextUtils.isEmpty(s)) {
            PushLogger.verbose(TAG, "get vivopush RegId failed");
            return;
        }

        String oldRegid = VivoPushManager.getInstance().getRegisterId();
        if (!TextUtils.isEmpty(oldRegid) && !s.equals(oldRegid)) {
            PushLogger.verbose(TAG, "regId changed. old:" + VivoPushManager.getInstance().getRegisterId() + " new:" + s);
            VivoPushManager.getInstance().unregisterOld(oldRegid);
        }
    }
}
