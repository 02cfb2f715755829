package com.tencent.reading.ui.view;

import android.view.MotionEvent;

/**
 * Contract for a view whose touches are routed by a TouchDispatcher.
 */
public interface TouchTarget {

    /**
     * 用于判断当前的View是否是目标
     *
     * @param ev 原始触点
     */
    int findTouchTarget(MotionEvent ev, boolean isPreDraggingStage);

    /**
     * 处理触屏动作
     *
     * @param ev 原始触点
     */
    boolean handleTouch(MotionEvent ev);

    /**
     * 是否能否滚动
     */
    boolean isScrollable();

    /**
     * 获取当前View在父级中的序号
     */
    int getIndexInParent();

}
