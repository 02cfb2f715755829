/*
 * Keeps an activity's content view sized to the visible part of its window, so the layout follows
 * when the soft keyboard or system bars shrink that area. Each assistActivity call creates an
 * instance that registers a global-layout listener on the content view. That view is either the
 * first child of the activity's content frame or a view the caller supplies. On every layout pass
 * the listener measures the visible display frame. When the height differs from the last one
 * applied, it writes the new height into the view's layout params and requests a new layout.
 */
package com.tencent.reading.startup.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.Properties;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private View contentView;
    /**
     * Starts at 0, so the first layout pass applies the measured height unless that height is 0.
     */
    private int previousHeight;
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * No reference to the instance needs to be kept, because the listener it registers holds it
     * for as long as that listener stays registered.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    public static void assistActivity(Activity activity, View fullScreenContainerView) {
        if (activity == null || fullScreenContainerView == null) {
            return;
        }
        new AndroidBug5497Workaround(activity, fullScreenContainerView);
    }

    private AndroidBug5497Workaround(final Activity activity) {
        // The content view must already be set: the content frame's first child is taken as the
        // view to resize, and the frame itself is painted white.
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        content.setBackgroundColor(Color.WHITE);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A failure while resizing is reported as a boss_resize_window_error event
                        // with its stack trace and logged, instead of being thrown out of the
                        // layout pass.
                        try {
                            possiblyResizeChildOfContent(activity);
                        } catch (Exception e) {
                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("error", AppUtils.SystemInfo.getStackTraceString(e));
                            BossReporter.trackEventWithProps(contentView.getContext(), "boss_resize_window_error", properties);
                            LogUploader.error("AndroidBug5497Workaround", "possiblyResizeChildOfContent()", e);
                        }
                    }
                });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 传入自定义的布局元素，其父布局背景会被设置为白色
     */
    private AndroidBug5497Workaround(final Activity activity, final View contentView) {
        // Here the supplied view's parent, not the view itself, is painted white. The error report
        // adds place=custom_view to tell this path apart from the default one.
        ViewGroup content = (ViewGroup) contentView.getParent();
        content.setBackgroundColor(Color.WHITE);
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            possiblyResizeChildOfContent(activity);
                        } catch (Exception e) {
                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("error", AppUtils.SystemInfo.getStackTraceString(e));
                            properties.put("place", "custom_view");
                            BossReporter.trackEventWithProps(AndroidBug5497Workaround.this.contentView.getContext(),
                                    "boss_resize_window_error", properties);
                            LogUploader.error("AndroidBug5497Workaround", "possiblyResizeChildOfContent()", e);
                        }
                    }
                });
        contentLayoutParams = this.contentView.getLayoutParams();
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null) {
            return false;
        }

        int flags = activity.getWindow().getAttributes().flags;
        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Any one of these signals counts as full screen: FLAG_FULLSCREEN, translucent status
        // where supported, or either full-screen system UI flag where those flags are supported.
        boolean isFullScreen = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (DeviceUtils.supportsTranslucentStatus()) {
            isFullScreen = isFullScreen || ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        }
        if (DeviceUtils.supportsSystemUiFlags()) {
            isFullScreen = isFullScreen || ((vis & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) || ((vis & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        }
        return isFullScreen;
    }

    private void possiblyResizeChildOfContent(final Activity activity) {
        int usableHeightNow = computeVisibleHeight(activity);
        if (usableHeightNow != previousHeight) {
            contentView.getRootView().getHeight();
            contentLayoutParams.height = usableHeightNow;
            contentView.requestLayout();
            previousHeight = usableHeightNow;
        }
    }

    private int computeVisibleHeight(final Activity activity) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (isFullScreen(activity)) {
            // A full-screen window is measured from the top of the screen, so its height is
            // r.bottom. Otherwise the top inset is subtracted: top 60 and bottom 1120 give 1060
            // instead of 1120.
            return r.bottom;
        } else {
            return (r.bottom - r.top);
        }
    }
}
