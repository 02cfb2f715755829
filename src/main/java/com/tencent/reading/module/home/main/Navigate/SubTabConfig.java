/*
 * Holds the remote-configured reminder settings for the "kuaibao" and "video" bottom tabs, with
 * defaults set in each reminder's constructor. getSubTabConfig reads the bottom-tab section of the
 * remote config and fills any missing parts with those defaults, so callers never get null
 * reminders. getRefreshNum picks a number from a configured range, and getConfigDirection maps a
 * tab name to its reloadStyle.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.Config;

import java.io.Serializable;
import java.util.Map;

public class SubTabConfig implements Config, Serializable {
    public KuaibaoTabReminder kuaibao = new KuaibaoTabReminder();
    public VideoTabReminder video = new VideoTabReminder();

    private static final long serialVersionUID = 8087259401605407703L;

    public static SubTabConfig getSubTabConfig() {
        // A missing bottom-tab section, missing sub-config or missing reminder each falls back to
        // a freshly constructed default.
        TabRemoteVer tabRemoteVer = RemoteConfigHelper.getInstance().getRemoteConfig().getBottomTab();
        SubTabConfig config = tabRemoteVer == null ? null : tabRemoteVer.subTabConfig;
        if (config == null) {
            config = new SubTabConfig();
        }
        if (config.kuaibao == null) {
            config.kuaibao = new KuaibaoTabReminder();
        }
        if (config.video == null) {
            config.video = new VideoTabReminder();
        }
        return config;
    }


    public static class TabReminder implements Serializable {

        public Map<String, Integer> awardCount;
        public int refreshCount;
        public String refreshNumRange;
        public int refreshStyle;
        public int reloadStyle;

        private static final long serialVersionUID = 7336196308428796087L;

        /**
         * 根据配置从refreshNumRange配置中获取一项
         */
        public String getRefreshNum() {
            // Only the first and last comma-separated entries count; the result is uniform between
            // them, inclusive. For example, "10,15" gives 10 to 15, and "15" always gives 15. Any
            // parse error yields "10".
            String result = null;
            try {
                if (refreshNumRange != null) {
                    String[] numArray = refreshNumRange.split(",");
                    if (numArray.length > 0) {
                        int rangeStart = Integer.parseInt(numArray[0].trim());
                        int rangeEnd = Integer.parseInt(numArray[numArray.length - 1].trim());
                        // Math.random() is below 1, so the product stays within 0 to rangeEnd
                        // minus rangeStart.
                        result = String.valueOf(rangeStart + (int) ((rangeEnd - rangeStart + 1) * Math.random()));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(result)) {
                result = "10";
            }

            return result;
        }
    }

    public static class KuaibaoTabReminder extends TabReminder implements Serializable {

        private static final long serialVersionUID = 8434243527718291464L;

        /**
         * 默认值
         */
        public KuaibaoTabReminder() {
            // Defaults used when the remote config lacks this reminder.
            refreshStyle = 1;
            refreshCount = 9999;
            refreshNumRange = "10,15";
            tlRefreshInterval = 60 * 10;
            jumpRefreshInterval = 60 * 9999;
        }

        public long tlRefreshInterval;

        public long jumpRefreshInterval;
    }

    public static class VideoTabReminder extends TabReminder implements Serializable {

        private static final long serialVersionUID = 8434243527718291464L;

        public VideoTabReminder() {
            refreshStyle = 0;
            refreshCount = 1;
            refreshNumRange = "15";
            refreshInterval = 60 * 3;
        }

        public long refreshInterval;
    }

    /**
     * Returns the matching reminder's reloadStyle, and 0 for any other tab name or null.
     */
    public int getConfigDirection(String tabName) {
        if ("kuaibao".equals(tabName)) {
            return kuaibao.reloadStyle;
        } else if ("video".equals(tabName)) {
            return video.reloadStyle;
        } else {
            return 0;
        }
    }
}
