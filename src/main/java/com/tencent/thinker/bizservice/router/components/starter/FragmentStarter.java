package com.tencent.thinker.bizservice.router.components.starter;

import android.app.Activity;
import android.app.Fragment;

import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * Creates the framework fragment of a route entry with the route's extras as its arguments and
 * adds it over the content of the route's activity.
 */
public class FragmentStarter implements Starter {

    @Override
    public int start(RouterRequest request, RouteEntry entry) {
        if (entry == null) {
            return 404;
        }
        if (!(request.getContext() instanceof Activity)) {
            return 500;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(entry.path).newInstance();
            fragment.setArguments(request.getExtras());
            ((Activity) request.getContext()).getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commitAllowingStateLoss();
            return 200;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 500;
        }
    }
}
