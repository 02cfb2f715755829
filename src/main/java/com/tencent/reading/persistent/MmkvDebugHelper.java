/*
 * Debug helpers for the move from SharedPreferences to MMKV. One check compares each registered
 * SharedPreferences file with the "mmkv_"-prefixed copy that MmkvManager.backupMmkvToSp writes. A
 * dump logs the value type of every key in each registered file. Results go to the upload logger
 * under one tag, and toasts appear only in debug builds.
 */
package com.tencent.reading.persistent;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.tencent.reading.proxy.log.UploadLogProxy;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MmkvDebugHelper {
    private static final MmkvDebugHelper sInstance = new MmkvDebugHelper();

    private MmkvDebugHelper() {
    }

    public static MmkvDebugHelper getInstance() {
        return sInstance;
    }

    // Compares each SharedPreferences file with its "mmkv_" backup copy and logs differing values
    public void checkMmkvConsistency() {
        for (String spName : SpFileRegistry.getInstance().getSpNames()) {
            SharedPreferences spPrefs = AppGlobals.getApplication().getSharedPreferences(spName, 0);
            SharedPreferences mmkvPrefs = AppGlobals.getApplication().getSharedPreferences("mmkv_" + spName, 0);
            Map<String, ?> spAll = spPrefs.getAll();
            Set<String> keys = spAll.keySet();
            Map<String, ?> mmkvAll = mmkvPrefs.getAll();
            boolean consistency = true;
            // Only keys from the original file are walked, so keys that exist only in the copy go
            // unreported. A key missing from the copy gives newValue null, which never equals a
            // non-null value, so it counts as a mismatch.
            for (String key : keys) {
                Object value = spAll.get(key);
                if (value != null) {
                    Object newValue = mmkvAll.get(key);
                    if (!value.equals(newValue)) {
                        UploadLogProxy.getInstance().getLogger().error("PTag_mmkv2sp", spName + " key: " + key + " value: " + value + " newValue: " + newValue);
                        consistency = false;
                    }
                }
            }
            // One toast is shown per registered file, so a full run queues one toast for each name
            // in SpFileRegistry.
            if (!consistency) {
                showToast("mmkv中的值和sp中的值有不一样的，把日志分享给我");
            } else {
                showToast("very good");
            }
        }
    }

    public void reset() {
    }

    public void dumpAllTypes() {
        for (String spName : SpFileRegistry.getInstance().getSpNames()) {
            SharedPreferences prefs = AppGlobals.getApplication().getSharedPreferences(spName, 0);
            dumpTypes(spName, prefs);
        }
    }

    public void dumpTypes(String spName, SharedPreferences prefs) {
        Map<String, ?> map = prefs.getAll();
        Map<String, String> typeMap = new HashMap<>();
        // A null or empty file logs nothing, not even its name.
        if (map == null || map.size() <= 0) {
            return;
        }
        Iterator<? extends Map.Entry<String, ?>> it = map.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, ?> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values of any type not listed below are left out of the type map and so out of the
            // log.
            if (key != null && value != null) {
                if (value instanceof Boolean) {
                    typeMap.put(key, Boolean.class.getSimpleName());
                } else if (value instanceof Integer) {
                    typeMap.put(key, Integer.class.getSimpleName());
                } else if (value instanceof Long) {
                    typeMap.put(key, Long.class.getSimpleName());
                } else if (value instanceof Float) {
                    typeMap.put(key, Float.class.getSimpleName());
                } else if (value instanceof Double) {
                    typeMap.put(key, Double.class.getSimpleName());
                } else if (value instanceof String) {
                    typeMap.put(key, String.class.getSimpleName());
                } else if (value instanceof Set) {
                    typeMap.put(key, Set.class.getSimpleName());
                }
            }
        }
        Set<String> keys = typeMap.keySet();
        StringBuffer sb = new StringBuffer();
        // Each key becomes one line of the form typeMap.put("key", "Boolean"); for example, key
        // "a" holding true gives typeMap.put("a", "Boolean");. Because this is a HashMap, the
        // lines come out in no fixed order.
        for (String key2 : keys) {
            sb.append("typeMap.put(\"").append(key2).append("\"").append(", ").append("\"").append(typeMap.get(key2)).append("\"").append(");\n");
        }
        UploadLogProxy.getInstance().getLogger().error("PTag_mmkv2sp", spName + "\n" + sb.toString());
    }

    /**
     * Does nothing outside debug builds. Posting to the UI thread lets callers on any thread show
     * the toast.
     */
    public static void showToast(final String msg) {
        if (!DisplayUtils.isDebug()) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
