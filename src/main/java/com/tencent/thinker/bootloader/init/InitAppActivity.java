package com.tencent.thinker.bootloader.init;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.thinker.bootloader.init.privacy.PrivacyDialogFragment;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

/**
 * The first-run guide shown before the app starts: the privacy consent, then the phone
 * permission, as its extras ask; afterwards it records the guide as done and launches the app.
 */
public class InitAppActivity extends Activity {

    public static final String EXTRA_START_FROM = "start_from";

    static final String EXTRA_NEED_PHONE_PERMISSION = "need_phone_permission";
    static final String EXTRA_NEED_PRIVACY = "need_privacy";
    static final String EXTRA_NEW_VERSION = "new_version";
    static final String EXTRA_SPLASH_ALERT = "splash_alert";
    static final String EXTRA_LEGACY_INSTALL = "legacy_install";

    private static final int REQUEST_PHONE = 101;

    /**
     * The extras telling the guide what to show.
     */
    public static class BundleBuilder {

        private final Bundle bundle = new Bundle();

        public BundleBuilder setNeedPhonePermission(boolean need) {
            bundle.putBoolean(EXTRA_NEED_PHONE_PERMISSION, need);
            return this;
        }

        public BundleBuilder setNeedPrivacy(boolean need) {
            bundle.putBoolean(EXTRA_NEED_PRIVACY, need);
            return this;
        }

        public BundleBuilder setNewVersion(boolean newVersion) {
            bundle.putBoolean(EXTRA_NEW_VERSION, newVersion);
            return this;
        }

        public BundleBuilder setSplashAlert(boolean splashAlert) {
            bundle.putBoolean(EXTRA_SPLASH_ALERT, splashAlert);
            return this;
        }

        public BundleBuilder setLegacyInstall(boolean legacyInstall) {
            bundle.putBoolean(EXTRA_LEGACY_INSTALL, legacyInstall);
            return this;
        }

        public Bundle build() {
            return new Bundle(bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showPrivacyIfNeeded();
        }
    }

    private boolean getFlag(String key, boolean defValue) {
        Intent intent = getIntent();
        return intent != null && intent.hasExtra(key) ? intent.getBooleanExtra(key, defValue) : defValue;
    }

    private void showPrivacyIfNeeded() {
        if (getFlag(EXTRA_NEED_PRIVACY, AppUtils.isPrivacyNotAgreed(this))) {
            PrivacyDialogFragment.newInstance(new PrivacyDialogFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    requestPhoneIfNeeded();
                }
            }).showIfNotFinished(this);
        } else {
            requestPhoneIfNeeded();
        }
    }

    private void requestPhoneIfNeeded() {
        if (getFlag(EXTRA_NEED_PHONE_PERMISSION, AppUtils.needsPhonePermission(this))) {
            AppPrefs.setPhonePermissionPrompted(this, true);
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE);
        } else {
            finishGuide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PHONE) {
            finishGuide();
        }
    }

    private void finishGuide() {
        AppUtils.markFirstLaunchDone(this);
        AppPrefs.VersionStore.saveVersion(this, AppPrefs.VersionStore.getCurrentVersion(this));
        String from = getIntent() != null ? getIntent().getStringExtra(EXTRA_START_FROM) : null;
        AppUtils.launchApp(this, from != null ? from : "init", getIntent() != null ? getIntent().getExtras() : null);
        finish();
    }
}
