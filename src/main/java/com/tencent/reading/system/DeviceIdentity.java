/*
 * Collects and caches facts about the build and the device: hard-coded version and flavor values,
 * phone identifiers (IMEI, IMSI, device id, SIM operator), the Android ID, a persistent unique id,
 * total RAM, a user-agent string and a stored GPU name. Each getter keeps its result in a static
 * field, so the first call does the lookup and later calls reuse it, and several also save the
 * value through SharedPrefsHelper. The IMEI, IMSI and device-id lookups first check
 * shouldSkipSubscriberLookup. getImsi fills the subscriberId and backupSubscriberId fields that
 * isImsiChanged compares, and getImei and getFixedImsi restart the push process when they store a
 * new identifier.
 */
package com.tencent.reading.system;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

public class DeviceIdentity {
    private static String androidId;
    /**
     * Second-card subscriber id from getSubscriberIdCompat: null before any lookup, "" once looked
     * up with nothing found; isImsiChanged compares it with subscriberId.
     */
    private static String backupSubscriberId = null;
    private static String deviceId = null;
    private static String fixedImsi = null;
    private static String gpuRenderer;
    private static String imei = null;
    private static String imsi = null;
    private static String simOperator = null;
    /**
     * Primary-card subscriber id as read by getImsi, kept even when empty; isImsiChanged turns
     * null into "".
     */
    private static String subscriberId = null;
    private static String uniqueId;
    private static String unusedCache;
    private static String cachedPrefValue = null;
    /**
     * Zero means not yet known, so getTotalMemory repeats the lookup while it stays zero.
     */
    private static long totalMemory = 0;
    private static String userAgent;
    private static int cacheVersion;

    public static String getVersionName() {
        return "6.1.30";
    }

    public static int getVersionCode() {
        return 6130;
    }

    /**
     * Checks patch, then rdm, then oem and returns the first that holds; isPatchEnabled and isRdm
     * both return false, so the result is "oem" when OemConfig says so and "" otherwise.
     */
    public static String getRomType() {
        if (isPatchEnabled()) {
            return "patch";
        }
        if (isRdm()) {
            return "rdm";
        }
        if (isOem()) {
            return "oem";
        }
        return "";
    }

    public static boolean isPatchEnabled() {
        return false;
    }

    public static boolean isSimulateEnabled() {
        return false;
    }

    public static boolean isFlagOff() {
        return false;
    }

    public static boolean isOem() {
        return OemConfig.getInstance().isOem();
    }

    public static boolean isRdm() {
        return false;
    }

    public static boolean isPlus() {
        // getPlusTag yields "standard_plus_", which contains "plus" but neither "pro" nor "focus",
        // so this is true while isPro and isFocus are false.
        String plusTag = getPlusTag();
        return plusTag.contains("plus");
    }

    public static boolean isPro() {
        String plusTag = getPlusTag();
        return plusTag.contains("pro");
    }

    public static boolean isFocus() {
        String plusTag = getPlusTag();
        return plusTag.contains("focus");
    }

    public static boolean isProOrFocus() {
        return isPro() || isFocus();
    }

    public static long getBuildTimestamp() {
        return 1575890139657L;
    }

    public static String getPlusTag() {
        return TextUtils.isEmpty("standard_Plus_") ? "" : "standard_Plus_".toLowerCase();
    }

    public static String getStandardTag() {
        return TextUtils.isEmpty("standard_") ? "" : "standard_".toLowerCase();
    }

    public static String getPackageName2() {
        return AppGlobals.getApplication().getPackageName();
    }

    public static String getAppPackageName() {
        return getPackageName2();
    }

