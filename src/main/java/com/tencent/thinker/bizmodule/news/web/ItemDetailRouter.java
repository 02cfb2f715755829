/*
 * Completes a web item detail request after the shared web parsing. If no Item arrived in the
 * extras, it builds one from the parsed url, a title and article type 605 and stores it back. In
 * every case it then marks the request dispatched.
 */
package com.tencent.thinker.bizmodule.news.web;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class ItemDetailRouter extends WebRouterBase {

    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        Item item = request.getExtras().getParcelable("com.tencent.reading.detail");
        if (item == null) {
            Uri uri = request.getUri();
            String title = IntentUtil.getString(intent, "title");
            // The title is looked up in the same order as the url: the intent value first, and the
            // URI query parameter only when that value is empty.
            if (TextUtils.isEmpty(title)) {
                title = IntentUtil.getString(uri, "title");
            }
            item = new Item();
            item.setUrl(url);
            item.setTitle(title);
            item.setArticletype("605");
            request.putParcelable("com.tencent.reading.detail", item);
        }
        dispatched();
    }
}
