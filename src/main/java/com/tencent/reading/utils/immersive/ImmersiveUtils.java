package com.tencent.reading.utils.immersive;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;

/**
 * Immersive mode: the page draws under a transparent status bar, and its title bar is pushed down
 * by the status bar's height.
 */
public class ImmersiveUtils {

    /** How a view makes room for the status bar. */
    private static final int MODE_PADDING = 0;
    private static final int MODE_MARGIN = 1;
    private static final int MODE_HEIGHT = 2;

    public static int statusBarHeight = DisplayUtils.getStatusBarHeight();
    public static int sStatusBarHeight = statusBarHeight;
    /** The height of a title bar in immersive mode: the status bar plus the bar itself. */
    public static int immersiveHeight = statusBarHeight + DisplayUtils.dpToPx(44);
    public static int immersiveOffset = statusBarHeight;
    /** Immersive mode needs a translucent status bar, from KitKat on. */
    public static boolean enabledFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /** The icon drawn by the like animation of immersive video pages. */
    public static int likeIconRes;

    /**
     * A page that may draw under the status bar. A page that does not say otherwise is not
     * immersive, shows a transparent status bar with light icons over dark, and a black
     * navigation bar.
     */
    public interface ImmersiveActivity {
        Window getWindow();

        default Context getContext() {
            return this instanceof Context ? (Context) this : AppGlobals.getApplication();
        }

        default boolean isImmersiveEnabled() {
            return false;
        }

        default boolean isFullScreenMode() {
            return false;
        }

        default boolean isStatusBarLightMode() {
            return false;
        }

        default void setStatusBarLightMode(boolean lightMode) {
        }

        default boolean isNavBarLightMode() {
            return false;
        }

        default int getStatusBarColor() {
            return Color.TRANSPARENT;
        }

        default int getNavBarColor() {
            return Color.BLACK;
        }
    }

    /** The page behind a host: the host itself, or the activity of a fragment or view context. */
    private static ImmersiveActivity resolve(Object host) {
        if (host instanceof ImmersiveActivity) {
            return (ImmersiveActivity) host;
        }
        if (host instanceof androidx.fragment.app.Fragment) {
            return resolve(((androidx.fragment.app.Fragment) host).getActivity());
        }
        if (host instanceof android.app.Fragment) {
            return resolve(((android.app.Fragment) host).getActivity());
        }
        if (host instanceof ContextWrapper) {
            return resolve(((ContextWrapper) host).getBaseContext());
        }
        return null;
    }

    public static boolean isImmersive(ImmersiveActivity activity) {
        return enabledFlag && activity != null && activity.isImmersiveEnabled();
    }

    /** A context, fragment or other object is immersive when its page is. */
    public static boolean isImmersive(Object o) {
        ImmersiveActivity activity = resolve(o);
        return activity != null && isImmersive(activity);
    }

    public static boolean isImmersiveMode(ImmersiveActivity activity) {
        return isImmersive(activity);
    }

    public static boolean isEnabledFor(ImmersiveActivity activity) {
        return isImmersive(activity);
    }

    public static boolean isImmersiveEnabled(Context context) {
        return isImmersive((Object) context);
    }

    /** Turns the window's status bar transparent; returns whether the page is now immersive. */
    public static boolean enableImmersive(ImmersiveActivity activity) {
        if (!isImmersive(activity)) {
            return false;
        }
        updateStatusBar(activity);
        return true;
    }

    /** For a page that is its own immersive host. */
    public static void applyImmersive(Object host) {
        ImmersiveActivity activity = resolve(host);
        if (activity != null) {
            enableImmersive(activity);
        }
    }

    public static void updateStatusBar(ImmersiveActivity activity) {
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null || !enabledFlag) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getStatusBarColor());
            window.setNavigationBarColor(activity.getNavBarColor());
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (activity.isFullScreenMode()) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.isStatusBarLightMode()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isNavBarLightMode()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyImmersiveStatusBar(ImmersiveActivity activity) {
        updateStatusBar(activity);
    }

    /**
     * Makes room for the status bar above the view when the page is immersive: MODE_PADDING adds it
     * to the top padding, MODE_MARGIN to the top margin, MODE_HEIGHT to the padding and the height.
     */
    public static void applyImmersive(View view, Object host, int mode) {
        ImmersiveActivity activity = resolve(host);
        if (view == null || !isImmersive(activity)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (mode == MODE_MARGIN && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += statusBarHeight;
            view.setLayoutParams(lp);
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        if (mode == MODE_HEIGHT && lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
    }

    public static void setImmersive(View view, Object host, int mode) {
        applyImmersive(view, host, mode);
    }

    public static void adjustTitleBar(View titleBar, Object host, int mode) {
        applyImmersive(titleBar, host, mode);
    }

    public static void setupTitleBar(View titleBar, Object host, int mode) {
        applyImmersive(titleBar, host, mode);
    }

    public static void setImmersiveTitleBar(View titleBar, Object host, int mode) {
        applyImmersive(titleBar, host, mode);
    }

    public static void applyTitleBar(View titleBar, Object host, int mode) {
        applyImmersive(titleBar, host, mode);
    }

    public static void applyTitlePadding(View titleBar, Object host, int mode) {
        applyImmersive(titleBar, host, mode);
    }

    public static void applyTopInset(View view, Object host, int mode) {
        applyImmersive(view, host, mode);
    }

    public static void applyStatusBarPadding(View view, Object host, int mode) {
        applyImmersive(view, host, mode);
    }

    public static void fitStatusBar(View view, Object host, int mode) {
        applyImmersive(view, host, mode);
    }

    public static void applyImmersiveTop(View view, Object host, int mode) {
        applyImmersive(view, host, mode);
    }

    /**
     * Fits the view between the status bar and a navigation bar for the given host, which need not
     * be a page: option MODE_PADDING pads the top, other options pad the bottom as well.
     */
    public static void apply(View view, ImmersiveActivity host, int option) {
        if (view == null || host == null || !host.isImmersiveEnabled()) {
            return;
        }
        int bottom = view.getPaddingBottom();
        Context context = host.getContext() != null ? host.getContext() : AppGlobals.getApplication();
        if (option != MODE_PADDING && hasNavigationBar(context)) {
            bottom += DisplayUtils.getNavigationBarSize(context).y;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), bottom);
        updateStatusBar(host);
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

}
