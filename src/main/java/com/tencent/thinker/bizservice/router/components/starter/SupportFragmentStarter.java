package com.tencent.thinker.bizservice.router.components.starter;

import androidx.fragment.app.Fragment;

import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * Creates the support fragment of a route entry with the route's extras as its arguments and
 * hands it to the request, whose host then attaches it.
 */
public class SupportFragmentStarter implements Starter {

    @Override
    public int start(RouterRequest request, RouteEntry entry) {
        if (entry == null) {
            return 404;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(entry.path).newInstance();
            fragment.setArguments(request.getExtras());
            request.withFragment(fragment);
            return 200;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 500;
        }
    }
}
