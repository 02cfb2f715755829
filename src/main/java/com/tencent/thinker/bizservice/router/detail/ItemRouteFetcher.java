package com.tencent.thinker.bizservice.router.detail;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.RouterCenter;
import com.tencent.thinker.bizservice.router.components.lifecycle.ActivityBinder;
import com.tencent.thinker.bizservice.router.components.lifecycle.ComponentBinder;
import com.tencent.thinker.bizservice.router.components.lifecycle.ComponentRouter;
import com.tencent.thinker.bizservice.router.components.lifecycle.FragmentBinder;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.Collections;

/**
 * Loads the item for a detail request and then points the request at the page registered for the
 * item's route key.
 */
public class ItemRouteFetcher extends ComponentRouter<FullNewsLoader.Result> {

    private Loader<FullNewsLoader.Result> fallbackRoute;
    private RouterRequest routeContext;

    public ItemRouteFetcher(String... routes) {
        this(null, routes);
    }

    public ItemRouteFetcher(Loader<FullNewsLoader.Result> fallbackRoute, String... routes) {
        super(routes);
        this.fallbackRoute = fallbackRoute;
    }

    /** Tells listener the loaded detail, along with the route's own handling of it. */
    public ItemRouteFetcher setListener(Loader.Listener<FullNewsLoader.Result> listener) {
        if (listener != null) {
            addListeners(Collections.<Loader.Listener>singletonList(listener));
        }
        return this;
    }

    @Override
    public void execute(RouterRequest routeContext) {
        // This must be stored before super.execute, because notifyResult, notifyComplete,
        // createBinder and isShell all read routeContext or sync.
        this.routeContext = routeContext;
        this.sync = this.routeContext.isAsync();
        // A loader passed to the constructor replaces the default Router.routeTable loader.
        setLoader(fallbackRoute != null ? fallbackRoute : Router.routeTable, sync);
        super.execute(routeContext);
    }

    @Override
    protected void notifyComplete() {
        // The base completion runs first, and only then is the URI rewritten for the shell case.
        super.notifyComplete();
        // authority(null) drops the original host. Clearing the route key leaves the rewritten URI
        // for RouterCenter to resolve.
        if (isShell()) {
            // Redirect to the shell container page without a route key
            Uri containerUri = routeContext.getUri().buildUpon()
                    .scheme("thinker").authority(null).path("/shell").build();
            routeContext.setUri(containerUri)
                    .setRouteTable(RouterCenter.getInstance())
                    .setRouteKey((String) null);
        }
    }

    @Override
    protected boolean notifyResult(FullNewsLoader.Result data) {
        Item item = data.item;
        LogUploader.info("ItemFetcher", "onGetData, item:" + item);
        // A missing item or an empty articletype or id fails the request with code 500. Returning
        // false skips super.notifyResult.
        if (item == null) {
            notifyError(500, "item is null");
            return false;
        }
        if (TextUtils.isEmpty(item.articletype) || TextUtils.isEmpty(item.id)) {
            notifyError(500, "item is invalidate:" + item);
            return false;
        }
        // In shell mode the route key is not set here. notifyComplete sends the request to the
        // shell page instead.
        if (!isShell()) {
            String detailModel = ItemDetailModelMapper.getRouteKey(data.item);
            routeContext.setRouteTable(RouteItemSource.getInstance()).setRouteKey(detailModel)
                    .putExtra("is_over_superstick", data.overSuperStick)
                    .putExtra("com.tencent.reading.detail", (Parcelable) item);
        }
        return super.notifyResult(data);
    }

    @Override
    protected ComponentBinder createBinder() {
        return routeContext.isFragmentTarget() ? new FragmentBinder() : new ActivityBinder();
    }

    private boolean isShell() {
        // This is true only for async requests whose target is not a fragment. The null check
        // keeps it false before execute has run.
        return sync && routeContext != null && !routeContext.isFragmentTarget();
    }

}
