/*
 * Supplies the back-to-app floating button to the guide system: a view of the configured type, no
 * enter animation, a fly-left exit, and bottom-left placement. Its guides are not permanent, so
 * hiding the page removes them entirely.
 */
package com.tencent.reading.guide.dialog.backapp;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FloatViewFactory;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity;

public class BackAppFloatFactory implements FloatViewFactory {

    private int type;

    public BackAppFloatFactory(int backAppType) {
        this.type = backAppType;
    }

    @Override
    public BaseFloatView createView(Context context) {
        return new BackAppView(context).setType(type);
    }

    @Override
    public Animation getEnterAnimation(Context context) {
        return null;
    }

    @Override
    public Animation getExitAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fly_left_out);
    }
    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.bottomMargin = calcBottomMargin(context);
        return params;
    }

    @Override
    public boolean isPermanent() {
        return false;
    }

    /**
     * Web detail pages get a 20 dp gap from the bottom and any other context gets 67 dp, converted
     * to pixels.
     */
    private int calcBottomMargin(Context context) {
        if (context instanceof CustomWebBrowserForItemActivity) {
            return DisplayUtils.dipToPx(20);
        }
        return DisplayUtils.dipToPx(67);
    }

    /**
     * Equality and hash code depend only on type, so two factories of one type are treated as a
     * single guide. The type itself then serves as the key for that guide's listener and data
     * source.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BackAppFloatFactory that = (BackAppFloatFactory) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = type;
        return result;
    }
}
