package com.tencent.reading.ui.view;

import android.view.MotionEvent;

/**
 * 触摸事件中间件
 *
 * @see TouchTarget
 */
public interface TouchDispatcher {

    /**
     * 是否拦截当前触摸事件
     */
    boolean onInterceptTouch(MotionEvent ev, boolean disallowParentInterceptTouchEvent);

    /**
     * 处理触摸事件
     */
    boolean onDispatchTouch(MotionEvent ev, boolean disallowParentInterceptTouchEvent);

}
