/*
 * Ties a ComponentRouter to a fragment that implements DataView through the support
 * FragmentManager of the request's activity; any other context binds nothing. The fragment gets
 * the request URI when attached. Once its view exists it becomes the router's view and receives
 * the current loading or error state and any loaded data.
 */
package com.tencent.thinker.bizservice.router.components.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.thinker.bizservice.router.components.DataView;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class FragmentBinder implements ComponentBinder {
    @Override
    public <T> void bind(Context context, final RouterRequest routerRequest, final ComponentRouter<T> componentRouter) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The false argument limits the callbacks to fragments added directly to this manager,
            // not nested child fragments.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                    super.onFragmentAttached(fm, f, context);
                    if (f instanceof DataView) {
                        DataView dataView = (DataView) f;
                        if (!componentRouter.isViewAttached()) {
                            // init runs at attach time, before the view exists; attaching it to
                            // the router waits for onFragmentViewCreated.
                            dataView.init(routerRequest.getUri());
                        }
                    }
                }

                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    // Removed at the first fragment view created in this manager, DataView or not,
                    // so at most one fragment is handled per bind.
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                    if (f instanceof DataView) {
                        DataView dataView = (DataView) f;
                        if (!componentRouter.isViewAttached()) {
                            componentRouter.attachView(dataView);
                            // refreshView shows loading or an error first; deliverData then binds
                            // data only if it has already loaded.
                            componentRouter.refreshView();
                            componentRouter.deliverData();
                        }
                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    if (f instanceof DataView) {
                        fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                        // detachView clears the router's view only if this fragment is the
                        // attached one.
                        componentRouter.detachView((DataView<T>) f);
                    }
                }
            }, false);
        }
    }
}
