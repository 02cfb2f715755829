/*
 * Handles intents that carry 'MEIZU' push JSON, either as a string extra or as a URI query
 * parameter, and builds the bundle with push system 'mzpush'.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.push.util.PushLogger;

public class MeizuRouter extends BaseRouter {

    MeizuRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        // The extra's presence alone is enough to accept, even if its value is empty, whereas the
        // query parameter must be non-empty.
        boolean fromPush = intent.hasExtra("MEIZU");
        if (fromPush) {
            return fromPush;
        }
        return null != intent.getData() && !TextUtils.isEmpty(intent.getData().getQueryParameter("MEIZU"));
    }

    @Override
    public Bundle route(Intent intent) {
        String data = intent.getStringExtra("MEIZU");
        // The extra wins, and the URI is read only when the extra is empty. If both are empty,
        // buildBundle gets null or empty JSON and returns null.
        if (TextUtils.isEmpty(data) && null != intent.getData()) {
            try {
                data = intent.getData().getQueryParameter("MEIZU");
                PushLogger.verbose("PushParser", "MeizuPush jump through Intent_URI, json = " + data);
            } catch (Exception e) {
                PushLogger.error("PushParser", "MeizuPush jump through Intent_URI, parse error. intent = " + intent.toString());
            }
        }
        return builder.buildBundle(data, "mzpush");
    }
}
