/*
 * Holds a config payload read from JSON by fastjson: coin texts and display flags, pop-up switches
 * and entry icons. getShowData picks which icon to show: the treasure box when showTreasureIcon
 * passes, else the search icon when showNormalIcon passes, else null. IconData and MyTabSwitch are
 * inner (non-static) classes, so each of their instances belongs to an enclosing Envelope, while
 * CoinDesc is static.
 */
package com.tencent.reading.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Envelope implements Serializable {
    private static final long serialVersionUID = 2816957185094275361L;
    public CoinDesc coin_desc;
    public int coin_display;
    public int coin_display_unlogin;
    public String coin_url;
    public int envelopCmtWordLimit;
    public IconData mytab;
    public IconData search;
    public MyTabSwitch self_pop;
    public MyTabSwitch tl_pop;
    public IconData treasure_box;
    public float video_report_limit;
    /**
     * Defaults to 0, so the treasure icon stays off unless the payload sets a positive value.
     */
    public int has_treasure = 0;

    /**
     * fastjson fills this from the JSON key mytab_pop, and it stays null when that key is absent.
     */
    @JSONField(name = "mytab_pop")
    public MyTabSwitch toast = null;
    public int coin_type = 1;
    public int coin_unlogin_type = 1;

    @JSONField(name = "man_page")
    public String welfareSettingUrl = null;

    @JSONField(name = "url_prefixes")
    public List<String> welfareUrlPrefixList = null;

    public class IconData implements Serializable {
        private static final long serialVersionUID = -6718982401132988263L;
        public String img;
        public String url;

        public IconData() {
        }

        /**
         * Adds the two string hashes plus 31, with a null string counting as 0. For example, with
         * img and url both null the result is 31.
         */
        public int hashCode() {
            String str = this.img;
            return (str != null ? str.hashCode() : 0) + 31 + (this.url != null ? this.url.hashCode() : 0);
        }

        /**
         * Equal only when this object's url and img are both non-null and match the other's, with
         * url checked first. Two distinct objects with a null url are never equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IconData)) {
                return false;
            }
            IconData iconData = (IconData) obj;
            String str = this.url;
            if (str == null || !str.equals(iconData.url)) {
                return false;
            }
            String str2 = this.img;
            return str2 != null && str2.equals(iconData.img);
        }
    }

    public class MyTabSwitch implements Serializable {
        private static final long serialVersionUID = -9145837193686130444L;

        @JSONField(name = "switch")
        public boolean isNeed;

        public MyTabSwitch() {
        }
    }

    public static class CoinDesc implements Serializable {
        private static final long serialVersionUID = 349405307879799375L;
        public String not_login_text;
        public String read_article_complete;
        public String read_article_ing;
        public String read_article_start;
        public String xsp_complete;
        public String xsp_ing;
    }

    /**
     * Example: has_treasure 1 with a treasure_box that lacks a url falls through to the search
     * icon, if that icon has both img and url. When neither check passes, the result is null.
     */
    public IconData getShowData() {
        if (showTreasureIcon()) {
            return this.treasure_box;
        }
        if (showNormalIcon()) {
            return this.search;
        }
        return null;
    }

    public boolean showTreasureIcon() {
        IconData iconData;
        return this.has_treasure > 0 && (iconData = this.treasure_box) != null && !StringUtils.isEmpty(iconData.img) && !StringUtils.isEmpty(this.treasure_box.url);
    }

    public boolean showNormalIcon() {
        IconData iconData = this.search;
        return (iconData == null || StringUtils.isEmpty(iconData.img) || StringUtils.isEmpty(this.search.url)) ? false : true;
    }
}
