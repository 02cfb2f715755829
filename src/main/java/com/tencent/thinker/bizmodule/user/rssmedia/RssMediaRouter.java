/*
 * Builds a media channel item from the request URI's query values and passes it on as
 * RSS_MEDIA_ITEM, along with open-from, tab and scheme parameters. A missing URI, or an item whose
 * getRealMediaId is empty, ends the request with error 400 instead of a normal dispatch.
 */
package com.tencent.thinker.bizmodule.user.rssmedia;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

/**
 * 自媒体路由拦截
 */

public class RssMediaRouter extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        Uri uri = request.getUri();
        if (null == uri) {
            // Reports code 400 with its message from RouterCallback.sErrorMsg, then returns so
            // that dispatched() is not called a second time.
            dispatched(400, RouterCallback.sErrorMsg.get(400));
            return;
        }

        String chlid = uri.getQueryParameter("chlid");
        String name = uri.getQueryParameter("name");
        String uin = uri.getQueryParameter("uin");
        String omChlid = uri.getQueryParameter("omchlid");
        String openid = uri.getQueryParameter("openid");
        String sync = uri.getQueryParameter("sync");

        RssCatListItem item = new RssCatListItem();
        item.setChlid(chlid);
        item.setChlname(name);
        item.setUin(uin);
        item.setEmpty(true);
        item.setOpenid(openid);

        item.setOm_chlid(omChlid);
        // The check runs only after all the IDs, om_chlid included, are set on the item, so
        // getRealMediaId sees the complete item.
        if(TextUtils.isEmpty(item.getRealMediaId())) {
            dispatched(400, RouterCallback.sErrorMsg.get(400));
            return;
        }

        request.putParam("RSS_MEDIA_ITEM", (Parcelable) item);
        request.putParam("RSS_MEDIA_OPEN_FROM", request.getOpenFrom());
        request.putParam("rss_media_located_tab", -1);
        // RSS_MEDIA_IF_SYNC is added only when sync is present, and it holds the raw string.
        if(!TextUtils.isEmpty(sync)) {
            request.putParam("RSS_MEDIA_IF_SYNC", sync);
        }
        // For a scheme request, the original URI is also passed on as scheme_param.
        if (request.isFromSchema()) {
            request.putParam("RSS_MEDIA_IF_FROM_SCHEMA", true);
            request.putParam("scheme_param", uri);
        }
        dispatched();
    }

}
