package com.tencent.reading.module.comment.viewpool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Detail page views kept for reuse between pages, by view type. The views are built on a
 * ProxyActivity, which is bound to the activity of the page that shows them.
 */
public class DetailViewPool {

    private final EnumMap<ViewType, List<ViewTypeProvider>> views = new EnumMap<ViewType, List<ViewTypeProvider>>(ViewType.class);
    private ProxyActivity proxyActivity;

    public void setProxyActivity(ProxyActivity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    public ProxyActivity getProxyActivity() {
        return proxyActivity;
    }

    /**
     * The context pooled views are built with.
     */
    public ProxyActivity getContext() {
        return proxyActivity;
    }

    /**
     * Binds the pool's context to the activity that shows the list.
     */
    public void bind(View listView) {
        if (proxyActivity != null && listView != null && listView.getContext() instanceof Activity) {
            proxyActivity.bindActivity((Activity) listView.getContext());
        }
    }

    /**
     * Takes a kept view of the type out of the pool, or null when there is none.
     */
    public synchronized ViewTypeProvider obtainView(ViewType type) {
        List<ViewTypeProvider> list = views.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public ViewTypeProvider getView(ViewType type) {
        return obtainView(type);
    }

    /**
     * Takes the view off its parent and keeps it under its view type.
     */
    public synchronized void recycleView(ViewTypeProvider provider) {
        if (provider == null || provider.getViewType() == null) {
            return;
        }
        if (provider instanceof View) {
            View view = (View) provider;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        List<ViewTypeProvider> list = views.get(provider.getViewType());
        if (list == null) {
            list = new ArrayList<ViewTypeProvider>();
            views.put(provider.getViewType(), list);
        }
        if (!list.contains(provider)) {
            list.add(provider);
        }
    }
}
