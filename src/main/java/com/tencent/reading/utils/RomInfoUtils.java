package com.tencent.reading.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * The name and version of the phone maker's system (MIUI, EMUI, Funtouch, ColorOS, ...), read from
 * the system properties once by prepare().
 */
public class RomInfoUtils {
    private static final RomInfoUtils INSTANCE = new RomInfoUtils();

    private static final String[][] ROM_PROPS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"Funtouch", "ro.vivo.os.version"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Flyme", "ro.build.display.id"},
    };

    private String romName;
    private String uiVersion;

    public static RomInfoUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        if (romName != null) {
            return;
        }
        romName = "";
        uiVersion = "";
        for (String[] rom : ROM_PROPS) {
            String value = systemProperty(rom[1]);
            if (value.length() > 0 && (!"Flyme".equals(rom[0]) || value.toLowerCase().contains("flyme"))) {
                romName = rom[0];
                uiVersion = value;
                return;
            }
        }
        uiVersion = Build.DISPLAY;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getRomName() {
        prepare();
        return romName;
    }

    public String getUiVersion() {
        prepare();
        return uiVersion;
    }

    /** The name and the version. */
    public String[] getRomInfo() {
        prepare();
        return new String[]{romName, uiVersion};
    }

    public boolean isFuntouch(String name) {
        return name != null && name.equalsIgnoreCase(getRomName());
    }
}