    /**
     * The app's label as the system shows it; "" when it can't be read.
     */
    public static String getAppName() {
        try {
            Context context = AppGlobals.getApplication();
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Folder the app downloads files to.
     */
    public static String getDownloadDir() {
        return AppDirs.downloadDir;
    }

    private static boolean isInvalidImei(String imeiStr) {
        // Rejects null, empty and one fixed 15-digit value; any other string, of any length,
        // counts as valid.
        return imeiStr == null || imeiStr.equals("") || imeiStr.equals("000000000000000");
    }

    /**
     * Resolution order is stored value, then TelephonyManager device id, then Android ID, then a
     * time-plus-random string; a valid stored value is cached and returned without any lookup or
     * log.
     */
    public static String getImei() {
        if (imei == null) {
            String curIMEI = null;
            Context context = AppGlobals.getApplication();
            imei = SharedPrefsHelper.getImei();
            if (isInvalidImei(imei)) {
                // The stored value is already in imei here, so a non-null one stays cached even if
                // invalid and later calls return it without retrying the lookup.
                if (shouldSkipSubscriberLookup()) {
                    return imei;
                }
                TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService("phone");
                try {
                    imei = tm.getDeviceId();
                } catch (Exception e) {
                    InitErrorReporter.report(e);
                }
                if (isInvalidImei(imei)) {
                    String androidId2 = getAndroidId(context);
                    // The Android ID must also pass its own check (at least 15 characters and not
                    // the rejected fixed value) before it stands in for the IMEI.
                    if (!isInvalidAndroidId(androidId2)) {
                        imei = androidId2;
                        curIMEI = "androidID";
                    } else {
                        curIMEI = "normal";
                    }
                } else {
                    curIMEI = "normal";
                }
                // Last resort: current milliseconds followed by a number below 1000000, e.g.
                // 1234567890123 and 4567 give "12345678901234567"; it is saved below, so later
                // launches reuse it.
                if (isInvalidImei(imei)) {
                    Random r = new Random();
                    imei = System.currentTimeMillis() + "" + r.nextInt(1000000);
                    curIMEI = "random";
                }
                String lastIMEI = SharedPrefsHelper.getImei();
                // Only a value that differs from the stored one is saved, and then the push
                // process is restarted so it uses the new id, except in safe or privacy mode.
                if (!lastIMEI.equals(imei)) {
                    SharedPrefsHelper.saveImei(imei);
                    if (!AppUtils.isSafeMode() && !AppUtils.isPrivacyMode()) {
                        LogUploader.info("Push", "[System]IMEI发生变化，重启Push进程:" + imei);
                        PushSwitchHelper.restartPushProcess(Application.getInstance());
                    }
                }
                LogUploader.info("DeviceIdentitiesUtil", "[System]本机IMEI(" + curIMEI + ")号为:" + imei);
            }
        }
        return imei;
    }

    public static synchronized String getImeiOrSimulated() {
        String delegateImeiOrSimulated;
        synchronized (DeviceIdentity.class) {
            // While the debug helper simulates a new user its fake IMEI replaces the real one;
            // otherwise this defers to getImei.
            if (DebugHelperService.getInstance().getIsSimulateNewUser()) {
                delegateImeiOrSimulated = DebugHelperService.getInstance().getSimulateImei();
            } else {
                delegateImeiOrSimulated = getImei();
            }
        }
        return delegateImeiOrSimulated;
    }

    public static synchronized String getDeviceId2() {
        String str;
        synchronized (DeviceIdentity.class) {
            // A null from getDeviceId leaves deviceId null, so the next call queries again; an
            // exception caches "" and stops further queries.
            if (deviceId == null) {
                if (shouldSkipSubscriberLookup()) {
                    // Returns "" without caching it, so a later call can still query once the skip
                    // condition no longer holds.
                    return "";
                }
                try {
                    TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService("phone");
                    deviceId = tm.getDeviceId();
                } catch (Exception e) {
                    deviceId = "";
                }
            }
            str = deviceId;
        }
        return str;
    }

    /**
     * True only when both ids are non-empty and differ, e.g. "111" and "222" give true while "111"
     * and "" give false; getImsi runs first so backupSubscriberId is looked up here only if
     * getImsi did not set it.
     */
    public static boolean isImsiChanged() {
        if (subscriberId == null) {
            getImsi();
            if (subscriberId == null) {
                subscriberId = "";
            }
        }
        if (backupSubscriberId == null) {
            backupSubscriberId = getSubscriberIdCompat(AppGlobals.getApplication());
            if (backupSubscriberId == null) {
                backupSubscriberId = "";
            }
        }
        return (StringUtils.isEmpty((CharSequence) subscriberId) || StringUtils.isEmpty((CharSequence) backupSubscriberId) || subscriberId.equals(backupSubscriberId)) ? false : true;
    }

    public static String getCachedPrefValue() {
        // Loaded from prefs once; a null result is not cached, so a later call reads prefs again.
        if (cachedPrefValue != null) {
            return cachedPrefValue;
        }
        cachedPrefValue = SharedPrefsHelper.getImsiHistory();
        return cachedPrefValue;
    }

    public static String getImsi() {
        if (imsi != null) {
            return imsi;
        }
        // imsi is still null at this point, so the skip case returns null and the next call tries
        // again.
        if (shouldSkipSubscriberLookup()) {
            return imsi;
        }
        Context context = Application.getInstance();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            imsi = "";
        }
        // subscriberId keeps the primary result even when empty; only then is the second card
        // tried, and that result is also stored in backupSubscriberId.
        subscriberId = imsi;
        if (StringUtils.isEmpty((CharSequence) subscriberId)) {
            imsi = getSubscriberIdCompat(context);
            backupSubscriberId = imsi;
        }
        if (imsi == null) {
            imsi = "";
        }
        // The first completed lookup in each process writes its value to the IMSI history; a save
        // failure is only logged and does not change the return value.
        try {
            SharedPrefsHelper.saveImsiHistory(imsi);
        } catch (Exception e2) {
            LogUploader.error("saveIMSIHistory", e2.getMessage());
        }
        return imsi;
    }

    /**
     * Read once per process; a stored value is never replaced, and only when prefs hold nothing
     * and getImsi finds an id does that id become fixed, get saved and trigger a push restart.
     */
    public static String getFixedImsi() {
        if (fixedImsi == null) {
            fixedImsi = SharedPrefsHelper.getFixedImsi();
            // Called for its side effect of filling the imsi field that the check below reads.
            getImsi();
            if (TextUtils.isEmpty(fixedImsi) && !TextUtils.isEmpty(imsi)) {
                fixedImsi = imsi;
                SharedPrefsHelper.saveFixedImsi(fixedImsi);
                PushSwitchHelper.restartPushProcess(Application.getInstance());
                LogUploader.info("TENCENT", "[System]FIXIMSI发生变化，重启Push进程:" + fixedImsi);
            }
            LogUploader.info("TENCENT", "[System]本机FIXIMSI号为:" + fixedImsi);
        }
        return fixedImsi;
    }

    // Tries several vendor-specific dual-SIM APIs to read the second card's subscriber id.
    private static String getSubscriberIdCompat(Context context) {
        if (shouldSkipSubscriberLookup()) {
            return null;
        }
        // Four sources are tried in order and the first non-empty result wins; each failure is
        // swallowed so the next source still runs.
        String subscriberId2 = null;
        try {
            // Asks for a separate "phone2" telephony service; where none exists, the call on the
            // null result throws and is caught.
            TelephonyManager phone2Manager = (TelephonyManager) context.getSystemService("phone2");
            subscriberId2 = phone2Manager.getSubscriberId();
            if (!StringUtils.isEmpty((CharSequence) subscriberId2)) {
                return subscriberId2;
            }
        } catch (Exception e) {
        }
        try {
            // Reflective call on a vendor telephony class asking for the subscriber id of slot 2;
            // only String or Integer results are taken.
            Class<?> cptmClz = Class.forName("com.yulong.android.telephony.CPTelephonyManager");
            if (cptmClz != null) {
                Constructor<?> cptmConstruction = cptmClz.getConstructor(Context.class);
                if (cptmConstruction != null) {
                    Object cptManager = cptmConstruction.newInstance(context);
                    Method dualSubscriberIdm = cptmClz.getDeclaredMethod("getDualSubscriberId", Integer.TYPE);
                    if (dualSubscriberIdm != null) {
                        dualSubscriberIdm.setAccessible(true);
                        Object dualSubscriberId = dualSubscriberIdm.invoke(cptManager, 2);
                        if (dualSubscriberId instanceof String) {
                            subscriberId2 = dualSubscriberId.toString();
                        } else if (dualSubscriberId instanceof Integer) {
                            subscriberId2 = dualSubscriberId.toString();
                        }
                    }
                }
            }
            if (!StringUtils.isEmpty((CharSequence) subscriberId2)) {
                return subscriberId2;
            }
        } catch (Exception e2) {
        }
        try {
            TelephonyManager sysPhoneManager = (TelephonyManager) context.getSystemService("phone");
            // Hidden getSubscriberIdGemini method on the standard TelephonyManager, queried with
            // slot index 1.
            subscriberId2 = (String) TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", Integer.TYPE).invoke(sysPhoneManager, 1);
            if (!StringUtils.isEmpty((CharSequence) subscriberId2)) {
                return subscriberId2;
            }
        } catch (Exception e3) {
        }
        try {
            // Last source: its result is returned even when null or empty, since nothing is left
            // to try.
            Class<?> mstmClz = Class.forName("android.telephony.MSimTelephonyManager");
            if (mstmClz != null) {
                Constructor<?> mstmConstruction = mstmClz.getConstructor(Context.class);
                if (mstmConstruction != null) {
                    Object msimTelephonyManager = mstmConstruction.newInstance(context);
                    Method msimMethodGetSubscriberId = mstmClz.getDeclaredMethod("getSubscriberId", Integer.TYPE);
                    subscriberId2 = (String) msimMethodGetSubscriberId.invoke(msimTelephonyManager, 1);
                }
            }
        } catch (Exception e4) {
        }
        return subscriberId2;
    }

    public static String getSimOperator() {
        // Only a non-null operator is cached, so a missing TelephonyManager or a null result means
        // the next call asks again.
        if (simOperator != null) {
            return simOperator;
        }
        TelephonyManager tm = (TelephonyManager) Application.getInstance().getSystemService("phone");
        if (tm != null) {
            simOperator = tm.getSimOperator();
        }
        return simOperator;
    }

    // Reads the first line of /proc/meminfo (MemTotal) and returns its value in kB.
    private static long readTotalMemoryFromProc() {
        String memText = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            memText = in.readLine();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return 0L;
        } catch (IOException e4) {
            e4.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return 0L;
        } catch (Throwable th) {
            if (in == null) {
                return 0L;
            }
            try {
                in.close();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
            throw th;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (memText == null) {
            return 0L;
        }
        // 58 and 107 are the char codes of ':' and 'k', and the number is cut from between them,
        // e.g. "MemTotal:    3809284 kB" trims to 3809284; a line lacking these characters or
        // holding a non-number makes substring or parseInt throw.
        String memText2 = memText.substring(memText.indexOf(58) + 1, memText.indexOf(107));
        long kb = Integer.parseInt(memText2.trim());
        return kb;
    }

    public static long getTotalMemory() {
        // Sources in order are the field, then prefs, then /proc; a zero from /proc is not saved,
        // so the file is read again on later calls.
        if (totalMemory == 0) {
            totalMemory = SharedPrefsHelper.getTotalMemory();
            if (totalMemory == 0) {
                totalMemory = readTotalMemoryFromProc();
                if (totalMemory != 0) {
                    SharedPrefsHelper.saveTotalMemory(totalMemory);
                }
            }
        }
        return totalMemory;
    }

    /**
     * The stored id is replaced only when it fails the Android ID check. The replacement is the
     * Android ID or, failing that, a 64-bit random number in hex (zero-padded to 16 digits), and it is
     * saved at once.
     */
    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = SharedPrefsHelper.getUniqueId();
            if (isInvalidAndroidId(uniqueId)) {
                uniqueId = getAndroidId(AppGlobals.getApplication());
                if (isInvalidAndroidId(uniqueId)) {
                    SecureRandom sr = new SecureRandom();
                    uniqueId = String.format("%016x", new BigInteger(64, sr));
                }
                SharedPrefsHelper.saveUniqueId(uniqueId);
            }
        }
        return uniqueId;
    }

