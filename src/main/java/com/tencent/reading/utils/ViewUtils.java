package com.tencent.reading.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Touch areas, paddings and sizes of views, some from dimension resources.
 */
public class ViewUtils {

    /** Widens the view's touch area through its parent by the given amounts. */
    public static void expandTouchArea(View view, int left, int top, int right, int bottom) {
        DisplayUtils.expandTouchArea(view, left, top, right, bottom);
    }

    public static void expandTouchArea(View view, int margin) {
        DisplayUtils.expandTouchArea(view, margin);
    }

    /** Widens the touch area by a dimension resource on every side. */
    public static void expandClickArea(View view, int dimenRes) {
        if (view != null) {
            DisplayUtils.expandTouchArea(view, view.getResources().getDimensionPixelSize(dimenRes));
        }
    }

    /** The parent no longer widens any child's touch area. */
    public static void restoreTouchArea(View view) {
        clearTouchDelegate(view);
    }

    public static void clearTouchDelegate(View view) {
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(null);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Pads the view on every side so it is easier to hit; a value below 0x10000 is pixels. */
    public static void setTouchPadding(View view, int paddingOrDimenRes) {
        if (view == null) {
            return;
        }
        int padding = isResId(paddingOrDimenRes)
                ? view.getResources().getDimensionPixelSize(paddingOrDimenRes) : paddingOrDimenRes;
        view.setPadding(padding, padding, padding, padding);
    }

    private static boolean isResId(int value) {
        return (value >>> 24) != 0;
    }

    public static void resetMargin(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
        }
    }

    /** Sets every margin to the dimension resource. */
    public static void setMarginRes(View view, int dimenRes) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = view.getResources().getDimensionPixelSize(dimenRes);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the left margin to the dimension resource. */
    public static void setDimen(View view, int dimenRes) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = view.getResources().getDimensionPixelSize(dimenRes);
            view.setLayoutParams(lp);
        }
    }

    public static void setLayoutWidthRes(View view, int dimenRes) {
        if (view != null) {
            DisplayUtils.setWidth(view, view.getResources().getDimensionPixelSize(dimenRes));
        }
    }

    public static void setSizeFromDimen(View view, int dimenRes) {
        if (view != null) {
            DisplayUtils.setViewSize(view, view.getResources().getDimensionPixelSize(dimenRes));
        }
    }

}
