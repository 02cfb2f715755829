package com.tencent.reading.viola.component.lottie;

import com.tencent.viola.annotation.VComponentProp;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.baseComponent.VComponentContainer;
import com.tencent.viola.ui.dom.DomObject;

/**
 * The Lottie animation of a page's pull-to-refresh header: while the list is pulled the page sets
 * the animation's progress from the pull distance; when it refreshes it plays it.
 */
public class VPullHeadLottieComponent extends KbLottieComponent {

    public VPullHeadLottieComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent) {
        super(instance, dom, parent);
    }

    public VPullHeadLottieComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent, int instanceType) {
        super(instance, dom, parent, instanceType);
    }

    /**
     * 0 to 1; values outside are clamped.
     */
    @VComponentProp(name = "progress")
    public void setProgress(float progress) {
        if (getHostView() != null) {
            getHostView().setProgress(Math.max(0f, Math.min(1f, progress)));
        }
    }
}
