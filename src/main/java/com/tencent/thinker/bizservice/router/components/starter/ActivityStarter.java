package com.tencent.thinker.bizservice.router.components.starter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * Starts the activity of a route entry with the route's extras and flags. Without an entry no
 * page is found.
 */
public class ActivityStarter implements Starter {

    @Override
    public int start(RouterRequest request, RouteEntry entry) {
        Context context = request.getContext();
        Intent intent;
        if (entry != null) {
            intent = new Intent();
            intent.setClassName(context, entry.path);
        } else {
            return 404;
        }
        intent.setData(request.getUri());
        intent.putExtras(request.getExtras());
        intent.addFlags(request.getFlags());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (context instanceof Activity && request.getRequestCode() >= 0) {
                ((Activity) context).startActivityForResult(intent, request.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            return 500;
        }
        if (context instanceof Activity && request.getEnterAnim() >= 0) {
            ((Activity) context).overridePendingTransition(request.getEnterAnim(), Math.max(request.getExitAnim(), 0));
        }
        return 200;
    }
}
