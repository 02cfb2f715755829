package com.tencent.reading.replugin.manager;

import android.content.SharedPreferences;

import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the plugin part of the KB config: whether the server enables the plugin framework, and
 * which plugins it lists. The switch is stored so the next start can read it before the config
 * arrives. (This build has no plugin host, so nothing is installed from the list.)
 */
public class RepluginManager {
    private static final String KEY_ENABLE = "replugin_enable";

    private volatile List<KBConfigData.Data.ResInfo> plugins = Collections.emptyList();

    /** Takes the plugin settings of {@code data}; a null config changes nothing. */
    public void updateConfig(KBConfigData data) {
        if (data == null) {
            return;
        }
        List<KBConfigData.Data.ResInfo> list = data.getPluginInfo();
        List<KBConfigData.Data.ResInfo> valid = new ArrayList<>();
        if (list != null) {
            for (KBConfigData.Data.ResInfo info : list) {
                if (info != null && info.isValid()) {
                    valid.add(info);
                }
            }
        }
        plugins = Collections.unmodifiableList(valid);
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs().edit();
        editor.putBoolean(KEY_ENABLE, data.enableReplugin() == 1);
        editor.apply();
    }

    /** The server's switch, as last stored. */
    public static boolean isRepluginEnabled() {
        return SharedPrefsHelper.getPrefs().getBoolean(KEY_ENABLE, false);
    }

    /** Valid plugin entries of the last config given to this manager. */
    public List<KBConfigData.Data.ResInfo> getPlugins() {
        return plugins;
    }
}
