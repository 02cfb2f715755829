/*
 * Answers a router request by attaching a fixed check URL, a title, the caller's origin and
 * showtitle=true as extras, then starting the target and returning 200.
 */
package com.tencent.reading.debughelper;

import com.tencent.thinker.bizservice.router.components.core.RouterActivityAction;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class NetworkStatusCheckRouter extends RouterActivityAction {
    @Override
    protected int handle(RouterRequest request) {
        request.putExtra("woodPeakerCheckUrl", "http://netcheck.example/t/?id=103&ywid=1001&appname=ttkb");
        request.putExtra("title", "啄木鸟网络状况检查");
        // Copies the request's own origin into its extras under "from".
        request.putExtra("from", request.getFrom());
        request.putExtra("showtitle", true);
        startTarget();
        return 200;
    }
}
