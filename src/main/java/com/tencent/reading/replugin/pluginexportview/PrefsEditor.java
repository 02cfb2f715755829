package com.tencent.reading.replugin.pluginexportview;

/**
 * What the host knows about one view-exporting plugin: the runtime service that hands out its
 * views and the interface level ("fit code") the host was built against. Kept in
 * {@link com.tencent.reading.replugin.registry.PluginRegistry#plugins}, keyed by package.
 */
public class PrefsEditor {
    public final String packageName;
    public final String serviceName;
    public final String fitCode;

    public PrefsEditor(String packageName, String serviceName, String fitCode) {
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.fitCode = fitCode;
    }
}
