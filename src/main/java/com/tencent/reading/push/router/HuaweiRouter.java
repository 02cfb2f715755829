/*
 * Accepts intents whose URI host is 'huaweipush_9020', ignoring case. It hands the URI path to the
 * builder as the push JSON, with push system 'huaweipush'.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class HuaweiRouter extends BaseRouter {

    HuaweiRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        return null != intent.getScheme() && null != intent.getData() && !TextUtils.isEmpty(intent.getData().getHost()) && "huaweipush_9020".equalsIgnoreCase(intent.getData().getHost());
    }

    @Override
    public Bundle route(Intent intent) {
        // buildBundle strips a leading '/' from this path before parsing it.
        String data = intent.getData().getPath();
        return builder.buildBundle(data, "huaweipush");
    }
}
