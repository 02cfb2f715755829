package com.tencent.reading.privacy;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class PrivacyLoginCallback implements LoginManager.LoginCallback {
    /**
     * Returns true until the user has agreed. The flag is read from the application-wide privacy
     * prefs on every call, so it reflects the latest state.
     */
    public boolean shouldShowPrivacy() {
        return !PrivacyPrefs.isAgreed(AppGlobals.getApplication());
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        // A successful login counts as agreement. The flag is saved before the agree event is
        // sent, so shouldShowPrivacy returns false from here on.
        PrivacyPrefs.setAgreed(AppGlobals.getApplication(), true);
        ElementAreaReport.create().setElement(BossCommonParams.commonParams())
                .setArea("popup_privacy")
                .withParams(BossCommentParams.buildAgreeParams("agree", ""))
                .send();
    }

    /**
     * A failed login leaves the agreement flag unchanged, so the privacy prompt still applies.
     */
    @Override
    public void onLoginFailed(int i, String s) {

    }

    /** The login page's report of a successful login made with the privacy text shown. */
    public void report(UserInfo info) {
        onLoginSuccess(info);
    }

    /** The login page's report of a failed login made with the privacy text shown. */
    public void report(int code, String message) {
        onLoginFailed(code, message);
    }
}
