/*
 * A pull-to-refresh frame layout for the video channel. It supplies its own layout resource and
 * overrides header drawing and state reset with empty bodies, so the parent's versions do not run.
 * Every constructor passes straight to DoublyPullToRefreshFrameLayout.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.reading.ui.view.DoublyPullToRefreshFrameLayout;
import com.tencent.readingplus.R;

public class VideoPullToRefreshFrameLayout extends DoublyPullToRefreshFrameLayout {

    public VideoPullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public VideoPullToRefreshFrameLayout(Context context, boolean hasBannerGrid, boolean hasWeather, boolean hasMedal, boolean hasHeadline, boolean hasSwitch) {
        super(context, hasBannerGrid, hasWeather, hasMedal, hasHeadline, hasSwitch);
    }

    public VideoPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getResId() {
        return R.layout.video_pull_to_refresh_layout;
    }

    @Override
    public void resetState() {

    }

    @Override
    protected void drawHeader(Canvas canvas, float bottom) {

    }



}
