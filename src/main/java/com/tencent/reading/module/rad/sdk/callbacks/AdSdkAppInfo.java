/*
 * Answers the ad SDK's AdInfoSource queries with account, device and package values rather than ad
 * content. Each getter reads its value from an app-side source at call time, so nothing is cached
 * here.
 */
package com.tencent.reading.module.rad.sdk.callbacks;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.vas.adsdk.adinfo.AdInfoSource;

public class AdSdkAppInfo implements AdInfoSource {

    @Override
    public String getTitle() {
        // Returns the signed-in account's user id, whatever the method name says.
        return AccountCenter.AccountManager.getInstance().getUserId();
    }

    @Override
    public String getDescription() {
        return DeviceIdentity.getImeiOrSimulated();
    }

    @Override
    public String getIconUrl() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getImageUrl() {
        return DeviceIdentity.getUniqueId();
    }

    @Override
    public String getButtonText() {
        return OmgIdManager.getInstance().getOmgId();
    }

    @Override
    public String getDestUrl() {
        // Builds the string from the running package name, e.g. a package com.example.app yields
        // com.example.app.fileprovider.
        return Application.getInstance().getPackageName() + ".fileprovider";
    }

    @Override
    public boolean isShown() {
        // True only when DisplayUtils.isDebug reports a non-debug build.
        return !DisplayUtils.isDebug();
    }

    @Override
    public String getButtonBg() {
        // Returns a fixed string literal regardless of any state.
        return "6.1.30";
    }
}
