/*
 * Decides which bottom tab the home screen opens on, and when to show a popup promoting that
 * choice, keeping its counters, flags and dates in shared preferences. applyTabInfos copies server
 * tab config onto the visible tab entries and clears the saved promote tab once it no longer
 * matches. getDefaultTab then picks a saved promote tab that still matches the active promote,
 * else the first tab marked selected, else "kuaibao", and records which branch won in
 * defaultTabSource for pickTabText. checkLocalPopup shows a popup only after a daily streak of
 * visits and below a cancellation limit. checkCloudPopup shows one remote-text popup once, and
 * both checks read the default tab through isKuaibaoTab.
 */
package com.tencent.reading.yuedu;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.lib.skin.util.Singleton;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.module.home.main.Navigate.TabInfo;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class TabPromoteManager {

    /**
     * Holds the saved promote tab id; applyTabInfos writes null here when it differs from the last
     * promoted tab in the config.
     */
    private static String KEY_TAB_PROMOTE_WHICH = "TAB_PROMOTE_WHICH";

    /**
     * Set only through saveTabPromoteWhich(..., true) and never cleared in this class; while true,
     * both popups are suppressed, and getDefaultTab returns "kuaibao" whenever no tab is saved.
     */
    private static String KEY_TAB_PROMOTE_SETTINGS = "TAB_PROMOTE_SETTINGS";

    /**
     * Incremented on each cancel and compared against the promote's upper limit.
     */
    private static String KEY_POP_CANCELLATIONS = "POP_CANCELLATIONS";

    /**
     * Incremented on confirm and reset to zero by each cancel.
     */
    private static String KEY_POP_CONFIRMATIONS = "POP_CONFIRMATIONS";

    /**
     * Dates formatted yyyy-MM-dd, joined with a trailing comma; rewritten on days the local check
     * runs without showing the popup, and emptied on cancel.
     */
    private static String KEY_ENTER_RECORD = "ENTER_RECORD";

    /**
     * Once true, checkCloudPopup never shows again for this preferences store.
     */
    private static String KEY_CLOUD_POPUP_BEFORE = "CLOUD_POPUP_BEFORE";

    // Promote tab and date of the last local popup check, so it runs once a day per tab
    private static String lastPopupCheckKey;
    /**
     * Event name reportTabAction uses when the caller passes an empty name.
     */
    public static String DEFAULT_REPORT_NAME = "dashi_default_tab_popup";

    /**
     * Lazily created single instance; defaultTabSource lives on it, so getDefaultTab,
     * updateDefaultTabSource and pickTabText share that state.
     */
    private static final Singleton<TabPromoteManager> SINGLETON = new Singleton<TabPromoteManager>() {
        @Override
        protected TabPromoteManager create() {
            return new TabPromoteManager();
        }
    };

    // Where the default tab came from: 0 fallback, 1 tab config, 2 promote, 3 overridden
    private int defaultTabSource;

    public static TabPromoteManager getInstance() {
        return SINGLETON.get();
    }

    /**
     * Every path through this method assigns defaultTabSource, so each call overwrites the value
     * left by updateDefaultTabSource.
     */
    public String getDefaultTab() {
        TabInfo.TabPromote activeTabPromote;
        String tabPromoteWhich = getSavedPromoteTab();
        if (TextUtils.isEmpty(tabPromoteWhich)) {
            // With nothing saved, the settings flag alone forces the promote result.
            if (isPromoteSetBySettings()) {
                this.defaultTabSource = 2;
                tabPromoteWhich = "kuaibao";
            } else {
                tabPromoteWhich = null;
            }
        } else if (TextUtils.isEmpty(tabPromoteWhich) || (activeTabPromote = getActiveTabPromote()) == null || !tabPromoteWhich.equals(activeTabPromote.tab)) {
            tabPromoteWhich = null;
        } else {
            this.defaultTabSource = 2;
        }
        if (TextUtils.isEmpty(tabPromoteWhich)) {
            // Fall back to the first tab marked as selected by default
            Iterator<TabDisplayInfo> it = new ArrayList(NavigateManager.getInstance().getVisibleTabs()).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TabDisplayInfo next = it.next();
                // Only the first tab with tabSelected is used; later selected tabs are ignored.
                if (next.tabSelected) {
                    tabPromoteWhich = next.getTabId();
                    this.defaultTabSource = 1;
                    break;
                }
            }
        }
        // Last resort when neither the promote nor any selected tab gives an id.
        if (TextUtils.isEmpty(tabPromoteWhich)) {
            this.defaultTabSource = 0;
            tabPromoteWhich = "kuaibao";
        }
        return tabPromoteWhich;
    }

    /**
     * markSettings false leaves an existing settings flag untouched rather than clearing it.
     */
    public static void saveTabPromoteWhich(String tab, boolean markSettings) {
        SharedPreferences.Editor edit = SharedPrefsHelper.getPrefs().edit();
        edit.putString(KEY_TAB_PROMOTE_WHICH, tab);
        if (markSettings) {
            edit.putBoolean(KEY_TAB_PROMOTE_SETTINGS, true);
        }
        edit.apply();
    }

    private static String getSavedPromoteTab() {
        return SharedPrefsHelper.getPrefs().getString(KEY_TAB_PROMOTE_WHICH, null);
    }

    public static boolean isPromoteSetBySettings() {
        return SharedPrefsHelper.getPrefs().getBoolean(KEY_TAB_PROMOTE_SETTINGS, false);
    }

    /**
     * Calls getDefaultTab, so it also rewrites defaultTabSource as a side effect.
     */
    public static boolean isKuaibaoTab() {
        return "kuaibao".equals(getInstance().getDefaultTab());
    }

    // Returns the first non-fake promote, or the last fake one if there is none
    public static TabInfo.TabPromote getActiveTabPromote() {
        // Example: promotes on tabs in order [fake A, real B, fake C] give B; [fake A, fake C]
        // gives C; no promotes gives null.
        Iterator<TabDisplayInfo> it = new ArrayList(NavigateManager.getInstance().getVisibleTabs()).iterator();
        TabInfo.TabPromote tabPromote = null;
        while (it.hasNext()) {
            TabDisplayInfo next = it.next();
            if (next.tabPromote == null) {
                continue;
            }
            tabPromote = next.tabPromote;
            if (!tabPromote.fake) {
                break;
            }
        }
        return tabPromote;
    }

    /**
     * With no config, a "yuedu" display entry gets a fake promote targeting itself, so
     * getActiveTabPromote still finds one, and the saved tab is left alone. Otherwise each config
     * entry whose type matches a display entry overwrites that entry's promote, selected flag and
     * tabUrl; entries with no match are skipped.
     */
    public static void applyTabInfos(List<TabInfo> list, Map<String, TabDisplayInfo> map) {
        if (list == null || list.size() <= 0) {
            TabDisplayInfo tabDisplayInfo = map.get("yuedu");
            if (tabDisplayInfo != null) {
                tabDisplayInfo.tabPromote = new TabInfo.TabPromote();
                tabDisplayInfo.tabPromote.fake = true;
                tabDisplayInfo.tabPromote.tab = "yuedu";
                return;
            }
            return;
        }
        TabDisplayInfo lastPromoted = null;
        for (TabInfo tabInfo : list) {
            TabDisplayInfo tabDisplayInfo = map.get(tabInfo.getType());
            if (tabDisplayInfo != null) {
                tabDisplayInfo.tabPromote = tabInfo.getTabPromote();
                tabDisplayInfo.tabSelected = tabInfo.defaultSelected;
                tabDisplayInfo.tabUrl = tabInfo.defaultTabPopupText;
                if (tabDisplayInfo.tabPromote != null) {
                    tabDisplayInfo.tabPromote.tab = tabDisplayInfo.getTabId();
                } else {
                    // A tab without a promote keeps the previous value, so lastPromoted ends as
                    // the last tab in list order that has one; for [A with promote, B without], it
                    // is A.
                    tabDisplayInfo = lastPromoted;
                }
                lastPromoted = tabDisplayInfo;
            }
        }
        // The saved tab survives only if it names that tab; the settings flag is not touched here.
        if (lastPromoted == null || !lastPromoted.getTabId().equals(getSavedPromoteTab())) {
            saveTabPromoteWhich((String) null, false);
        }
    }

    // True if every one of the previous days within the window has an enter record
    private static boolean hasEnteredOnPreviousDays(int days, Map<String, String> record, SimpleDateFormat simpleDateFormat) {
        // Example days = 3: it checks yesterday and the day before, never today. days of 1 or less
        // returns true without any check.
        for (int day = 1; day < days; day++) {
            if (!record.containsKey(simpleDateFormat.format(new Date(System.currentTimeMillis() - (day * 86400000L))))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A limit of 0 or less is already reached, so the local popup never shows.
     */
    private static boolean reachedCancelLimit(int limit) {
        return SharedPrefsHelper.getPrefs().getInt(KEY_POP_CANCELLATIONS, 0) >= limit;
    }

    /**
     * A cancel also empties the enter record, so the visit streak must build up again from
     * nothing.
     */
    public static void recordPopupCancelled() {
        SharedPreferences prefs = SharedPrefsHelper.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_POP_CANCELLATIONS, prefs.getInt(KEY_POP_CANCELLATIONS, 0) + 1);
        edit.apply();
        setPopupConfirmations(0);
        saveEnterRecord((Map<String, String>) null);
    }

    public static int getPopCancellations() {
        return SharedPrefsHelper.getPrefs().getInt(KEY_POP_CANCELLATIONS, 0);
    }

    public static void recordPopupConfirmed() {
        SharedPreferences prefs = SharedPrefsHelper.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_POP_CONFIRMATIONS, prefs.getInt(KEY_POP_CONFIRMATIONS, 0) + 1);
        edit.apply();
    }

    private static void setPopupConfirmations(int count) {
        SharedPreferences.Editor edit = SharedPrefsHelper.getPrefs().edit();
        edit.putInt(KEY_POP_CONFIRMATIONS, count);
        edit.apply();
    }

    public static int getPopConfirmations() {
        return SharedPrefsHelper.getPrefs().getInt(KEY_POP_CONFIRMATIONS, 0);
    }

    /**
     * Only keys are stored, in the map's iteration order; a null map writes an empty string.
     */
    private static void saveEnterRecord(Map<String, String> record) {
        StringBuilder sb = new StringBuilder();
        if (record != null) {
            for (Map.Entry<String, String> entry : record.entrySet()) {
                sb.append(entry.getKey()).append(",");
            }
        }
        SharedPreferences.Editor edit = SharedPrefsHelper.getPrefs().edit();
        edit.putString(KEY_ENTER_RECORD, sb.toString());
        edit.apply();
    }

    // Loads the stored enter dates, keeping at most maxDays of the newest entries
    private static Map<String, String> loadEnterRecord(final int maxDays) {
        // After each put, the oldest inserted date is dropped once the size exceeds maxDays.
        // Stored d1,d2,d3,d4 with maxDays 3 leaves d2,d3,d4, and maxDays 0 leaves the map empty.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>() {
            private static final long serialVersionUID = 7827609928930656179L;

            @Override
            protected boolean removeEldestEntry(Map.Entry entry) {
                return size() > maxDays;
            }
        };
        String string = SharedPrefsHelper.getPrefs().getString(KEY_ENTER_RECORD, null);
        if (!TextUtils.isEmpty(string)) {
            for (String date : string.split(",")) {
                if (!TextUtils.isEmpty(date)) {
                    linkedHashMap.put(date, null);
                }
            }
        }
        return linkedHashMap;
    }

    public static void checkLocalPopup(HomeMainHost homeMainHost, String tab) {
        TabInfo.TabPromote activeTabPromote = getActiveTabPromote();
        // Runs only when the tab being entered is the one the active promote targets.
        if (homeMainHost == null || activeTabPromote == null || !activeTabPromote.tab.equals(tab)) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = simpleDateFormat.format(new Date());
        String checkKey = activeTabPromote.tab + "_" + today;
        // The key lives only in memory, so after a process restart the check can run again on the
        // same day.
        if (lastPopupCheckKey == null || !lastPopupCheckKey.equals(checkKey)) {
            lastPopupCheckKey = checkKey;
            int daysToShowTip = activeTabPromote.getDaysToShowTip();
            Map<String, String> enterRecord = loadEnterRecord(daysToShowTip);
            // Example daysToShowTip 3: if yesterday and the day before are both recorded, the
            // default tab is "kuaibao", the settings flag is unset and cancels are below the
            // limit, the popup shows.
            if (!isPromoteSetBySettings() && isKuaibaoTab() && hasEnteredOnPreviousDays(daysToShowTip, enterRecord, simpleDateFormat) && !reachedCancelLimit(activeTabPromote.getUpperLimit())) {
                homeMainHost.showPromote(activeTabPromote, "local");
            } else {
                // Today is recorded only when no popup is shown, which extends the streak toward
                // the next check.
                enterRecord.put(today, null);
                saveEnterRecord(enterRecord);
            }
        }
    }

    /**
     * Source 3 makes pickTabText return the plain text until the next getDefaultTab call resets
     * the source.
     */
    public void updateDefaultTabSource(boolean keep) {
        if (keep) {
            return;
        }
        this.defaultTabSource = 3;
    }

    public String pickTabText(String text, String configText) {
        // Uses configText only when it is non-empty and the default came from the fallback or the
        // tab config (0 or 1).
        return !TextUtils.isEmpty(configText) && this.defaultTabSource <= 1 ? configText : text;
    }

    public void checkCloudPopup(HomeMainHost homeMainHost) {
        String str;
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A missing bottom tab config or an empty description ends the check before anything else
        // is read.
        if (remoteConfig.getBottomTab() == null) {
            str = null;
        } else {
            str = remoteConfig.getBottomTab().defaultTabDesc;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        TabInfo.TabPromote activeTabPromote = getActiveTabPromote();
        if (activeTabPromote == null || isPromoteSetBySettings() || !isKuaibaoTab() || hasShownCloudPopup()) {
            return;
        }
        // Writes the text onto the promote object held by the tab entry, so later readers of that
        // promote see it too.
        activeTabPromote.defaultTabPopupText = str;
        homeMainHost.showPromote(activeTabPromote, "cloud");
        // Marked only after showPromote returns, which limits the cloud popup to a single showing.
        markCloudPopupShown();
    }

    private boolean hasShownCloudPopup() {
        return SharedPrefsHelper.getPrefs().getBoolean(KEY_CLOUD_POPUP_BEFORE, false);
    }

    private void markCloudPopupShown() {
        SharedPreferences.Editor edit = SharedPrefsHelper.getPrefs().edit();
        edit.putBoolean(KEY_CLOUD_POPUP_BEFORE, true);
        edit.apply();
    }

    public static void reportTabAction(String name, String action, String from) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("action", action);
        if (!TextUtils.isEmpty(from)) {
            properties.put("from", from);
        }
        // Props always carry action; from is added only when non-empty.
        BossReporter.trackEventWithProps(Application.getInstance(), TextUtils.isEmpty(name) ? DEFAULT_REPORT_NAME : name, properties);
    }
}
