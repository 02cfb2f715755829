/*
 * For requests opened from push, copies the pid and pushsystem query values into the push_seq_num
 * and pushsystem parameters. Other requests pass through unchanged.
 */
package com.tencent.thinker.bizmodule.user.push;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

/**
 * 推送路由劫持
 * 从外部各推送sdk点击上来，抓取其携带的pid数据
 */
public class PushRouter extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        if (TextUtils.equals("push", request.getOpenFrom())) {
            Uri uri = request.getUri();
            String termId, pushsystem;
            // A push request without a URI is dispatched with no parameters; the early return
            // avoids a second dispatched() call below.
            if (null == uri) {
                dispatched();
                return;
            }

            termId = IntentUtil.getQueryParam(uri, "pid");
            pushsystem = IntentUtil.getQueryParam(uri, "pushsystem");

            request.putParam("push_seq_num", termId).putParam("pushsystem", pushsystem);
        }
        dispatched();
    }
}
