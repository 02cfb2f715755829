/*
 * Sends custom events to the Beacon SDK after adding common device fields to them. Every entry
 * point sends nothing until BeaconManager.initialized is true, and all but trackCustomEventNoCheck
 * also require the event code to be on the BeaconManager allow-list. A report passes through
 * addCommonParams, which adds event code, QIMEI, version, brand, model, platform and operator,
 * then propertiesToMap, which turns values into strings and expands recInfo JSON into
 * per-interface timing keys, and ends in UserAction.onUserAction. The duration path sends on the
 * caller's thread, while the plain path queues its work on TaskExecutor.
 */
package com.tencent.reading.beacon;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconReportUtil {
    /**
     * Taken once, when this class is first loaded.
     */
    public static long startTime = System.currentTimeMillis();

    private static void reportEvent(String eventCode, Map<String, String> params, boolean isReal) {
        // Sends as a successful event with duration and size of -1, and uses isReal for both of
        // the last two flags.
        UserAction.onUserAction(eventCode, true, -1L, -1L, params, isReal, isReal);
    }

    public static void trackCustomEventWithDuration(String eventCode, Properties properties, long duration) {
        long duration2;
        // Runs on the calling thread; an untracked code or an SDK that has not finished init drops
        // the event with no error.
        if (BeaconManager.initialized && BeaconManager.isTrackedEvent(eventCode)) {
            Properties properties2 = addCommonParams(properties, eventCode);
            // durations longer than one day are reported as unknown
            if (duration > 86400000) {
                // Example: 90,000,000 ms is more than 86,400,000 and is sent as -1, while exactly
                // 86,400,000 is sent as is.
                duration2 = -1;
            } else {
                duration2 = duration;
            }
            UserAction.onUserAction(eventCode, true, duration2, -1L, propertiesToMap(properties2), false, false);
        }
    }

    // The names below are the ones some callers use for trackCustomEventWithDuration.
    public static void report(String eventCode, Properties properties, long duration) {
        trackCustomEventWithDuration(eventCode, properties, duration);
    }

    public static void reportDuration(String eventCode, Properties properties, long duration) {
        trackCustomEventWithDuration(eventCode, properties, duration);
    }

    public static void trackCustomEvent(String eventCode, Properties properties) {
        if (!BeaconManager.initialized || !BeaconManager.isTrackedEvent(eventCode)) {
            return;
        }
        trackCustomEventNoCheck(eventCode, properties);
    }

    /**
     * Skips the allow-list but still needs an initialized SDK; adding common fields, the QIMEI
     * read and the recInfo parsing all happen later on the executor thread, not on the caller's.
     */
    public static void trackCustomEventNoCheck(final String eventCode, final Properties properties) {
        if (!BeaconManager.initialized) {
            return;
        }
        TaskExecutor.execute(new NamedTask("BeaconReportUtil#trackCustomEventNoCheck") {
            @Override
            public void run() {
                Map<String, String> map = BeaconReportUtil.propertiesToMap(BeaconReportUtil.addCommonParams(properties, eventCode));
                String str = eventCode;
                // isSampledEvent returns false for every code, so this path always sends with both
                // isReal flags false.
                BeaconReportUtil.reportEvent(str, map, BeaconManager.isSampledEvent(str));
            }
        }, 3);
    }

    private static Properties addCommonParams(Properties properties, String eventid) {
        try {
            // A null argument gives a new empty wrapper, so the common fields are still sent.
            PropertiesSafeWrapper wrapper = properties == null ? new PropertiesSafeWrapper() : new PropertiesSafeWrapper(properties);
            wrapper.put("event_code", eventid);
            wrapper.put("uin", BeaconManager.getInstance().getQimei());
            wrapper.put("app_version", DeviceIdentity.getVersionName());
            wrapper.put("brand", Build.BRAND);
            wrapper.put("model", Build.MODEL);
            wrapper.put("platform", "1");
            wrapper.put("operator", DeviceIdentity.getSimOperator());
            return wrapper;
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("BeaconReportUtil", "compatPreCommonParams exception:" + e.getMessage(), e);
            try {
                PropertiesSafeWrapper wrapper2 = new PropertiesSafeWrapper();
                wrapper2.put("errMsg", "eventid:" + eventid + " errmsg:" + AppUtils.SystemInfo.getStackTraceString(e));
                BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_beacon_error", wrapper2);
                return properties;
            } catch (Throwable th) {
                // A failure while reporting the error is also swallowed and gives the same
                // fallback.
                return properties;
            }
        }
    }

    /**
     * Always returns a non-null map; null input gives an empty map and keys that are not strings
     * are skipped. propertyNames also lists keys found only in the defaults while get does not
     * read defaults, so such keys map to the text "null".
     */
    private static Map<String, String> propertiesToMap(Properties properties) {
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            try {
                Enumeration enu = properties.propertyNames();
                if (enu != null) {
                    while (enu.hasMoreElements()) {
                        Object element = enu.nextElement();
                        if (element instanceof String) {
                            String key = (String) element;
                            Object obj = properties.get(key);
                            map.put(key, String.valueOf(obj));
                            // Runs after the raw put, so the recInfo string stays in the map next
                            // to the keys expanded from it.
                            parseRecInfo(map, key, obj);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static void parseRecInfo(Map<String, String> map, String key, Object value) {
        try {
            // Only a recInfo value that is non-empty and not the text "null" is parsed; a value
            // that is not a string fails the cast and is caught below.
            if (key.equals("recInfo") && !TextUtils.isEmpty((CharSequence) value) && !"null".equals(value)) {
                JSONObject jsonObj = new JSONObject((String) value);
                JSONArray jsonArray = jsonObj.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject record = jsonArray.getJSONObject(i);
                    // Example: the record
                    // {"module_name":"feed","interface_name":"list","time_cost":120} adds
                    // "feed_list" -> "120"; a time_cost that is not an integer throws and skips
                    // the remaining records, while earlier ones stay.
                    map.put(record.getString("module_name") + "_" + record.getString("interface_name"), String.valueOf((Integer) record.get("time_cost")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
