package com.tencent.reading.login.report;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/** Login page events: where the page was opened from and which way the user chose. */
public class LoginReporter {

    private LoginReporter() {
    }

    /** The login page was opened; from is the caller's login_from code. */
    public static void report(int from) {
        Properties props = new PropertiesSafeWrapper();
        props.put("login_from", String.valueOf(from));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_login_page_show", props);
    }

    /** The user chose a login way (qq_login, wechat_login, ..., cancel_login). */
    public static void report(String action, int from) {
        Properties props = new PropertiesSafeWrapper();
        props.put("action", action);
        props.put("login_from", String.valueOf(from));
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_login_action", props);
    }
}