    /**
     * Rejects null, anything shorter than 15 characters and one fixed id value.
     */
    private static boolean isInvalidAndroidId(String androidid) {
        return androidid == null || androidid.equals("9774d56d682e549c") || androidid.length() < 15;
    }

    /**
     * The first non-empty value from Settings.Secure is kept for the process; a null context or a
     * thrown error returns whatever is cached, possibly null.
     */
    public static String getAndroidId(Context context) {
        try {
            if (context != null && TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            return androidId;
        } catch (Throwable th) {
            return androidId;
        }
    }

    public static boolean isOemEnabledFlag() {
        return OemConfig.getInstance().isOemEnabled();
    }

    /**
     * Telephony reads are skipped only when OEM mode is enabled, privacy mode is on and push is
     * not allowed; every other combination allows them.
     */
    private static boolean shouldSkipSubscriberLookup() {
        if (!isOemEnabledFlag()) {
            return false;
        }
        if (!AppUtils.isPrivacyMode()) {
            return false;
        }
        if (!PushSwitchHelper.isPushAllowed()) {
            return true;
        }
        return false;
    }

    public static String getUserAgent() {
        // Built once per process: "android_test" under the debug switch, otherwise the URL-encoded
        // AppConstants.lastValue, the version code and "(android)", so a null lastValue gives
        // "6130(android)".
        if (TextUtils.isEmpty(userAgent)) {
            String version = "";
            if (DebugSwitch.isDebugEnabled()) {
                version = "android_test";
            } else {
                String ltConfig = AppConstants.lastValue != null ? URLEncoder.encode(AppConstants.lastValue) : "";
                version = ltConfig + getVersionCode() + "(android)";
            }
            userAgent = version;
        }
        return userAgent;
    }

    public static String getGpuRenderer() {
        // Reads the "gpu" entry from app prefs until a non-empty value turns up, then keeps it.
        if (TextUtils.isEmpty(gpuRenderer)) {
            gpuRenderer = AppPrefs.getString(AppGlobals.getApplication(), "gpu");
        }
        return gpuRenderer;
    }
}
