package com.tencent.reading.module.home.main.Navigate;

import android.text.TextUtils;

import com.tencent.reading.utils.DisplayUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The bottom tab list from the server: its version, the tabs, the bar background and the bar
 * layout settings.
 */
public class TabData implements Serializable {

    private static final long serialVersionUID = -4517683906436571097L;

    private String version;
    private List<TabInfo> tabList;
    public String tabBg;
    public String tabBg_md5;
    public Config config;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<TabInfo> getTabList() {
        return tabList;
    }

    public boolean isValid() {
        return tabList != null && !tabList.isEmpty();
    }

    public boolean hasNavigateBg() {
        return !TextUtils.isEmpty(tabBg) && !TextUtils.isEmpty(tabBg_md5);
    }

    /**
     * Bar layout in dp, as configured; the getters return pixels. -100 as icon_margin_top means
     * the icon is centred.
     */
    public static class Config implements Serializable {

        private static final long serialVersionUID = 6219720475834151304L;

        public static final Config EMPTY_CONFIG = new Config();

        public int bar_height = 44;
        public int icon_width = 24;
        public int icon_height = 24;
        public int icon_margin_top = -100;
        public float icon_scale = 1.0f;
        public int text_size = 10;
        public int text_margin_top = 2;
        public boolean mTranslateSize;

        public int getBarHeight() {
            return DisplayUtils.dipToPx(bar_height);
        }

        public int getIconMarginTop() {
            return icon_margin_top == -100 ? -100 : DisplayUtils.dipToPx(icon_margin_top);
        }

        /**
         * A tab whose name overlaps its icon (the display info's tabNum 1, which carries the remote
         * config's overlap) has an icon as tall as the bar, the lower part left to the name.
         */
        public int getIconHeight(TabDisplayInfo tabInfo) {
            return DisplayUtils.dipToPx(tabInfo != null && tabInfo.tabNum == 1 ? bar_height : icon_height);
        }

        public int getIconWidth(TabDisplayInfo tabInfo) {
            return DisplayUtils.dipToPx(icon_width);
        }

        public int getTextSize() {
            return DisplayUtils.dipToPx(text_size);
        }

        public int getTextMarginTop() {
            return DisplayUtils.dipToPx(text_margin_top);
        }
    }
}
