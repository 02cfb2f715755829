/*
 * A home content pager that can tear down its pages and that gives touch gestures up to video
 * handling. It does not intercept while VideoTouchHelper reports blocking, so the child keeps the
 * gesture.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.reading.kkvideo.widget.VideoTouchHelper;
import com.tencent.reading.ui.view.MainContentSubView;
import com.tencent.reading.ui.view.ViewPagerEx;

public class HomeContentViewPager extends ViewPagerEx {
    public HomeContentViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeContentViewPager(Context context) {
        super(context);
    }

    public void recycleSubViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Only MainContentSubView children get the status change before every child is
            // detached.
            if (childAt instanceof MainContentSubView) {
                ((MainContentSubView) childAt).changeStatus(4);
            }
        }
        removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Each new gesture starts with the video touch state reset, so blocking from an earlier
        // gesture does not carry over.
        if (action == MotionEvent.ACTION_DOWN) {
            VideoTouchHelper.reset();
        }
        // Each gesture ends with paging turned back on.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            setScrollable(true);
        }
        if (VideoTouchHelper.isBlocking()) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
