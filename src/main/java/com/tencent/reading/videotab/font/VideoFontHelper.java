/*
 * Turns the remote video font type into layout choices: the builder's font type, footer
 * visibility, two title bar heights, a height offset and a padding. Every method reads the type
 * again from RemoteConfigManager on each call and caches nothing, so each result reflects the
 * config value at that moment. Types 0, 1 and 2 are handled explicitly. Other values either leave
 * the target untouched or fall back to the standard dimension, depending on the method.
 */
package com.tencent.reading.videotab.font;

import android.content.Context;

import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.videotab.VideoTabFragment;
import com.tencent.readingplus.R;

public class VideoFontHelper {
    // Picks the builder's font type from the remote video font config.
    public static void applyFontType(TextLayoutBuilder builder) {
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        if (videoFontType == 0) {
            builder.setFontType(0);
        } else {
            // Types 0 and 1 both end in font type 0, and only type 2 selects font type 1. Any
            // other value returns without calling the builder, so it keeps whatever font type it
            // already had.
            if (videoFontType != 1) {
                if (videoFontType != 2) {
                    return;
                }
                builder.setFontType(1);
                return;
            }
            builder.setFontType(0);
        }
    }

    // Only the default font type shows the footer.
    public static void applyFooterVisibility(ChannelSpecialListItemView channelSpecialListItemView) {
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        if (videoFontType == 0) {
            channelSpecialListItemView.setShowFooter(true);
            return;
        }
        // Types 1 and 2 both hide the footer. Any other value returns without touching the view,
        // so its previous footer setting stays.
        if (videoFontType != 1) {
            if (videoFontType != 2) {
                return;
            }
            channelSpecialListItemView.setShowFooter(false);
        } else {
            channelSpecialListItemView.setShowFooter(false);
        }
    }

    // Uses the video tab title bar height while the video tab is current.
    public static int getVideoTitleBarHeight() {
        int dimension = (int) Application.getInstance().getResources().getDimension(R.dimen.titlebar_layout_height_rss);
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        // Types 0, 1 and 2 all end in the same video-tab check; type 0 and type 2 reach it by
        // falling through to the final return. Only other values skip the check and get the plain
        // dimension, even while the video tab is current.
        if (videoFontType != 0) {
            if (videoFontType == 1) {
                return "video".equals(NavigateManager.getCurrentTabType()) ? VideoTabFragment.VIDEO_TAB_TITLE_BAR_HEIGHT : dimension;
            }
            if (videoFontType != 2) {
                return dimension;
            }
        }
        return "video".equals(NavigateManager.getCurrentTabType()) ? VideoTabFragment.VIDEO_TAB_TITLE_BAR_HEIGHT : dimension;
    }

    /**
     * Types 1 and 2 take 12 off the standard title bar height in pixels, and all other types keep
     * it whole. For example, a resolved dimension of 144 gives 132 for type 2 and 144 for type 0.
     */
    public static int getAdjustedTitleBarHeight() {
        int dimension = (int) Application.getInstance().getResources().getDimension(R.dimen.titlebar_layout_height_rss);
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        return (videoFontType == 0 || !(videoFontType == 1 || videoFontType == 2)) ? dimension : dimension - 12;
    }

    public static int adjustHeightForFont(int height) {
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        // Same rule as getAdjustedTitleBarHeight, applied to a caller's height: 100 becomes 88 for
        // types 1 and 2.
        return (videoFontType == 0 || !(videoFontType == 1 || videoFontType == 2)) ? height : height - 12;
    }

    // Returns -1 for an unknown font type.
    public static int getFontPaddingDp(Context context) {
        float dimension;
        int videoFontType = RemoteConfigManager.getInstance().getRemoteConfig().getAppFontConfig().videoFontType;
        if (videoFontType != 0) {
            if (videoFontType != 1 && videoFontType != 2) {
                return -1;
            }
            dimension = context.getResources().getDimension(R.dimen.dp6);
        } else {
            dimension = context.getResources().getDimension(R.dimen.dp12);
        }
        // getDimension returns the resource in pixels, and the cast truncates it toward zero; for
        // example, 18.75 becomes 18.
        return (int) dimension;
    }
}
