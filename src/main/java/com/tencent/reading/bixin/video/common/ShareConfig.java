/*
 * Holds share-panel icon size, glyph strings, colours and padding, each read once from app
 * resources, plus a mutable enabled switch that starts false.
 */
package com.tencent.reading.bixin.video.common;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class ShareConfig {

    public static boolean enabled = false;

    /**
     * These resolve when the class is first loaded, so Application.getInstance() must already
     * return a ready application by then.
     */
    public static final float iconSize = Application.getInstance().getResources().getDimension(R.dimen.dp133);
    public static final String wechatIconText = Application.getInstance().getResources().getString(R.string.icon_wechat81);
    public static final String qqIconText = Application.getInstance().getResources().getString(R.string.icon_qq);
    public static final int wechatIconColor = Application.getInstance().getResources().getColor(R.color.share_icon_wechat);
    public static final int qqIconColor = Application.getInstance().getResources().getColor(R.color.share_icon_qq);
    public static final int iconPadding = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp10);
}
