/*
 * Serializable settings holder for one navigation tab: names, icon paths with their md5 values
 * (normal, selected, not-logged-in and B variants), colors, Lottie animation paths, nested H5
 * entries and an optional promote dialog. The has-Lottie checks report whether a path and its md5
 * are both present, and generateLottie parses a file at a given path into one of four transient
 * LottieComposition slots. Java serialization does not write transient slots, so a deserialized
 * instance has all four null until generateLottie runs again. getTabPromote decides which promote
 * object applies, if any, and checks disableTabPromote first.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.tencent.reading.system.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TabInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable for as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 8712239027975219739L;
    private String icon_B;
    private String icon_B_md5;
    private String icon_B_selected;
    private String icon_B_selected_md5;
    public String lot_animation;
    public String lot_animation_md5;
    public String lot_notlogin;
    public String lot_notlogin_md5;
    public String lot_refresh;
    public String lot_refresh_md5;
    public String lot_refresh_normal;
    public String lot_refresh_normal_md5;
    /**
     * These are filled only by generateLottie, one per LOTTIE_TYPE constant, and being transient
     * they are null after deserialization.
     */
    public transient LottieComposition mLottieJson;
    public transient LottieComposition mLottieNoLoginJson;
    public transient LottieComposition mLottieRefreshJson;
    public transient LottieComposition mLottieRefreshNormalJson;
    private TabPromote tabPromote;
    private String type;
    private String name;
    private String icon;
    private String icon_selected;
    private String icon_md5;
    private String icon_selected_md5;

    /**
     * One H5 entry of h5TabConfigs; because equality covers all five fields, List.equals can
     * compare two config lists element by element.
     */
    public static class H5Config implements Serializable {
        private static final long serialVersionUID = 3217674138224854234L;
        public String id;
        public String md5;
        public String name;
        public int showTopNav;
        public String url;

        public boolean isValid(boolean needName) {
            return (!TextUtils.isEmpty(this.id)) && (!TextUtils.isEmpty(this.url)) && (needName || !TextUtils.isEmpty(this.name));
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof H5Config)) {
                return false;
            }
            H5Config c = (H5Config) obj;
            // Compares all five fields, and Objects.equals treats two null strings as equal, so
            // partly filled configs still compare without a NullPointerException.
            return (this.showTopNav == c.showTopNav && Objects.equals(this.id, c.id) && Objects.equals(this.name, c.name) && Objects.equals(this.url, c.url) && Objects.equals(this.md5, c.md5));
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal configs always produce
            // equal hash codes.
            return Objects.hash(this.id, this.name, this.url, this.md5, this.showTopNav);
        }
    }

    /**
     * Texts and limits for a promote dialog; each text getter falls back to a fixed built-in text
     * when the configured value is null or empty, so those getters never return null or an empty
     * string.
     */
    public static class TabPromote implements Serializable {
        public static final String TYPE = "default_tab_promote";
        private static final long serialVersionUID = 5481456017898487233L;
        /**
         * Set to true by TabInfo.getTabPromote when it builds a placeholder instead of returning a
         * configured promote.
         */
        public boolean fake;
        /**
         * Transient, so unlike the other fields of this class it is lost through Java
         * serialization.
         */
        public transient String defaultTabPopupText;
        public String tab;
        private String title;
        private String message;
        private String positive;
        private String negative;
        private int daysToShowTip;
        private int upperLimit;
        private String switchTitle;
        private String selectedDesc;
        private String unSelectedDesc;

        public String getTitle() {
            // TextUtils.isEmpty is true for both null and "", so an absent title and an empty
            // title both give the default.
            if (TextUtils.isEmpty(this.title)) {
                return "提示";
            }
            return this.title;
        }

        public String getMessage() {
            if (TextUtils.isEmpty(this.message)) {
                return "关闭时，打开快报不再先看“大事”";
            }
            return this.message;
        }

        public String getNegative() {
            if (TextUtils.isEmpty(this.negative)) {
                return "取消";
            }
            return this.negative;
        }

        public String getPositive() {
            if (TextUtils.isEmpty(this.positive)) {
                return "确定";
            }
            return this.positive;
        }

        public int getDaysToShowTip() {
            // Zero and negative values, including the 0 of an unset int field, fall back to 3: 0
            // gives 3, -2 gives 3, 5 gives 5.
            if (this.daysToShowTip <= 0) {
                return 3;
            }
            return this.daysToShowTip;
        }

        public int getUpperLimit() {
            // Same rule as getDaysToShowTip: any value of 0 or below yields 3.
            if (this.upperLimit <= 0) {
                return 3;
            }
            return this.upperLimit;
        }

        /**
         * Setters store the raw value and the getters apply defaults only when read, so setting
         * null or "" later brings the default back.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNegative(String negative) {
            this.negative = negative;
        }

        public void setPositive(String positive) {
            this.positive = positive;
        }

        public void setDaysToShowTip(int daysToShowTip) {
            this.daysToShowTip = daysToShowTip;
        }

        public void setUpperLimit(int upperLimit) {
            this.upperLimit = upperLimit;
        }

        public String getSwitchTitle() {
            if (TextUtils.isEmpty(this.switchTitle)) {
                return "先看“大事”设置";
            }
            return this.switchTitle;
        }

        public void setSwitchTitle(String switchTitle) {
            this.switchTitle = switchTitle;
        }

        public String getSelectedDesc() {
            if (TextUtils.isEmpty(this.selectedDesc)) {
                return "关闭时，打开快报不再先看“大事”";
            }
            return this.selectedDesc;
        }

        public void setSelectedDesc(String selectedDesc) {
            this.selectedDesc = selectedDesc;
        }

        public String getUnSelectedDesc() {
            if (TextUtils.isEmpty(this.unSelectedDesc)) {
                return "开启时，打开快报先看“大事”";
            }
            return this.unSelectedDesc;
        }

        public void setUnSelectedDesc(String unSelectedDesc) {
            this.unSelectedDesc = unSelectedDesc;
        }

        public boolean isValid() {
            return false;
        }
    }

    public int overlap;
    private String icon_selected_md5_notLogin;
    private String name_notLogin;
    private String icon_notLogin;
    private String icon_md5_notLogin;
    private String icon_selected_notLogin;
    public String normal_color;
    public String selected_color;
    public List<H5Config> h5TabConfigs;
    /**
     * When true, getTabPromote returns null even if a promote object was set.
     */
    public boolean disableTabPromote;
    public boolean defaultSelected;
    public String defaultTabPopupText;

    /**
     * Slot selectors for generateLottie: 0 fills mLottieJson, 1 fills mLottieNoLoginJson, 2 fills
     * mLottieRefreshJson and 3 fills mLottieRefreshNormalJson.
     */
    public static final int LOTTIE_TYPE_NORMAL = 0;
    public static final int LOTTIE_TYPE_NOT_LOGIN = 1;
    public static final int LOTTIE_TYPE_REFRESH = 2;
    public static final int LOTTIE_TYPE_REFRESH_NORMAL = 3;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_md5() {
        return this.icon_md5;
    }

    public void setIcon_md5(String icon_md5) {
        this.icon_md5 = icon_md5;
    }

    public String getIcon_selected() {
        return this.icon_selected;
    }

    public void setIcon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    public String getIcon_selected_md5() {
        return this.icon_selected_md5;
    }

    public void setIcon_selected_md5(String icon_selected_md5) {
        this.icon_selected_md5 = icon_selected_md5;
    }

    public String getName_notLogin() {
        return this.name_notLogin;
    }

    public void setName_notLogin(String name_notLogin) {
        this.name_notLogin = name_notLogin;
    }

    public String getIcon_notLogin() {
        return this.icon_notLogin;
    }

    public void setIcon_notLogin(String icon_notLogin) {
        this.icon_notLogin = icon_notLogin;
    }

    public String getIcon_md5_notLogin() {
        return this.icon_md5_notLogin;
    }

    public void setIcon_md5_notLogin(String icon_md5_notLogin) {
        this.icon_md5_notLogin = icon_md5_notLogin;
    }

    public String getIcon_selected_notLogin() {
        return this.icon_selected_notLogin;
    }

    public void setIcon_selected_notLogin(String icon_selected_notLogin) {
        this.icon_selected_notLogin = icon_selected_notLogin;
    }

    public String getIcon_selected_md5_notLogin() {
        return this.icon_selected_md5_notLogin;
    }

    public void setIcon_selected_md5_notLogin(String icon_selected_md5_notLogin) {
        this.icon_selected_md5_notLogin = icon_selected_md5_notLogin;
    }

    public String getIcon_B() {
        return this.icon_B;
    }

    public void setIcon_B(String icon_B) {
        this.icon_B = icon_B;
    }

    public String getIcon_B_md5() {
        return this.icon_B_md5;
    }

    public void setIcon_B_md5(String icon_B_md5) {
        this.icon_B_md5 = icon_B_md5;
    }

    public String getIcon_B_selected() {
        return this.icon_B_selected;
    }

    public void setIcon_B_selected(String icon_B_selected) {
        this.icon_B_selected = icon_B_selected;
    }

    public String getIcon_B_selected_md5() {
        return this.icon_B_selected_md5;
    }

    public void setIcon_B_selected_md5(String icon_B_selected_md5) {
        this.icon_B_selected_md5 = icon_B_selected_md5;
    }

    @Override
    public String toString() {
        // The four composition entries print whether each slot is null, not its contents.
        return "TabInfo{type='" + this.type + '\'' + ", name='" + this.name + '\'' + ", icon='" + this.icon + '\'' + ", icon_md5='" + this.icon_md5 + '\'' + ", icon_selected='" + this.icon_selected + '\'' + ", icon_selected_md5='" + this.icon_selected_md5 + '\'' + ", name_notLogin='" + this.name_notLogin + '\'' + ", icon_notLogin='" + this.icon_notLogin + '\'' + ", icon_md5_notLogin='" + this.icon_md5_notLogin + '\'' + ", icon_selected_notLogin='" + this.icon_selected_notLogin + '\'' + ", icon_selected_md5_notLogin='" + this.icon_selected_md5_notLogin + '\'' + ", icon_B='" + this.icon_B + '\'' + ", icon_B_md5='" + this.icon_B_md5 + '\'' + ", icon_B_selected='" + this.icon_B_selected + '\'' + ", icon_B_selected_md5='" + this.icon_B_selected_md5 + '\'' + ", lot_animation='" + this.lot_animation + '\'' + ", lot_animation_md5='" + this.lot_animation_md5 + '\'' + ", lot_notlogin='" + this.lot_notlogin + '\'' + ", lot_notlogin_md5='" + this.lot_notlogin_md5 + '\'' + ", lot_refresh='" + this.lot_refresh + '\'' + ", lot_refresh_md5='" + this.lot_refresh_md5 + '\'' + ", normal_color='" + this.normal_color + '\'' + ", selected_color='" + this.selected_color + '\'' + ", disableTabPromote=" + this.disableTabPromote + ", tabPromote=" + this.tabPromote + ", defaultSelected=" + this.defaultSelected + ", defaultTabPopupText='" + this.defaultTabPopupText + '\'' + ", h5TabConfigs=" + this.h5TabConfigs + ", overlap=" + this.overlap + ", lot_refresh_normal='" + this.lot_refresh_normal + '\'' + ", lot_refresh_normal_md5='" + this.lot_refresh_normal_md5 + '\'' + ", mLottieJson=" + (this.mLottieJson == null) + ", mLottieNoLoginJson=" + (this.mLottieNoLoginJson == null) + ", mLottieRefreshJson=" + (this.mLottieRefreshJson == null) + ", mLottieRefreshNormalJson=" + (this.mLottieRefreshNormalJson == null) + '}';
    }

    public boolean hasLottie() {
        // Both the path and its md5 must be non-empty, so a path without an md5 reports false; the
        // other three has-methods apply the same rule to their own pair.
        return (!TextUtils.isEmpty(lot_animation)) && (!TextUtils.isEmpty(lot_animation_md5));
    }

    public boolean hasLottieNoLogin() {
        return (!TextUtils.isEmpty(lot_notlogin)) && (!TextUtils.isEmpty(lot_notlogin_md5));
    }

    public boolean hasLottieRefresh() {
        return (!TextUtils.isEmpty(lot_refresh)) && (!TextUtils.isEmpty(lot_refresh_md5));
    }

    public boolean hasLottieRefreshNormal() {
        return (!TextUtils.isEmpty(lot_refresh_normal)) && (!TextUtils.isEmpty(lot_refresh_normal_md5));
    }

    // Parses the Lottie file at the given path into the composition slot chosen by type; failures are only logged.
    public boolean generateLottie(String str, int type) {
        // Declared outside the try so the finally block can close the stream whatever fails after
        // it is opened.
        InputStream fileInputStream = null;
        // Stays false unless parsing yields a non-null composition; every exception path leaves it
        // false.
        boolean b = false;
        try {
            // str is read as a local file path; a missing file throws FileNotFoundException, which
            // the catch below turns into a false result.
            fileInputStream = new FileInputStream(new File(str));
            // Parses synchronously on the calling thread, so the caller pays for both the file
            // read and the JSON parse.
            LottieComposition composition = LottieComposition.Factory.fromInputStreamSync(fileInputStream, false);
            // The slot is assigned before the null check, so a null result still replaces an
            // earlier composition; any type other than 0, 1 or 2 goes to the refresh-normal slot,
            // e.g. type 7 fills mLottieRefreshNormalJson.
            if (type == LOTTIE_TYPE_NORMAL) {
                this.mLottieJson = composition;
            } else if (type == LOTTIE_TYPE_NOT_LOGIN) {
                this.mLottieNoLoginJson = composition;
            } else if (type == LOTTIE_TYPE_REFRESH) {
                this.mLottieRefreshJson = composition;
            } else {
                this.mLottieRefreshNormalJson = composition;
            }
            // Success means only that a composition came back, not that any particular slot was
            // chosen.
            if (composition != null) {
                b = true;
            }
        } catch (Throwable th) {
            // Catching Throwable also absorbs errors thrown during parsing; the slot then keeps
            // its previous value, because the assignment comes after the parse.
            th.printStackTrace();
        } finally {
            // A failure to close is only logged and does not change the returned result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    public void setTabPromote(TabPromote promote) {
        this.tabPromote = promote;
    }

    public TabPromote getTabPromote() {
        // The disable flag outranks everything, including a promote passed to setTabPromote.
        if (this.disableTabPromote) {
            return null;
        }
        // A configured promote is returned as the same instance, so callers share and can change
        // it.
        if (this.tabPromote != null) {
            return this.tabPromote;
        }
        // A placeholder is built only when nothing is configured and type equals the literal
        // "yuedu"; each call creates a new instance, so changes made to it are not kept between
        // calls, and its getters return the built-in defaults.
        if ("yuedu".equals(this.type)) {
            TabPromote promote = new TabPromote();
            promote.fake = true;
            return promote;
        }
        // Any other type that has no configured promote gets null.
        return null;
    }
}
