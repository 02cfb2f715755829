/*
 * Accepts intents whose URI host is 'otherpush_9000', ignoring case. It builds from the URI path,
 * with a push system named after the sending app.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class OtherAppRouter extends BaseRouter {

    OtherAppRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        return null != intent.getScheme() && null != intent.getData() && !TextUtils.isEmpty(intent.getData().getHost()) && "otherpush_9000".equalsIgnoreCase(intent.getData().getHost());
    }

    @Override
    public Bundle route(Intent intent) {
        try {
            // A missing 'fromApp' extra gives 'otherapp_null' through string concatenation. Any
            // error in building returns null.
            String push = "otherapp_" + intent.getStringExtra("fromApp");
            String data = intent.getData().getPath();
            return builder.buildBundle(data, push);
        } catch (Throwable e) {
            return null;
        }
    }
}
