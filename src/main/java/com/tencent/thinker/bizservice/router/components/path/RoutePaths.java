package com.tencent.thinker.bizservice.router.components.path;

import android.text.TextUtils;

import com.tencent.thinker.bizservice.router.components.mapping.RouteTable;

/**
 * The route path of a page name (e.g. the host of an old "qnreading://name" link): the app's
 * mapping of scheme hosts, else "/name".
 */
public class RoutePaths {

    public static String getPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "/";
        }
        String path = RouteTable.getPath(name);
        return path != null ? path : "/" + name;
    }
}
