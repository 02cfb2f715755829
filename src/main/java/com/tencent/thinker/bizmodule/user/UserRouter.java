/*
 * Copies user identifiers from the request URI into route parameters for the user page. The page
 * is marked as a VIP main page when user_type parses to a positive number.
 */
package com.tencent.thinker.bizmodule.user;

import android.net.Uri;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

/**
 * 用户路由劫持
 */
public class UserRouter extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        Uri uri = request.getUri();
        String uType = IntentUtil.getQueryParam(uri, "user_type");
        String coralUid = IntentUtil.getQueryParam(uri, "coral_uid");
        String uin = IntentUtil.getQueryParam(uri, "uin");
        // For example, user_type=2 gives true, while 0 or a negative value gives false; the
        // default is 0.
        boolean isVipMainPage = StringUtils.toIntOrDefault(uType, 0) > 0;

        request.putParam("coralUid", coralUid);
        request.putParam("coralUin", uin);
        request.putParam("is_vip_main_page", isVipMainPage);

        request.putParam("RSS_MEDIA_OPEN_FROM", request.getOpenFrom());
        // The tab index is set to -1 on every request.
        request.putParam("rss_media_located_tab", -1);
        // The schema flag is only added when the request came from a scheme; it is never set to
        // false.
        if (request.isFromSchema()) {
            request.putParam("RSS_MEDIA_IF_FROM_SCHEMA", true);
        }
        dispatched();
    }
}
