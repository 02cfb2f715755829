package com.tencent.thinker.bizservice.router.detail;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.reading.module.route.DetailRouteHandler;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.framework.base.model.Item;

/**
 * The route of a content item: its page is the one RouteItemSource registers for the item's
 * article type, and the item goes to the page in the extras. A named route gives an article's
 * id: its item is fetched first, as for a link to the article, and routed by its type.
 */
public class ItemRouteBuilder extends RouterRequest {
    public static final String KEY_ITEM = "com.tencent.reading.detail";
    public static final String KEY_CHANNEL = "com.tencent_news_detail_chlid";

    public ItemRouteBuilder(Context context, Item item) {
        super(context, Uri.EMPTY, null);
        setRouteTable(RouteItemSource.getInstance());
        // Opening an article records it in the read history, unless the route says otherwise.
        addInterceptor(new DetailRouteHandler());
        if (item != null) {
            setTarget(item.mArticleType);
            if (item.mOldItem != null) {
                putParcelable(KEY_ITEM, item.mOldItem);
            }
        }
    }

    public ItemRouteBuilder(Context context, final String path, final String channelId) {
        super(context, Uri.EMPTY, channelId);
        setRouteTable(RouteItemSource.getInstance());
        withInterceptor(new AbstractInterceptor.RequestInterceptor() {
            @Override
            public void parse(RouterRequest request) {
                dispatch(new ItemRouteFetcher(path, channelId, request.getExtras().getString(KEY_CHANNEL)));
            }
        });
        putString(KEY_CHANNEL, channelId);
    }

    @Override
    public ItemRouteBuilder withFragment(Fragment fragment) {
        super.withFragment(fragment);
        return this;
    }
}
