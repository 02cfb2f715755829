/*
 * Holds one ordered list of Router instances that share a single PushBundleBuilder, and hands each
 * push intent to the first router that accepts it. The singleton is created lazily through a
 * holder class, and the list is built once in the constructor.
 */
package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.reading.push.report.PushReporter;

import java.util.ArrayList;

/**
 * 管理不同厂商的推送路由，按顺序查找能处理该intent的路由
 * **/
public class PushRouterManager {

    public static PushRouterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类
     */
    private static class InstanceHolder {
        private static final PushRouterManager INSTANCE = new PushRouterManager();
    }

    //所有的厂商路由
    private ArrayList<Router> routers;

    private PushRouterManager() {
        registerRouters();
    }

    /**
     * 交给第一个能处理该intent的路由
     * @return 将推送的intent，构建成bundle对象
     */
    public Bundle route(Intent intent) {
        // The first match wins, so list order decides overlaps: an intent with both 'MIPUSH' and
        // 'SELFPUSH' extras goes to MiPushRouter. A throw from accepts or route is logged and the
        // next router is tried. The report is sent only after route returns, even when its bundle
        // is null.
        for (Router router : routers) {
            try {
                if (router.accepts(intent)) {
                    Bundle bundle = router.route(intent);
                    PushReporter.reportRouter(router);
                    return bundle;
                }
            } catch (Throwable e) {
                Log.e("PushRouterManager", "router failed: " + router.getClass().getSimpleName(), e);
            }
        }
        return null;
    }

    private void registerRouters() {
        routers = new ArrayList<>();
        RouteBuilder builder = new PushBundleBuilder();
        routers.add(new OtherAppRouter(builder));
        routers.add(new HuaweiRouter(builder));
        routers.add(new OppoRouter(builder));
        routers.add(new MiPushRouter(builder));
        routers.add(new MeizuRouter(builder));
        routers.add(new VivoRouter(builder));
        //自推送路由
        routers.add(new SelfPushRouter(builder));
        //悬浮窗路由
        routers.add(new FloatRouter(builder));
    }
}
