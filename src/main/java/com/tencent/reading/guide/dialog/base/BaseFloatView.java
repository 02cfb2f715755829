/*
 * An abstract FrameLayout base for floating guide views, which subclasses complete by inflating
 * content in initViews. attach stores the data source, view factory and frequency controller, then
 * builds the controller and calls initViews, so a subclass's views can rely on all four fields.
 * show and dismiss start whichever enter or exit animation setAnimations supplied, then switch
 * visibility. Subclasses can post dismissRunnable to hide the view on a timer, and
 * cancelAnimations stops both animations without touching visibility.
 */
package com.tencent.reading.guide.dialog.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public abstract class BaseFloatView<T> extends FrameLayout implements FloatContract.FloatView<T> {

    /**
     * Every constructor creates this runnable, so it is never null. Subclasses can post it, for
     * example with postDelayed, to call dismiss later.
     */
    protected Runnable dismissRunnable;

    /**
     * Set only through setAnimations. While it is null, show changes visibility without animating.
     */
    private Animation enterAnimation;

    /**
     * Null means dismiss only hides the view.
     */
    private Animation exitAnimation;

    protected GuideDataSource dataSource;

    protected FloatViewFactory factory;

    protected FrequencyController frequencyController;

    public int index;

    /**
     * The scroll offset the view had when the guides were last shown.
     */
    public int visibilityFlag;

    protected FloatContract.Controller controller;

    protected abstract void initViews();

    public BaseFloatView(Context context) {
        super(context);
        this.dismissRunnable = new Runnable() {
            @Override
            public void run() {
                BaseFloatView.this.dismiss();
            }
        };
    }

    public BaseFloatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dismissRunnable = new Runnable() {
            @Override
            public void run() {
                BaseFloatView.this.dismiss();
            }
        };
    }

    public BaseFloatView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.dismissRunnable = new Runnable() {
            @Override
            public void run() {
                BaseFloatView.this.dismiss();
            }
        };
    }

    public BaseFloatView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.dismissRunnable = new Runnable() {
            @Override
            public void run() {
                BaseFloatView.this.dismiss();
            }
        };
    }

    public void onShown() {
    }

    public void attach(GuideDataSource guideDataSource, FloatViewFactory floatViewFactory, FrequencyController frequencyController) {
        this.dataSource = guideDataSource;
        this.factory = floatViewFactory;
        this.frequencyController = frequencyController;
        // The controller is built after the three fields are assigned, and initViews runs last, so
        // both can read dataSource, factory and frequencyController.
        this.controller = createController();
        initViews();
    }

    public FloatViewFactory getFactory() {
        return this.factory;
    }

    public FrequencyController getFrequencyController() {
        return this.frequencyController;
    }

    public void setAnimations(Animation animation, Animation animation2) {
        this.enterAnimation = animation;
        this.exitAnimation = animation2;
    }

    protected void show() {
        Animation animation = this.enterAnimation;
        if (animation != null) {
            startAnimation(animation);
        }
        // The enter animation is started before the view is made visible.
        setVisibility(View.VISIBLE);
    }

    protected void dismiss() {
        Animation animation = this.exitAnimation;
        if (animation != null) {
            startAnimation(animation);
        }
        // Visibility becomes GONE right after the exit animation starts, without waiting for the
        // animation to end.
        setVisibility(View.GONE);
    }

    /**
     * Each non-null animation is cancelled. Visibility is left as it is.
     */
    public void cancelAnimations() {
        Animation animation = this.enterAnimation;
        if (animation != null) {
            animation.cancel();
        }
        Animation animation2 = this.exitAnimation;
        if (animation2 != null) {
            animation2.cancel();
        }
    }
}
