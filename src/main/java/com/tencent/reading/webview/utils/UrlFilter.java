package com.tencent.reading.webview.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Decides which app schemas a web page may open. The schemas come from the remote config's
 * comma-separated enable-schema list and are read again whenever the config's blacklist version
 * changes.
 */
public class UrlFilter {

    private static volatile UrlFilter sInstance;

    private volatile Set<String> enabledSchemas = new HashSet<>();
    private String blacklistVersion;

    private UrlFilter() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null) {
            checkVersion(config);
        }
    }

    public static UrlFilter getInstance() {
        if (sInstance == null) {
            synchronized (UrlFilter.class) {
                if (sInstance == null) {
                    sInstance = new UrlFilter();
                }
            }
        }
        return sInstance;
    }

    public synchronized void checkVersion(RemoteConfigV2 config) {
        if (config == null) {
            return;
        }
        String version = config.getAdBlacklistVer();
        if (version != null && version.equals(blacklistVersion) && !enabledSchemas.isEmpty()) {
            return;
        }
        blacklistVersion = version;
        Set<String> schemas = new HashSet<>();
        String list = config.getEnableSchemaList();
        if (!TextUtils.isEmpty(list)) {
            for (String schema : list.split(",")) {
                String s = schema.trim().toLowerCase(Locale.US);
                if (s.endsWith("://")) {
                    s = s.substring(0, s.length() - 3);
                }
                if (!s.isEmpty()) {
                    schemas.add(s);
                }
            }
        }
        enabledSchemas = schemas;
    }

    /** True when the url's schema is one the remote config lets pages open. */
    public boolean isFilterSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && enabledSchemas.contains(scheme.toLowerCase(Locale.US));
    }
}
