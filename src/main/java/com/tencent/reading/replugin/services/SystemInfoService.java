/*
 * Answers plugin queries for host system values by key. getString and getBoolean compare the key
 * against a fixed set of names and fall back to the caller's default, while getInt always returns
 * the default. register publishes one instance under "system_info" with fit code "0.1".
 */
package com.tencent.reading.replugin.services;

import com.tencent.mid.api.MidService;
import com.tencent.news.dlplugin.ServiceManager;
import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;
import com.tencent.news.dlplugin.plugin_interface.system.ISystemInfoService;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.io.AppDirs;

import java.util.HashMap;

/**
 * Implementation of ISystemInfoService
 *
 */
public class SystemInfoService implements ISystemInfoService {

    @Override
    public String getString(String key, String defVal) {
        // Comparing with the constant first means a null key does not throw; it falls through to
        // defVal.
        if ("mid_info".equals(key)) {
            return MidService.getMid(Application.getInstance());
        }
        else if ("web_user_agent".equals(key)) {
            return AppConstants.lastKey;
        }
        else if ("app_id".equals(key)) {
            return DeviceIdentity.getImeiOrSimulated();
        }
        else if ("cache_root".equals(key)) {
            return AppDirs.rootDir;
         }
        else {
            // Any key not listed above, such as "foo", returns defVal unchanged.
            return defVal;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defVal) {
        if ("debug_state".equals(key)) {
            // "debug_state" is the only boolean key; it reports whether the app is debuggable.
            return AppGlobals.isDebuggable();
        }
        else {
            return defVal;
        }

    }

    @Override
    public int getInt(String key, int defVal) {
        // No integer keys are recognised, so every call returns defVal.
        return defVal;
    }

    @Override
    public String invoke(String serviceName, HashMap<String, String> requestParams, IRuntimeService.IRuntimeResponse response) {
        return null;
    }

    @Override
    public boolean stringOnly() {
        return false;
    }

    /**
     * Register on plugin manager
     */
    public static void register() {
        ServiceManager.ServiceProvider provider = new ServiceManager.ServiceProvider();
        provider.addFitCode("0.1");
        provider.setService(new SystemInfoService());
        provider.register("system_info");
    }
}
