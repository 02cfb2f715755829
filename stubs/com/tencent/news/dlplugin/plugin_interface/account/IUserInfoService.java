// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: the host's user info service.
package com.tencent.news.dlplugin.plugin_interface.account;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;

public interface IUserInfoService extends IRuntimeService {

    boolean isUseWtloginNow();

    String getMainUserInfo();

    boolean isMainAvailable();

    String getUserInfo(int type);

    int getMainAccountType();
}
