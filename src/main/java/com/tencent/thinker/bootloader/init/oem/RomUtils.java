/*
 * Detects two vendor ROMs: one by whether the lowercased Build.BRAND equals "oppo", and EMUI by
 * reading the hidden system property ro.build.version.emui through reflection on
 * android.os.SystemProperties.
 */
package com.tencent.thinker.bootloader.init.oem;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {
    public static boolean isOppo(){
        if (TextUtils.equals(Build.BRAND.toLowerCase(), "oppo")){
            return true;
        }
        return false;
    }

    public static boolean isEmotionUi(){
        boolean isEmotionUi = false;
        try {
            String version = getEmuiVersion();
            if(version != null && version.startsWith("EmotionUI")){
                isEmotionUi = true;
            }
        } catch (final Throwable e) {
        }
        return isEmotionUi;
    }

    private static String getEmuiVersion() {
        String emuiversion;
        try {
            final Class<?> c = Class.forName("android.os.SystemProperties");
            final Method get = c.getMethod("get", String.class, String.class);
            // The Class is passed as the receiver, which a static method ignores; without the
            // property the call returns "unknown", which isEmotionUi treats as false.
            emuiversion = (String) get.invoke(c, "ro.build.version.emui", "unknown");
        } catch (final Throwable e) {
            // Any reflection failure returns null, which isEmotionUi also reads as false.
            e.printStackTrace();
            emuiversion = null;
        }
        return emuiversion;
    }
}
