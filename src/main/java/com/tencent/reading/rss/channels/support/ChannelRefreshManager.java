/*
 * Holds the refresh state of the channel list in a single lazily created instance and reads
 * refresh, preload, cache and double-click settings from remote config. Callers set pending flags
 * for hot start and for channel or tab change, and consumeRefreshReason reads and clears them one
 * at a time. shouldRefresh compares the time since the stored last refresh for a channel and
 * reason with the interval from getRefreshAutoTime. In that lookup a non-empty per-channel value
 * takes precedence over the global one. onChannelStart swaps the stored start time and marks a
 * cold start.
 */
package com.tencent.reading.rss.channels.support;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.ChannelRefreshConfig;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelRefreshManager {
    public boolean forceRefresh = false;
    public boolean hasRefreshed = false;
    public boolean needsFullRefresh = false;
    public boolean needRefreshOnBack = false;
    private boolean tabChangePending = false;
    public boolean refreshing = false;
    public boolean coldStart = false;
    private boolean channelChangePending = false;
    private boolean hotStartPending = false;
    public boolean firstCallPending = false;
    public long lastRefreshTime;
    /**
     * onChannelStart assigns this the previously stored start time; getCacheExpireHours neither
     * reads nor writes it.
     */
    public long cacheExpireHours;

    /**
     * The previous start time is read before the new one is saved. After this call the field holds
     * the prior value and the preferences hold the current time, which also goes into
     * lastRefreshTime. The method also clears refreshing and needsFullRefresh, sets coldStart, and
     * then notifies CacheManager.
     */
    public void onChannelStart() {
        this.refreshing = false;
        this.needsFullRefresh = false;
        this.coldStart = true;
        this.cacheExpireHours = SharedPrefsHelper.getLastStartTime();
        this.lastRefreshTime = System.currentTimeMillis();
        SharedPrefsHelper.setLastStartTime(this.lastRefreshTime);
        com.tencent.reading.cache.CacheManager.getInstance().onAppStart();
    }

    public boolean isColdStart() {
        return this.coldStart;
    }

    public void clearColdStart() {
        this.coldStart = false;
    }

    public void markTabChangePending() {
        this.tabChangePending = true;
    }

    public boolean isTabChangePending() {
        return this.tabChangePending;
    }

    public void clearTabChangePending() {
        this.tabChangePending = false;
    }

    public boolean isHotStartPending() {
        return this.hotStartPending;
    }

    public void clearHotStartPending() {
        this.hotStartPending = false;
    }

    public void markHotStartPending() {
        this.hotStartPending = true;
    }

    public void markChannelChangePending() {
        this.channelChangePending = true;
    }

    public boolean isChannelChangePending() {
        return this.channelChangePending;
    }

    public void clearChannelChangePending() {
        this.channelChangePending = false;
    }

    /**
     * The remote value is treated as seconds and divided by 3600 with integer division. "7200"
     * gives 2, while "1800" gives 0 and so falls back to 24. Empty, non-numeric or negative values
     * also give 24.
     */
    public static int getCacheExpireHours() {
        String channelListItemCacheExpireTime = RemoteConfigHelper.getInstance().getRemoteConfig().getChannelListItemCacheExpireTime();
        if (!TextUtils.isEmpty(channelListItemCacheExpireTime)) {
            try {
                int hours = Integer.valueOf(channelListItemCacheExpireTime).intValue() / 3600;
                if (hours > 0) {
                    return hours;
                }
                return 24;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 24;
            }
        }
        return 24;
    }

    /**
     * Preload is forbidden by the global flag 1 or by a per-channel "1". A null config, or no
     * per-channel map, means not forbidden.
     */
    public static boolean isPreloadForbidden(String chlid) {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config == null) {
            return false;
        }
        Map<String, String> perChannel = config.getForbidChannelPreloadConfig();
        return config.getForbidChannelPreload() == 1 || (perChannel != null && "1".equals(perChannel.get(chlid)));
    }

    /**
     * A null config gives "". Without a non-null per-channel entry, the global sub refresh time is
     * returned as is. With one, the reason selects a per-channel/global pair and the per-channel
     * value wins when non-empty. An empty or unrecognised reason uses the general pair.
     */
    public static String getRefreshAutoTime(String chlid, String refreshReason) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            return "";
        }
        HashMap<String, ChannelRefreshConfig> channelRefreshConfig = remoteConfig.getChannelRefreshConfig();
        if (channelRefreshConfig != null && channelRefreshConfig.containsKey(chlid) && channelRefreshConfig.get(chlid) != null) {
            ChannelRefreshConfig config = channelRefreshConfig.get(chlid);
            if (TextUtils.isEmpty(refreshReason)) {
                return firstNonEmpty(config.subRefreshAutoTime, remoteConfig.getSubRefreshAutoTime());
            }
            if (refreshReason.equals("channel_or_tab_change")) {
                return firstNonEmpty(config.subChannelOrTabChangeRefreshAutoTime, remoteConfig.getSubChannelOrTabChangeRefreshAutoTime());
            }
            if (refreshReason.equals("cold_start")) {
                return firstNonEmpty(config.subColdStartRefreshAutoTime, remoteConfig.getSubColdStartRefreshAutoTime());
            }
            if (refreshReason.equals("hot_start")) {
                return firstNonEmpty(config.subHotStartRefreshAutoTime, remoteConfig.getSubHotStartRefreshAutoTime());
            }
            if (refreshReason.equals("scene_all")) {
                // The hot-start, cold-start and channel-or-tab-change values are passed to
                // pickNumeric.
                return StringUtils.pickNumeric(firstNonEmpty(config.subHotStartRefreshAutoTime, remoteConfig.getSubHotStartRefreshAutoTime()), firstNonEmpty(config.subColdStartRefreshAutoTime, remoteConfig.getSubColdStartRefreshAutoTime()), firstNonEmpty(config.subChannelOrTabChangeRefreshAutoTime, remoteConfig.getSubChannelOrTabChangeRefreshAutoTime()));
            }
            return firstNonEmpty(config.subRefreshAutoTime, remoteConfig.getSubRefreshAutoTime());
        }
        return remoteConfig.getSubRefreshAutoTime();
    }

    /**
     * The interval is always looked up with "scene_all", whatever the reason; refreshReason
     * selects only the stored timestamp. The interval is compared directly with a millisecond
     * difference. For example, a refresh 10000 ms ago with value "5000" gives true. An empty or
     * non-numeric value gives false.
     */
    public boolean shouldRefresh(String chlid, String refreshReason) {
        long elapsed = System.currentTimeMillis() - ChannelRefreshPrefs.getLastRefreshTime(chlid, refreshReason);
        String refreshAutoTime = getRefreshAutoTime(chlid, "scene_all");
        if (TextUtils.isEmpty(refreshAutoTime)) {
            return false;
        }
        try {
            return elapsed > Long.valueOf(refreshAutoTime).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    /**
     * A null config gives 0. A missing per-channel entry or an empty per-channel value falls back
     * to the global number. An unparsable per-channel value gives 0 rather than the global number.
     */
    public static int getBottomPreloadNum(String chlid) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            return 0;
        }
        HashMap<String, ChannelRefreshConfig> channelRefreshConfig = remoteConfig.getChannelRefreshConfig();
        if (channelRefreshConfig == null || !channelRefreshConfig.containsKey(chlid) || channelRefreshConfig.get(chlid) == null) {
            return remoteConfig.getChannelListBottomPreloadNum();
        }
        String bottomPreLoadNum = channelRefreshConfig.get(chlid).bottomPreLoadNum;
        if (TextUtils.isEmpty(bottomPreLoadNum)) {
            return remoteConfig.getChannelListBottomPreloadNum();
        }
        try {
            return Integer.valueOf(bottomPreLoadNum).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hot start takes precedence. When both flags are pending, only the hot-start flag is cleared,
     * so the next call returns "channel_or_tab_change". The result is empty when neither is
     * pending. Cold start and tab change are not considered here.
     */
    public String consumeRefreshReason() {
        if (getInstance().isHotStartPending()) {
            getInstance().clearHotStartPending();
            return "hot_start";
        }
        if (getInstance().isChannelChangePending()) {
            getInstance().clearChannelChangePending();
            return "channel_or_tab_change";
        }
        return "";
    }

    /**
     * Returns true only on the first call since resetFirstCall, and only if the app is back from
     * the background. The flag is set either way, so later calls return false until the next
     * reset. For example, after a return from background the first call gives true and the second
     * gives false.
     */
    public boolean consumeFirstCall() {
        boolean firstCall = !this.firstCallPending && AppBackUtils.isBackFromBackground();
        this.firstCallPending = true;
        return firstCall;
    }

    public void resetFirstCall() {
        this.firstCallPending = false;
    }

    /**
     * The configured period is in seconds and is multiplied by 1000 to get milliseconds. Quitting
     * is allowed once at least that long has passed since the stored click time; with a period of
     * 2 and a click 1500 ms ago, the result is false.
     */
    public boolean isDoubleClickQuitAllowed() {
        long lastClickTime = SharedPrefsHelper.getLastDoubleClickTime();
        return System.currentTimeMillis() - lastClickTime >= ((long) (RemoteConfigHelper.getInstance().getRemoteConfig().getDoubleClickQuitPeriod() * 1000));
    }

    public void clearDoubleClickTime() {
        SharedPrefsHelper.clearLastDoubleClickTime();
    }

    private ChannelRefreshManager() {
    }

    /**
     * Holder is initialised on the first getInstance call, and JVM class initialisation makes sure
     * INSTANCE is created only once, even across threads.
     */
    public static ChannelRefreshManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ChannelRefreshManager INSTANCE = new ChannelRefreshManager();
    }
}
