/*
 * Accepts intents that have extras and the action 'com.tencent.reading.oppo.push', ignoring case.
 * It then builds from the 'oppo_intent_key' string extra with push system 'oppopush'.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;

public class OppoRouter extends BaseRouter {

    OppoRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        return null != intent.getExtras() && "com.tencent.reading.oppo.push".equalsIgnoreCase(intent.getAction());
    }

    @Override
    public Bundle route(Intent intent) {
        String dat = intent.getStringExtra("oppo_intent_key");
        return builder.buildBundle(dat, "oppopush");
    }
}
