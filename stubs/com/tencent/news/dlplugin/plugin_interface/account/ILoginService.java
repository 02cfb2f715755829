// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: the host's login service.
package com.tencent.news.dlplugin.plugin_interface.account;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;

public interface ILoginService extends IRuntimeService {

    void triggerLogin(ILoginCallback callback);

    void triggerLogin(int loginType, String bossFrom, ILoginCallback callback);

    void triggerLogin(int loginType, String bossFrom, int leftTimes, ILoginCallback callback);

    void setAccountExpire();

    void logoutMainAccount();

    interface ILoginCallback {
        void onLoginSuccess();

        void onLoginCancel();

        void onLoginFailure();
    }
}
