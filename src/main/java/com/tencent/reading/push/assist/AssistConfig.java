package com.tencent.reading.push.assist;

import java.util.List;

/**
 * Settings of assist push (other apps starting the push service), set by the push service.
 */
public class AssistConfig {

    public static boolean enabled;

    /** Keep the alarm-manager wake up even when other apps assist. */
    public static boolean alwaysEnableAM;

    /** Intent extras that name the app a start came from. */
    public static List<String> pushFromKeyList;
}
