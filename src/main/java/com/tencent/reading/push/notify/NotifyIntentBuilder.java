package com.tencent.reading.push.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.common.PushTargetHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知的Intent构造类
 */
public class NotifyIntentBuilder {
    /**
     * Sent as the "com.tencent.reading.newsdetail" extra on every detail intent, so changing it
     * changes what the target activity receives.
     */
    public static String appName = "看点快报";

    /**
     * 视觉通知Intent构建.
     */
    public static Intent buildVisualNotifyIntent(Context context, String pid, String chlid, String seq) {
        // The base detail extras are added first, then the visual-notify marker and data URI are
        // layered on top.
        Intent intent = createDetailIntent(context, pid, chlid, seq);
        intent.putExtra("pushsystem", "visualnotify");
        // The URI's pid parameter carries seq and kd_content_id carries pid. The values are
        // concatenated as given.
        intent.setData(Uri.parse("qnreading://floatpush?pushsystem=visualnotify&pid=" + seq + "&kd_content_id=" + pid));
        return intent;
    }

    /**
     * 自定义通知Intent构建.
     */
    public static Intent buildSelfPushIntent(Context context, String id, String subId, String pid, String type, String scheme, Msg notify) {
        return createSelfPushIntent(context, id, subId, pid, type, scheme, notify);
    }

    private static Intent createDetailIntent(Context context, String pid, String chlid, String seq) {
        Intent intent = new Intent(context, PushTargetHolder.targetActivity);
        intent.putExtra("com.tencent_news_detail_chlid", chlid);
        intent.putExtra("com.tencent.reading.newsdetail", appName);
        intent.putExtra("pushserviceid", pid);
        intent.putExtra("push_seq_num", seq);
        intent.putExtra("from", "push");
        return intent;
    }

    /**
     * The JSON uses short keys: s is subId, i is id, ty is type and at is notify.at. The receiver
     * must read the same keys.
     */
    private static Intent createSelfPushIntent(Context context, String id, String subId, String pid, String type, String scheme, Msg notify) {
        Intent intent = new Intent();

        try {
            // The intent is replaced before any JSON work, so if a JSONException is thrown the
            // returned intent still targets the activity but lacks the push extras.
            intent = new Intent(context, PushTargetHolder.targetActivity);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("s", subId);
            jsonObj.put("i", id);
            jsonObj.put("pid", pid);
            jsonObj.put("ty", type);
            jsonObj.put("scheme", scheme);
            // A null notify throws NullPointerException here, and it propagates because only
            // JSONException is caught.
            jsonObj.put("at", notify.at);

            intent.putExtra("from", "push");
            intent.putExtra("SELFPUSH", jsonObj.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return intent;
    }

}
