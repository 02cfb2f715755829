/*
 * Handles H5 scheme requests. When the URI carries an h5_url query parameter, it wraps that
 * address in an Item of article type 602 and records the request's origin under from_key.
 * Otherwise it dispatches the request without adding anything.
 */
package com.tencent.thinker.bizmodule.news.web.h5;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizmodule.news.web.WebRouterBase;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class H5Router extends WebRouterBase {

    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        String h5Url = IntentUtil.getString(request.getUri(), "h5_url");
        if (!TextUtils.isEmpty(h5Url)) {
            Item item = new Item();
            item.url = h5Url;
            item.articletype = "602";
            request.putParcelable("com.tencent.reading.detail", item);
            request.putString("from_key", request.getFrom());
        }
        dispatched();
    }
}
