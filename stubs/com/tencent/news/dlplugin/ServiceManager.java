// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: the table of host services that plugins look up by name and fit code.
package com.tencent.news.dlplugin;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<String, ServiceProvider> providers = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The service registered under the name, if its provider accepts the fit code; else null.
     */
    public synchronized IRuntimeService query(String serviceName, String fitCode) {
        ServiceProvider provider = providers.get(serviceName);
        if (provider == null || !provider.fitCodes.contains(fitCode)) {
            return null;
        }
        return provider.service;
    }

    private synchronized void register(String serviceName, ServiceProvider provider) {
        providers.put(serviceName, provider);
    }

    public static class ServiceProvider {
        private final List<String> fitCodes = new ArrayList<>();
        private IRuntimeService service;

        public void addFitCode(String fitCode) {
            fitCodes.add(fitCode);
        }

        public void setService(IRuntimeService service) {
            this.service = service;
        }

        public void register(String serviceName) {
            ServiceManager.getInstance().register(serviceName, this);
        }
    }
}
