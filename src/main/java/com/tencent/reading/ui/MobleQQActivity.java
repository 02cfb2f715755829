package com.tencent.reading.ui;

import android.content.pm.PackageInfo;

import com.tencent.reading.system.Application;

/**
 * The page that hands a share ("share_data" extra) to QQ or TIM.
 */
public class MobleQQActivity extends BaseActivity {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String TIM_PACKAGE = "com.tencent.tim";
    private static final int MIN_SHARE_VERSION_CODE = 90;

    /** 0: QQ is not installed; 1: installed, too old to share to; 2: installed and can share. */
    public static int isQQAppInstalled() {
        return getInstallState(QQ_PACKAGE);
    }

    /** 0: TIM is not installed; 1: installed, too old to share to; 2: installed and can share. */
    public static int isTimAppInstalled() {
        return getInstallState(TIM_PACKAGE);
    }

    private static int getInstallState(String packageName) {
        try {
            PackageInfo info = Application.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return 0;
            }
            return info.versionCode >= MIN_SHARE_VERSION_CODE ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }
}
