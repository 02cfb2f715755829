package com.tencent.reading.viola.component.lottie;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.viola.annotation.JSMethod;
import com.tencent.viola.annotation.VComponentProp;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.baseComponent.VComponent;
import com.tencent.viola.ui.baseComponent.VComponentContainer;
import com.tencent.viola.ui.dom.DomObject;

/**
 * A Lottie animation on a Viola page. The page gives the animation as an http(s) url or the name
 * of an app asset, whether it loops and whether it starts by itself, and can play and pause it.
 */
public class KbLottieComponent extends VComponent<LottieAnimationView> {

    protected boolean mLoop;
    protected boolean mAutoPlay;

    public KbLottieComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent) {
        super(instance, dom, parent);
    }

    public KbLottieComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent, int instanceType) {
        super(instance, dom, parent, instanceType);
    }

    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        return new LottieAnimationView(context);
    }

    @VComponentProp(name = "src")
    public void setSrc(String src) {
        LottieAnimationView view = getHostView();
        if (view == null || TextUtils.isEmpty(src)) {
            return;
        }
        if (src.startsWith("http://") || src.startsWith("https://")) {
            view.setAnimationFromUrl(src);
        } else {
            view.setAnimation(src);
        }
        view.setRepeatCount(mLoop ? android.animation.ValueAnimator.INFINITE : 0);
        if (mAutoPlay) {
            view.playAnimation();
        }
    }

    @VComponentProp(name = "loop")
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (getHostView() != null) {
            getHostView().setRepeatCount(loop ? android.animation.ValueAnimator.INFINITE : 0);
        }
    }

    @VComponentProp(name = "autoplay")
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @JSMethod
    public void play() {
        if (getHostView() != null) {
            getHostView().playAnimation();
        }
    }

    @JSMethod
    public void pause() {
        if (getHostView() != null) {
            getHostView().pauseAnimation();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pause();
    }

    @Override
    public void onActivityDestroy() {
        if (getHostView() != null) {
            getHostView().cancelAnimation();
        }
        super.onActivityDestroy();
    }
}
