package com.tencent.reading.system;

import android.content.Context;
import android.os.Build;

import com.tencent.reading.startup.ui.ShortcutHelper;

/**
 * The app's home screen shortcut, installed through the launcher broadcast of ShortcutHelper,
 * and the king card checks that decide the free-traffic hints next to videos.
 */
public class HomeScreenShortcut {

    /**
     * Launchers accept the install broadcast only before Android 8.
     */
    public static boolean canCreateShortcut() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    public static boolean isShortcutSupported() {
        return canCreateShortcut();
    }

    public static boolean hasShortcut() {
        return ShortcutHelper.hasShortcutInLauncher();
    }

    public static void createShortcut(Context context) {
        if (context != null && canCreateShortcut()) {
            ShortcutHelper.updateShortcut(context, true);
        }
    }

    public static void addShortcut(Context context) {
        if (!hasShortcut()) {
            createShortcut(context);
        }
    }

    /**
     * Replaces the installed shortcut, so its label and target are current.
     */
    public static void refreshShortcut(Context context) {
        if (context != null && canCreateShortcut()) {
            ShortcutHelper.updateShortcut(context, false);
            ShortcutHelper.updateShortcut(context, true);
        }
    }

    /**
     * Keeps an existing shortcut current; it never adds a new one.
     */
    public static void ensureShortcut(Context context) {
        if (hasShortcut()) {
            refreshShortcut(context);
        }
    }
    public static boolean isKingCardUser() {
        return KingCardState.isKingCard;
    }

    public static boolean isKingCardAvailable() {
        return isKingCardUser();
    }

    public static boolean isFreeFlow() {
        return isKingCardUser();
    }

    public static boolean shouldShowTip() {
        return isKingCardUser();
    }

    /**
     * Whether the card type has been checked; no check runs in this build.
     */
    public static boolean isCardChecked() {
        return false;
    }

    /**
     * Free-traffic playback needs the king card; without one there is nothing to prepare.
     */
    public static void prepareForVideo(Context context) {
    }
}
