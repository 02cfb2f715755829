package com.tencent.reading.module.comment.viewpool;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.system.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton that reuses CommentViewPool2 instances per PageType. The enabled flag
 * starts false and this class never sets it, so acquire returns null and release does nothing.
 */
public class ProxyActivityPool {
    private static boolean enabled=false;
    private HashMap<PageType, List<CommentViewPool2>> pools;

    private static final class SingletonHolder {
        private static final ProxyActivityPool instance = new ProxyActivityPool();
    }

    private ProxyActivityPool() {
        this.pools = new HashMap();
    }

    public static ProxyActivityPool getInstance() {
        return SingletonHolder.instance;
    }

    private List<CommentViewPool2> getPool(PageType pageType) {
        List<CommentViewPool2> pool = (List) this.pools.get(pageType);
        if (pool == null) {
            pool = new ArrayList();
            this.pools.put(pageType, pool);
        }
        return pool;
    }

    /**
     * Takes the oldest idle proxy or builds a new one. It binds only when the context is an
     * Activity; otherwise the proxy is returned unbound.
     */
    public CommentViewPool2 acquire(PageType pageType, Context context) {
        if (isEnabled()) {
            synchronized (this.pools) {
                List<CommentViewPool2> pool = getPool(pageType);
                CommentViewPool2 proxy = pool.size() > 0 ? (CommentViewPool2) pool.remove(0) : createProxy();
                if (context instanceof Activity) {
                    proxy.getProxyActivity().bindActivity((Activity) context);
                }
                return proxy;
            }
        }
        return null;
    }

    /**
     * The proxy is unbound even when it will not be kept. At most 2 idle proxies are kept per page
     * type, and extras are simply dropped.
     */
    public void release(PageType pageType, CommentViewPool2 proxy) {
        int maxQuantity=2;
        if (isEnabled()) {
            synchronized (this.pools) {
                if (proxy != null) {
                    proxy.getProxyActivity().unbindActivity();
                    List<CommentViewPool2> pool = getPool(pageType);
                    if (pool.size() >= maxQuantity) {
                        return;
                    } else if (!pool.contains(proxy)) {
                        pool.add(proxy);
                    }
                }
            }
        }
    }

    /**
     * A new proxy is always built on the application context.
     */
    private CommentViewPool2 createProxy() {
        ProxyActivity ctx = new ProxyActivity(Application.getInstance());
        CommentViewPool2 proxy = new CommentViewPool2();
        proxy.setProxyActivity(ctx);
        return proxy;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
