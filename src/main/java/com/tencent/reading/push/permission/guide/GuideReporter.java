/*
 * Turns three moments of the permission guide into named report events sent through BossReporter
 * with the application instance: the dialog appearing, a button tap, and the permission states
 * before and after. Each event is built as a string property set, and every boolean is encoded as
 * "1" for on and "0" for off.
 */
package com.tencent.reading.push.permission.guide;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 *  通知或定位权限授权引导相关打点上报类
 */
public class GuideReporter {
    /**
     * 上报引导弹窗展示
     * @param isAllowNotis 通知开关是否开启
     * @param isAllowLocale 定位开关是否开启
     */
    static void reportDialogShow(boolean isAllowNotis, boolean isAllowLocale){
        Properties properties = new PropertiesSafeWrapper();
        // The activity passes the manager's cached states here, so these flags describe what was
        // on or off when the dialog was decided on, not a fresh reading.
        properties.setProperty("isAllowNotis", isAllowNotis ? "1" : "0");
        properties.setProperty("isAllowLocale", (!isAllowLocale ? "0" : "1"));
        BossReporter.report(Application.getInstance(), "boss_permission_guide_dialog_show", properties);
    }

    /**
     * 上报弹窗上按钮的点击
     * @param btnName 点击的按钮名
     */
    public static void reportButtonClick(String btnName) {
        Properties properties = new PropertiesSafeWrapper();
        // Callers in this code pass fixed keys: key_skip_btn from the close button, and
        // key_location_btn or key_notification_btn from the pages.
        properties.setProperty("btnName", btnName);
        BossReporter.report(Application.getInstance(), "boss_permission_guide_button_click", properties);
    }

    /**
     * 上报引导弹窗的授权结果
     * @param oldLocsStatus 权限变更前定位权限是否开启
     * @param oldNotisStatus 权限变更前通知权限是否开启
     * @param curLocsStatus 权限变更完成后定位权限是否开启
     * @param curNotisStatus 权限变更完成后通知权限是否开启
     */
    static void reportResult(boolean oldLocsStatus, boolean oldNotisStatus,
                                     boolean curLocsStatus, boolean curNotisStatus) {
        Properties properties = new PropertiesSafeWrapper();
        // The manager passes the old pair from its cached states and the current pair from fresh
        // reads, so the receiving side can compare them to see whether a setting changed.
        properties.setProperty("oldLocsStatus", (oldLocsStatus ? "1" : "0"));
        properties.setProperty("oldNotisStatus", (oldNotisStatus ? "1" : "0"));
        properties.setProperty("curLocsStatus", (curLocsStatus ? "1" : "0"));
        properties.setProperty("curNotisStatus", (!curNotisStatus ? "0" : "1"));
        BossReporter.report(Application.getInstance(), "boss_permission_guide_result", properties);
    }


}
