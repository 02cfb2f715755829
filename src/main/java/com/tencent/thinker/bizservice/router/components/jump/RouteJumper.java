/*
 * Final routing step: resolves the request's paths to a RouteEntry in a route table, falls back to
 * an article entry built from the request's detail item, picks a Starter by the entry's type and
 * launches it. Paths are tried in order through findRoute. After starting, any fragment carried by
 * the request is attached to its hosting activity. The starter's result code is then reported
 * through onError, with its message taken from RouterCallback.sErrorMsg.
 */
package com.tencent.thinker.bizservice.router.components.jump;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouteSelector;
import com.tencent.thinker.bizservice.router.components.starter.ActivityStarter;
import com.tencent.thinker.bizservice.router.components.starter.FragmentStarter;
import com.tencent.thinker.bizservice.router.components.starter.Starter;
import com.tencent.thinker.bizservice.router.components.starter.SupportFragmentStarter;
import com.tencent.thinker.bizservice.router.detail.RouteItemSource;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouteTable;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class RouteJumper extends AbstractInterceptor {
    @Override
    protected void process(RouterRequest r) {
        RouteSelector selector = r.getSelector();
        // A request built from a route string names no table: the app's routes apply.
        RouteTable table = r.getTable() != null ? r.getTable()
                : com.tencent.thinker.bizservice.router.components.RouterCenter.getInstance();
        RouteEntry entry = findRoute(r.getPaths(), table, selector, r);
        if (entry == null) {
            // Only tried when no path matched; it may still return null, which later yields a
            // plain ActivityStarter.
            entry = resolveArticleRoute(r);
        }
        Starter starter = createStarter(entry);
        // Fallback flags are set only for type 1 entries, which createStarter maps to
        // ActivityStarter, and before start so the starter sees them.
        if (r.isFallback() && entry != null && entry.type == 1) {
            r.putFlag("fallback_jump", true);
            r.put("no_animation", true);
        }
        int code = starter.start(r, entry);
        if (r.getFragment() != null && r.getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) r.getContext();
            FragmentHelper.attach(activity.getSupportFragmentManager(), r.getFragment());
        }
        // The code is passed on whatever its value; onError is the only report this step makes.
        onError(code, RouterCallback.sErrorMsg.get(code));
    }

    // The selector only applies to the path matching the request host, unless the host is "*"
    private RouteEntry findRoute(String[] paths, RouteTable table, RouteSelector selector,
                                 com.tencent.thinker.bizservice.router.components.request.RouterRequest r) {
        RouteEntry entry = null;
        RouteSelector selector1 = selector;
        // selector1 is reset for each path, so every path matching the host sees the selector.
        // Empty paths give null.
        for (String path : paths) {
            selector1 = selector;
            // E.g. host "detail" with paths {"web","detail"}: "web" is looked up with no selector
            // and "detail" with it; with host "*", both get the selector.
            if (!TextUtils.equals(r.getHost(), "*") && !TextUtils.equals(path, r.getHost())) {
                selector1 = null;
            }
            entry = table.findRoute(path, selector1, r);
            // The first match wins, so earlier paths take priority; if none match, the last
            // lookup's null is returned.
            if (entry != null) {
                break;
            }
        }
        return entry;
    }

    /**
     * Type 2 gives FragmentStarter and 3 gives SupportFragmentStarter; type 1, any other type and
     * a null entry all give ActivityStarter, so process always has a starter to call.
     */
    private Starter createStarter(RouteEntry entry) {
        if (entry == null) {
            return new ActivityStarter();
        }
        switch (entry.type) {
            case 2:
                return new FragmentStarter();
            case 1:
                return new ActivityStarter();
            case 3:
                return new SupportFragmentStarter();
            default:
                return new ActivityStarter();
        }
    }

    private RouteEntry resolveArticleRoute(com.tencent.thinker.bizservice.router.components.request.RouterRequest r) {
        // Checks the request's own table, not the RouterCenter default, so a request without a
        // table never gets an article entry.
        if (r.getTable() instanceof RouteItemSource) {
            // The value under this extras key must be an Item, or the cast throws
            // ClassCastException.
            Item item = (Item) r.getExtras().get("com.tencent.reading.detail");
            if (item != null && !TextUtils.isEmpty(item.articletype)) {
                // Any non-empty articletype qualifies; isFallback picks between the two shared
                // entries.
                return r.isFallback() ? RouteEntry.ARTICLE_FALLBACK : RouteEntry.ARTICLE;
            }
        }
        return null;
    }
}
