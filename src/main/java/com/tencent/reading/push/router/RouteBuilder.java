package com.tencent.reading.push.router;

import android.os.Bundle;

/**
 * 根据不同的push数据，构建不同的bundles，根据bundles跳转到不同页面
 */
interface RouteBuilder {
    /**
     * 根据推送内容，推送系统，来构建跳转目的地
     * @param pushJson 推送数据
     * @param pushSystem 推送系统
     */
    Bundle buildBundle(String pushJson, String pushSystem);
}
