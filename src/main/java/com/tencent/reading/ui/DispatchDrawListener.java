package com.tencent.reading.ui;

/**
 * Told when a view group draws its children. Views report the first draw and each later one;
 * a listener overrides the calls it cares about.
 */
public abstract class DispatchDrawListener {
    public void onFirstDraw() {
    }

    public void onFirstDispatchDraw() {
    }

    public void onFirstDispatchDrawFinished() {
    }

    public void onDraw() {
    }

    public void onDrawFinished() {
    }

    public void onDispatchDraw() {
    }

    public void onRedraw() {
    }
}
