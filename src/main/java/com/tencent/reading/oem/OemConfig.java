/*
 * Holds process-wide OEM switches for the splash alert, quit tips, push, ads, update checks and
 * the app wall in one eagerly built singleton. initState gives nearly every field a fixed value;
 * only the alert flag is read from shared preferences. Only push and the update-check flag have
 * setters. Many checks are derived from the enabled flag, so changing that one default changes
 * isOem, isOemEnabled, isUpdateDisabled, isCheckUpdateAllowed and isAppWallHidden together.
 */
package com.tencent.reading.oem;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.res.R;

public class OemConfig {

    /**
     * Set by shouldShowAlert whenever it returns true, and never cleared in this class.
     */
    public boolean alertTriggered = false;
    /**
     * Built during class initialization, so the application from AppGlobals must already exist
     * before the first getInstance call: the constructor reads its resources and preferences.
     */
    private static OemConfig instance = new OemConfig();

    public String alertKey;
    private boolean welcomeShown;
    private boolean alertExists;
    private boolean enabled;
    private int delayDays;
    private boolean quitTipsEnabled;
    private boolean operateEnabled;
    private boolean tabVisible;
    private boolean dismissed;
    private boolean pushEnabled = true;
    private boolean adBlocked = false;
    private boolean alertForced;
    private boolean splashReady;
    private boolean quitTipsShown;
    private boolean oemAlertPending;
    private boolean oemCheckUpdate = true;

    private OemConfig() {
        initState();
    }

    public static OemConfig getInstance() {
        return instance;
    }

    private void initState() {
        Context ctx = AppGlobals.getApplication();
        tabVisible = false;
        enabled = true;
        quitTipsShown = false;
        delayDays = -1;
        oemAlertPending = false;
        splashReady = false;
        dismissed = true;
        quitTipsEnabled = false;
        alertForced = false;
        welcomeShown = false;
        operateEnabled = false;
        pushEnabled = true;
        adBlocked = false;
        // This resource string also serves as the preference key read below; the preference file
        // name comes from resources too and is opened with mode 0, private.
        alertKey = ctx.getResources().getString(R.string.key_alert_exists);
        SharedPreferences sp =
                ctx.getSharedPreferences(ctx.getResources().getString(R.string.sp_splash_alert), 0);
        alertExists = sp.getBoolean(alertKey, false);
    }

    /**
     * True only when the splash is ready, no alert is recorded, the version status is non-zero and
     * patching is off; every false path leaves alertTriggered untouched.
     */
    public boolean shouldShowAlert() {
        if (isSplashReady() && !isAlertExists()) {
            if (VersionPrefs.getVersionStatus() != 0
                    && !DeviceIdentity.isPatchEnabled()) {
                alertTriggered = true;
                return true;
            }
        }
        return false;
    }

    public boolean isAlertExists() {
        return alertExists;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDelayDays() {
        return delayDays;
    }

    public boolean isOemAlertPending() {
        return oemAlertPending;
    }

    public boolean isSplashReady() {
        return splashReady;
    }

    public boolean isQuitTipsEnabled() {
        return quitTipsEnabled;
    }

    public boolean isAlertForced() {
        return alertForced;
    }

    public boolean isWelcomeShown() {
        return welcomeShown;
    }

    public boolean isOperateEnabled() {
        return operateEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public String getChannelSuffix() {
        // Returns "2" only for channel id "16", and an empty suffix for any other id, including
        // null, because equals is called on the constant.
        if ("16".equals(DisplayUtils.getChannelId())) {
            return "2";
        } else {
            return "";
        }
    }

    public boolean isSpecialChannel() {
        // Comparing from the constant side makes a null channel id yield false.
        if ("72264".equals(DisplayUtils.getChannelId())) {
            return true;
        }
        return false;
    }

    public boolean isAdBlocked() {
        return adBlocked;
    }

    public boolean isTabVisible() {
        return tabVisible;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Same as isEnabled: this is an OEM build.
     */
    public boolean isOem() {
        return enabled;
    }

    public boolean isOemEnabled() {
        return enabled;
    }

    /**
     * OEM builds get updates through the maker's store, not from the app.
     */
    public boolean isCheckUpdateAllowed() {
        // Always the inverse of isUpdateDisabled, since both read the same flag.
        return !enabled;
    }

    public boolean isUpdateDisabled() {
        return enabled;
    }

    /**
     * This build is not the Google Play one.
     */
    public boolean isGooglePlay() {
        return false;
    }

    public boolean isOemCheckUpdate() {
        // Independent of enabled and isCheckUpdateAllowed; it starts true and changes only through
        // its setter.
        return oemCheckUpdate;
    }

    public void setOemCheckUpdate(boolean oemCheckUpdate) {
        this.oemCheckUpdate = oemCheckUpdate;
    }

    /**
     * The app wall is an operation; OEM builds show it only when operations are on.
     */
    public boolean isAppWallHidden() {
        // With the defaults, enabled true and operateEnabled false, this returns true.
        return enabled && !operateEnabled;
    }

    public boolean isAppWallDisabled() {
        return isAppWallHidden();
    }

    public boolean isOemPushDisabled() {
        return !pushEnabled;
    }
}
