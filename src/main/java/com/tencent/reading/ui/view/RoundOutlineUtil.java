/*
 * Clips a view to a rounded rectangle through the API 21 outline support, and removes that
 * clipping again; below API 21 both calls do nothing.
 */
package com.tencent.reading.ui.view;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 对view进行简单的裁剪轮廓
 * android 5.0（lollip）才有的新的系统特性
 */
public class RoundOutlineUtil {
    /**
     * 设置view的轮廓类型
     *
     * @param view   要处理的view
     * @param radius 圆角半径，单位为像素px
     */
    public static void setRoundOutline(final View view, final int radius) {
        // Does nothing for a null view, a radius of zero or less, or an API level below 21.
        if (null == view || radius <= 0 || !isSupported()) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (isSupported()) {
                    // The rectangle is read from the view's current size each time the outline is
                    // requested, so a 200x100 view with radius 16 gets (0,0,200,100) with 16px
                    // corners.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * 清楚Outline
     */
    public static void clearRoundOutline(View view) {
        if (null == view) {
            return;
        }
        if (isSupported()) {
            view.setOutlineProvider(null);
            view.setClipToOutline(false);
        }
    }

    /**
     * 当前版本是否支持
     */
    private static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
