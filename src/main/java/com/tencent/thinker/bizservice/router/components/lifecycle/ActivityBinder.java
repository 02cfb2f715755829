/*
 * Ties a ComponentRouter to an activity that implements DataView by listening to the lifecycle of
 * every activity in the application. The first DataView activity created while the router has no
 * live view gets the request URI, becomes the router's view and receives any loaded data. Each
 * later start of a DataView activity refreshes the router's view state, and the listener stays
 * until a DataView activity is destroyed.
 */
package com.tencent.thinker.bizservice.router.components.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.thinker.bizservice.router.components.DataView;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class ActivityBinder implements ComponentBinder {
    @Override
    public <T> void bind(Context context, final RouterRequest r, final ComponentRouter<T> componentRouter) {
        // Registering on the Application means callbacks fire for every activity, not only the one
        // this request opens.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof DataView) {
                    DataView dataView = (DataView) activity;
                    // Only one view is held at a time; a DataView activity created while another
                    // is still attached is left untouched.
                    if (!componentRouter.isViewAttached()) {
                        // init comes before attachView and deliverData so the view has its URI
                        // before any data; deliverData returns early if nothing has loaded yet.
                        dataView.init(r.getUri());
                        componentRouter.attachView(dataView);
                        componentRouter.deliverData();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof DataView) {
                    // Any DataView activity's destruction removes the listener; detachView clears
                    // the reference only if that activity is the attached one.
                    app.unregisterActivityLifecycleCallbacks(this);
                    componentRouter.detachView((DataView<T>) activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof DataView) {
                    // This refreshes the router's attached view, which may be a different DataView
                    // activity from the one starting.
                    componentRouter.refreshView();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }
}
