package com.tencent.reading.constants;

import com.tencent.readingplus.R;

/**
 * The bottom tabs used when no tab config came from the server. Every array is read with the same
 * index, so all keep the same length and order: home, video, follow, me.
 */
public class DefaultTabConfig {
    public static final String[] TAB_TYPES = {"kuaibao", "video", "follow", "profile"};
    public static final boolean[] TAB_ENABLED = {true, true, true, true};
    public static final String[] TAB_NAMES = {"首页", "视频", "关注", "我的"};
    public static final String[] TAB_NAMES_NOT_LOGIN = {"首页", "视频", "关注", "未登录"};
    public static final int[] TAB_ICONS = {R.drawable.tabbar_icon_kuaibao_nor, R.drawable.tabbar_icon_video_nor,
            R.drawable.tabbar_icon_guanzhu_nor, R.drawable.tabbar_icon_mine_nor};
    public static final int[] TAB_ICONS_SELECTED = {R.drawable.tabbar_icon_refresh_selected,
            R.drawable.tabbar_icon_video_selected, R.drawable.tabbar_icon_guanzhu_selected,
            R.drawable.tabbar_icon_mine_selected};
    public static final int[] TAB_ICONS_NOT_LOGIN = TAB_ICONS;
    public static final int[] TAB_ICONS_SELECTED_NOT_LOGIN = TAB_ICONS_SELECTED;
}
