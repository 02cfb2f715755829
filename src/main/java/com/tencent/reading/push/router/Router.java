package com.tencent.reading.push.router;

import android.content.Intent;
import android.os.Bundle;

/**
 * 根据不同厂商传递过来的intent，构建成我们需要的信息，目前是不同的bundle对象，来跳转到相应的推送目的页面
 */
public interface Router {
    /**
     * 判定是否处理该intent
     */
    boolean accepts(Intent intent);

    /**
     * 将Intent构建成一个bundle，推送到相对应的页面
     */
    Bundle route(Intent intent);
}
