/*
 * Picks which registered route entry serves a mini-app request. When the extras hold a detail
 * item, it builds a component name and has RouteGroup find or create the matching entry. Without
 * an item, it takes the first entry of the wanted type, and it falls back to the first entry when
 * nothing matches.
 */
package com.tencent.reading.miniapp;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.miniapp.web.MiniAppWebBrowserActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouteGroup;
import com.tencent.thinker.bizservice.router.components.RouteSelector;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.List;

/**
 * 小程序路由
 */

public class MiniAppRouter implements RouteSelector {
    @Override
    public RouteEntry selectComponent(List<RouteEntry> availables, RouterRequest request) {
        if (request == null) {
            return availables.get(0);
        }

        boolean isWeb = request.isWeb();
        Bundle args = request.getExtras();
        Item detailItem = (Item) args.getParcelable("com.tencent.reading.detail");
        if (detailItem != null) {
            // 如果：有item数据，优先拿component做处理
            RssCatListItem card = detailItem.getCard();
            String componentName;
            // A card with a named wxpkg opens the native mini-app screen, and anything else opens
            // the web page screen. For example, isWeb true with wxpkg name a gives
            // MiniAppFragment's class name with type 2.
            if (card != null && card.wxpkg != null && !TextUtils.isEmpty(card.wxpkg.name)) {
                componentName = getFragmentComponentName(isWeb);
            } else {
                componentName = getWebComponentName(isWeb);
            }
            // Type 2 marks web entries and 1 all others; the loop below matches the same values.
            int type = isWeb ? 2 : 1;
            return RouteGroup.findOrCreateRoute(availables, componentName, type);
        } else {
            // 没有数据.若有现成符合类型的routeEntry就用
            for (RouteEntry available : availables) {
                if (isWeb) {
                    if (available.type == 2) {
                        return available;
                    }
                } else if (available.type == 1) {
                    return available;
                }
            }
        }
        // fallback默认人工的挑了一个
        return availables.get(0);
    }

    /**
     * isWeb selects the fragment component; otherwise the activity is chosen.
     */
    private String getWebComponentName(boolean isWeb) {
        return isWeb ? "com.tencent.reading.module.detail.web.MiniAppWebBrowserFragment" : MiniAppWebBrowserActivity.class.getName();
    }

    /**
     * Same choice for the native screen: the fragment when isWeb is true, the activity otherwise.
     */
    private String getFragmentComponentName(boolean isWeb) {
        return isWeb ? MiniAppFragment.class.getName() : MiniAppActivity.class.getName();
    }
}
