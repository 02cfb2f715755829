/*
 * Hands out DetailViewPool objects, each owning a ProxyActivity, from free lists kept per PageType
 * under the pools map's lock. acquire takes the oldest pooled entry, or builds a new one, and
 * binds it to the caller's activity. release unbinds the proxy and returns it to its page type's
 * list.
 */
package com.tencent.reading.module.comment.viewpool;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.system.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton that reuses DetailViewPool instances per PageType. The enabled flag
 * starts false and this class never sets it, so acquire returns null and release does nothing.
 */
public class ProxyActivityPool {
    private static boolean enabled=false;
    private HashMap<PageType, List<DetailViewPool>> pools;

    private static final class SingletonHolder {
        private static final ProxyActivityPool instance = new ProxyActivityPool();
    }

    private ProxyActivityPool() {
        this.pools = new HashMap();
    }

    public static ProxyActivityPool getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates an empty list the first time a page type is seen. Callers hold the pools lock
     * because HashMap is not thread-safe.
     */
    private List<DetailViewPool> getPool(PageType pageType) {
        List<DetailViewPool> pool = (List) this.pools.get(pageType);
        if (pool == null) {
            pool = new ArrayList();
            this.pools.put(pageType, pool);
        }
        return pool;
    }

    public DetailViewPool acquire(PageType pageType, Context context) {
        if (isEnabled()) {
            synchronized (this.pools) {
                List<DetailViewPool> pool = getPool(pageType);
                // Entry 0 is the one released earliest. A context that is not an Activity leaves
                // the proxy unbound, so its forwarding calls do nothing.
                DetailViewPool proxy = pool.size() > 0 ? pool.remove(0) : createProxy();
                if (context instanceof Activity) {
                    proxy.getProxyActivity().bindActivity((Activity) context);
                }
                return proxy;
            }
        }
        return null;
    }

    public void release(PageType pageType, DetailViewPool proxy) {
        // At most two idle proxies are kept per page type. A proxy released while its list is full
        // is still unbound, but is then dropped. The contains check stops the same proxy from
        // being queued twice.
        int maxQuantity=2;
        if (isEnabled()) {
            synchronized (this.pools) {
                if (proxy != null) {
                    proxy.getProxyActivity().unbindActivity();
                    List<DetailViewPool> pool = getPool(pageType);
                    if (pool.size() >= maxQuantity) {
                        return;
                    } else if (!pool.contains(proxy)) {
                        pool.add(proxy);
                    }
                }
            }
        }
    }

    private DetailViewPool createProxy() {
        // New proxies use the application as their base context and have no activity bound until
        // acquire binds one.
        ProxyActivity ctx = new ProxyActivity(Application.getInstance());
        DetailViewPool proxy = new DetailViewPool();
        proxy.setProxyActivity(ctx);
        return proxy;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
