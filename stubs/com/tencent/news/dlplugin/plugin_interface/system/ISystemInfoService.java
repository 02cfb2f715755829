// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: the host's settings service.
package com.tencent.news.dlplugin.plugin_interface.system;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;

public interface ISystemInfoService extends IRuntimeService {

    String getString(String key, String defVal);

    boolean getBoolean(String key, boolean defVal);

    int getInt(String key, int defVal);
}
