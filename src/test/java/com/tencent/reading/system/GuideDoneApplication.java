package com.tencent.reading.system;

import android.content.Context;

import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

/**
 * The app as started after the first-run guide was finished on an earlier run: privacy agreed,
 * this version seen, the phone permission asked. Everything else is the manifest's Application.
 */
public class GuideDoneApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        PrivacyPrefs.setAgreed(base, true);
        AppUtils.markFirstLaunchDone(base);
        AppPrefs.VersionStore.saveVersion(base, AppPrefs.VersionStore.getCurrentVersion(base));
        AppPrefs.setPhonePermissionHandled(base, true);
        super.attachBaseContext(base);
    }
}
