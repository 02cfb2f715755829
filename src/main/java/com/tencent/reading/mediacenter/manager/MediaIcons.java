/*
 * Maps an auth type code to a glyph string read from app resources: 1 gives WAN_ICON, 2 gives
 * YI_ICON, and any other value gives "".
 */
package com.tencent.reading.mediacenter.manager;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

public class MediaIcons {
    /**
     * Both constants are resolved once, when the class is loaded, so the application returned by
     * AppGlobals must already exist at that point.
     */
    public static final String WAN_ICON = AppGlobals.getApplication().getResources().getString(R.string.icon_wan48);
    public static final String YI_ICON = AppGlobals.getApplication().getResources().getString(R.string.icon_yi48);
    public static String getIcon(int authType) {
        if (authType == 1) {
            return WAN_ICON;
        }
        if (authType == 2) {
            return YI_ICON;
        }
        return "";
    }
}
