/*
 * Handles intents that carry 'MIPUSH' JSON as a string extra, or a MiPushMessage under
 * 'key_message', and builds the bundle with push system 'mipush'.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.push.report.PushReporter;
import com.tencent.reading.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushRouter extends BaseRouter {

    MiPushRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        // The presence of either extra is enough to accept.
        boolean fromPush = intent.hasExtra("MIPUSH");
        if (fromPush) {
            return fromPush;
        }
        return intent.hasExtra("key_message");
    }

    @Override
    public Bundle route(Intent intent) {
        String data = intent.getStringExtra("MIPUSH");
        if (TextUtils.isEmpty(data)) {
            // 从小米推送SDK的消息对象中取内容
            try {
                // Falls back to the SDK message's content. The click is reported only on this
                // path, and only when reading the content succeeds. A missing message or one of
                // the wrong type leaves data empty, so buildBundle returns null.
                data = ((MiPushMessage) intent.getSerializableExtra("key_message")).getContent();
                PushLogger.verbose("PushParser", "MiPush jump through Intent_URI, json = " + data);
                PushReporter.reportClick();
            } catch (Exception e) {
                PushLogger.error("PushParser", "MiPush jump through Intent_URI, parse error. intent = " + intent.toString());
            }
        }
        return builder.buildBundle(data, "mipush");
    }
}
