/*
 * Accepts intents with a 'VIVOPUSH' extra and builds from its string value with push system
 * 'vivopush'.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;

public class VivoRouter extends BaseRouter {

    VivoRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        return intent.hasExtra("VIVOPUSH");
    }

    @Override
    public Bundle route(Intent intent) {
        String data = intent.getStringExtra("VIVOPUSH");
        return builder.buildBundle(data, "vivopush");
    }
}
