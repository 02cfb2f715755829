/*
 * Pull-to-refresh header that adds a ring view and drives its drawn angle from pull progress.
 * setPercentage maps 0..1 to 0..360 degrees, refresh start and circulation end pin the angle to a
 * full 360, and reset returns it to 0. The ring is created in initView, so every method here
 * except setPercentage assumes initView has already run.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.lib.skin.core.provider.SkinProvider;
import com.tencent.reading.system.Application;

public class RotationRadar extends AbstractRotationPullHeader {
    private static final int EXTENDED_WIDTH = (AbstractRotationPullHeader.extendWidth + 10);
    private static final int RADAR_HEIGHT = (AbstractRotationPullHeader.RADAR_RADIUS + 5);
    private RingEx ringEx;

    @Override
    public void reloadResource() {
    }

    public RotationRadar(Context context) {
        super(context);
    }

    public RotationRadar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationRadar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(ViewGroup.LayoutParams params, SkinProvider provider) {
        super.initView(params, provider);
        initRing(provider);
    }

    private void initRing(SkinProvider skinProvider) {
        this.ringEx = new RingEx(Application.getInstance(), skinProvider);
        // The ring is RADAR_RADIUS plus 10 wide and RADAR_RADIUS plus 5 high, both sized from the
        // base class radius.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RADAR_RADIUS + 10, RADAR_HEIGHT);
        this.ringEx.setLayoutParams(layoutParams);
        super.addView(this.ringEx);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void startShowRefreshState() {
        super.startShowRefreshState();
        this.ringEx.setAngle(360);
        // Stops any running animation so the ring rests as a full circle while refreshing.
        this.ringEx.clearAnimation();
    }

    @Override
    public void reset() {
        super.reset();
        this.ringEx.setAngle(0);
    }

    public int getExtendWidth() {
        return extendWidth;
    }

    public RingEx getRingEx() {
        return this.ringEx;
    }

    @Override
    public void setPercentage(float percentage) {
        if (this.ringEx != null) {
            // The fraction is scaled and then truncated: 0.5 gives 180 and 0.999 gives 359. Values
            // outside 0..1 are not clamped here.
            this.ringEx.setAngle((int) (360.0f * percentage));
        }
    }

    @Override
    public void onCirculationEnd() {
        this.ringEx.setAngle(360);
    }
}
