/*
 * Accepts intents with a 'SELFPUSH' extra and builds from its string value, with an empty push
 * system name.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;

public class SelfPushRouter extends BaseRouter {

    SelfPushRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        return intent.hasExtra("SELFPUSH");
    }

    @Override
    public Bundle route(Intent intent) {
        String data = intent.getStringExtra("SELFPUSH");
        return builder.buildBundle(data, "");
    }
}
