/*
 * Handles Xiaomi push SDK callbacks: a notification arrival is only logged, a click becomes an
 * activity launch, and command results drive registration and topic bookkeeping. A click first
 * checks whether the host app has set AppHolder.callback. If it has not, the launch target is
 * switched to a router activity loaded by name. Otherwise the click is dropped when MiPush is
 * disabled, and the MiPush running flag in PushPrefs is forced on. Both paths end in
 * checkPushMessageContent, which merges the JSON content with the extras map and starts
 * PushTargetHolder.targetActivity. onCommandResult turns each command name and result code into a
 * log line and notifies MiPushManager or MiPushTopicSubscriber.
 */
package com.tencent.reading.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.hooks.AppHolder;
import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.oem.OemPushStatus;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * “小米push”的消息接收
 *
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "MiPushMessageReceiver";

    /**
     * 接收服务器发送的通知消息，小米消息接口（通知消息回调结果处理）
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Only the superclass handling and a verbose log happen on arrival; the app acts on the
        // click instead.
        super.onNotificationMessageArrived(context, miPushMessage);

        PushLogger.verbose(TAG, "onNotificationMessageArrived, miPushMessage = " + miPushMessage);
    }

    /**
     * 点击通知消息时的回调，小米消息接口
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // While AppHolder.callback is still null, the click takes the fallback launch path, and
        // the enabled and running checks below are skipped.
        if (!isAppInitSuccess()) {
            handleAppImlNotInit(context, miPushMessage);

            // The click is recorded through PushSwitchHelper after the fallback launch attempt,
            // even if that attempt failed.
            PushSwitchHelper.markClicked();
            return;
        }
        PushLogger.verbose(TAG, "onReceiveMessage is called, miPushMessage = " + miPushMessage);
        // This null check only guards the initialised path.
        if (null == miPushMessage) {
            PushLogger.error(TAG, "onReceiveMessage is called, but message is null.");
            return;
        }
        try {
            // If a message arrives while MiPush is disabled, the unregister is tried again and the
            // click is dropped without launching anything.
            if (!MiPushUtils.isMiPushEnabled()) {
                MiPushManager.unregister();
                PushLogger.error(TAG, "onReceiveMessage when MiPush is Disabled! Retry Unregister MiPush!");
                return;
            }

            // Marks MiPush as the running channel, so another push channel is not treated as
            // active at the same time.
            if (!PushPrefs.isMiPushRunning()) {
                PushPrefs.setMiPushRunning(true);
                PushLogger.error(TAG, "onReceiveMessage when MiPush is Stop! Set MiPush Running to avoid both push running!");
            }
            checkPushMessageContent(context, miPushMessage.getContent(), miPushMessage.getExtra());
        } catch (Exception e) {
            PushLogger.error(TAG, "Exception when receiving message:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 处理push内容
     *
     * @param msgContent
     */
    public void checkPushMessageContent(Context context, String msgContent, Map<String, String> extra_params) {
        // Parses msgContent as JSON and adds pid and otherinfo from the extras, using an empty
        // string when a key is absent. It then overwrites s and i with the extras' channelid and
        // newsid. For example, content {"s":"a","i":"b"} with extras {channelid:"c", newsid:"d",
        // pid:"p"} becomes {"s":"c","i":"d","pid":"p","otherinfo":""}.
        PushLogger.error(TAG, "checkPushMessageContent is called, msgContent:" + msgContent);
        // Null or empty content returns here, so no activity is started.
        if (TextUtils.isEmpty(msgContent)) {
            PushLogger.error(TAG, "checkPushMessageContent is called, but msgContent is null.");
            return;
        }
        try {
            // Malformed JSON or a null extras map throws here or below, and the catch at the end
            // swallows it without launching.
            JSONObject msgJsonObject = JSON.parseObject(msgContent);
            String channelId = "";
            String newsId = "";
            String schemeContent = "";
            String otherInfo = "";
            if (msgJsonObject.containsKey("s")) {
                channelId = msgJsonObject.getString("s");
            }
            if (msgJsonObject.containsKey("i")) {
                newsId = msgJsonObject.getString("i");
            }
            if (msgJsonObject.containsKey("ty")) {
                msgJsonObject.getString("ty");
            }
            if (msgJsonObject.containsKey("scheme")) {
                schemeContent = msgJsonObject.getString("scheme");
            }
            if (extra_params.containsKey("otherinfo")) {
                otherInfo = extra_params.get("otherinfo");
            }
            // A missing pid becomes an empty string.
            String newsPid = extra_params.containsKey("pid") ? extra_params.get("pid") : "";
            msgJsonObject.put("pid", newsPid);
            msgJsonObject.put("otherinfo", otherInfo);
            // 使用小米的“channelid”和“newsid”字段
            msgJsonObject.put("s", extra_params.get("channelid"));
            msgJsonObject.put("i", extra_params.get("newsid"));

            // The target activity receives the merged JSON as the "MIPUSH" extra and "push" as the
            // "from" extra.
            Intent intent = new Intent();
            intent.putExtra("MIPUSH", msgJsonObject.toJSONString());
            // PushTargetHolder.targetActivity must already be set; the fallback path sets it just
            // before calling this method.
            intent.setClass(context, PushTargetHolder.targetActivity);
            intent.putExtra("from", "push");
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable e) {
            // Every parse, extras or launch failure ends here, logged, with no launch.
            PushLogger.error(TAG, "checkPushMessageContent is called, but msgContent is null.");
        }
    }

    /**
     * 接收客户端向服务器发送命令消息后返回的响应，小米消息接口（命令结果回调处理）
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (null == miPushCommandMessage) {
            PushLogger.error(TAG, "onCommandResult is called, but message is null.");
            return;
        }
        try {
            String command = miPushCommandMessage.getCommand();
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // cmdArg1 and cmdArg2 are the first two command arguments, or null when the list is
            // null or too short.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            String log = null;
            if ("register".equals(command)) {
                // A result code of 0 means the command succeeded; any other code counts as a
                // failure.
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "register_success";
                    // On successful registration, the reg id is posted on PushEventBus as a
                    // PushCommand when OEM push status is enabled; otherwise MiPushManager is told
                    // directly.
                    if (OemPushStatus.isEnabled()) {
                        PushEventBus.getInstance().post(new PushCommand(MiPushClient.getRegId(PushBridge.getContext())));
                    } else {
                        MiPushManager.onRegIdReceived(true);
                    }
                } else {
                    MiPushManager.onRegIdReceived(false);
                    log = "register_fail";
                }
            } else if ("set-alias".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "set_alias_success " + cmdArg1;
                } else {
                    log = "set_alias_fail" + miPushCommandMessage.getReason();
                }
            } else if ("unset-alias".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "unset_alias_success" + cmdArg1;
                } else {
                    log = "unset_alias_fail" + miPushCommandMessage.getReason();
                }
            } else if ("subscribe-topic".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "subscribe_topic_success" + cmdArg1;
                    // Topic results go to MiPushTopicSubscriber, with an empty reason on success
                    // and the SDK reason on failure.
                    MiPushTopicSubscriber.onModifyResult(true, "");
                } else {
                    log = "subscribe_topic_fail" + miPushCommandMessage.getReason();
                    MiPushTopicSubscriber.onModifyResult(true, miPushCommandMessage.getReason());
                }
            } else if ("unsubscibe-topic".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "unsubscribe_topic_success" + cmdArg1;
                    MiPushTopicSubscriber.onModifyResult(true, "");
                } else {
                    log = "unsubscribe_topic_fail" + miPushCommandMessage.getReason();
                    MiPushTopicSubscriber.onModifyResult(true, miPushCommandMessage.getReason());
                }
            } else if ("accept-time".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    log = "set_accept_time_success" + cmdArg1 + " , " + cmdArg2;
                } else {
                    log = "set_accept_time_fail" + miPushCommandMessage.getReason();
                }
            } else {
                // For any other command, only the SDK reason is logged.
                log = miPushCommandMessage.getReason();
            }
            // A non-empty log line is written together with the result code and the current reg
            // id.
            if (!TextUtils.isEmpty(log)) {
                PushLogger.debug(TAG, "ResultCode = " + miPushCommandMessage.getResultCode() + ", " + log
                        + ", RegID:" + MiPushClient.getRegId(PushBridge.getContext()));
            }
        } catch (Exception e) {
            PushLogger.error(TAG, "Exception when receiving mipush command:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Loads the router activity by name and stores it in the shared static
     * PushTargetHolder.targetActivity, which later launches also use. It then launches and reports
     * a not-initialised click. If the class is missing or the message is null, the exception is
     * printed and no report is sent.
     */
    private void handleAppImlNotInit(Context context, MiPushMessage miPushMessage) {
        try {
            Class<?> aClass = Class.forName("com.tencent.thinker.bizmodule.redirect.activity.RouterWithBgActivity");
            PushTargetHolder.targetActivity = aClass;
            checkPushMessageContent(context, miPushMessage.getContent(), miPushMessage.getExtra());
            BossReporter.reportNotInitClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app counts as initialised as soon as AppHolder.callback is non-null.
     */
    private boolean isAppInitSuccess() {
        return AppHolder.callback != null;
    }


}
