package com.tencent.reading.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tencent.lib.skin.core.provider.SkinProvider;
import com.tencent.reading.utils.DisplayUtils;

/**
 * The indicator in a pull-to-refresh header: it follows the pull with setPercentage and turns
 * round while the list refreshes; each finished turn is told through onCirculationEnd.
 */
public abstract class AbstractRotationPullHeader extends RelativeLayout {
    /** The radius of the indicator, in px. */
    protected static final int RADAR_RADIUS = DisplayUtils.dp(20);
    /** The room the header leaves on each side of the indicator, in px. */
    protected static int extendWidth = DisplayUtils.dp(8);

    private static final long TURN_DURATION = 800;

    private ObjectAnimator rotation;

    public AbstractRotationPullHeader(Context context) {
        super(context);
    }

    public AbstractRotationPullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractRotationPullHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the indicator's pictures and colours again, e.g. after a skin change. */
    public abstract void reloadResource();

    /** How far the header is pulled, from 0 to 1 (the refresh point). */
    public abstract void setPercentage(float percentage);

    /** Sizes the header; the provider gives the skin the indicator's parts are drawn in. */
    public void initView(ViewGroup.LayoutParams params, SkinProvider provider) {
        setLayoutParams(params);
    }

    /** Starts turning, for as long as the refresh lasts. */
    public void startShowRefreshState() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(TURN_DURATION);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    onCirculationEnd();
                }
            });
        }
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    /** Stops turning where the indicator is. */
    public void cancel() {
        if (rotation != null) {
            rotation.cancel();
        }
    }

    /** Stops turning and puts the indicator back upright. */
    public void reset() {
        cancel();
        setRotation(0f);
    }

    /** Told each time a turn is finished while refreshing. */
    public void onCirculationEnd() {
    }
}
