/*
 * Routes intents whose URI carries non-empty 'pid' and 'kd_content_id' query parameters. It copies
 * those two and two more parameters straight into a Bundle, without using the shared RouteBuilder.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.push.util.PushLogger;

/**
 * 悬浮窗路由
 */
public class FloatRouter extends BaseRouter {

    FloatRouter(RouteBuilder builder) {
        super(builder);
    }

    @Override
    public boolean accepts(Intent intent) {
        try {
            // When a URI is present the result is returned directly, so the error log below runs
            // only when the URI is missing or an exception is thrown, such as getQueryParameter on
            // a non-hierarchical URI.
            if (intent.getData() != null) {
                return !TextUtils.isEmpty(intent.getData().getQueryParameter("pid"))
                        && !TextUtils.isEmpty(intent.getData().getQueryParameter("kd_content_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushLogger.error("FloatRouter", "can't handle. " + intent.toString());
        return false;
    }

    @Override
    public Bundle route(Intent intent) {
        Bundle bundle = new Bundle();
        // A missing URI yields an empty bundle rather than null, and any absent parameter is
        // stored as null.
        if (intent.getData() != null) {
            //推送的唯一标识符
            bundle.putString("push_seq_num", intent.getData().getQueryParameter("pid"));
            //推送系统
            bundle.putString("pushsystem", intent.getData().getQueryParameter("pushsystem"));
            bundle.putString("pushserviceid", intent.getData().getQueryParameter("kd_content_id"));
            //点击进入文章的类型
            bundle.putString("pushArticleType", intent.getData().getQueryParameter("at"));
        }
        PushLogger.verbose("FloatRouter", "Intent:" + intent.toString() + " bundle:" + bundle.toString());
        return bundle;
    }
}
