package com.tencent.reading.module.home.main.Navigate;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The bottom-tab part of the remote config: the tab list version, the extra version that is
 * joined to it, the cloud tips and the sub tab settings.
 */
public class TabRemoteVer implements Serializable {

    private static final long serialVersionUID = -2694207330460532178L;

    public String version;
    public String extra_version;
    public List<TabTipsData> tips;
    public SubTabConfig subTabConfig;
    public String defaultTabDesc;
    public int profileTabShowNum;

    /**
     * The version compared with the local tab data, which stores the same combination.
     */
    public String getVersion() {
        return getVersionStatic(version, extra_version);
    }

    /**
     * Joins a tab list version and an extra version as "version_extra"; an empty extra version
     * leaves the version as it is.
     */
    public static String getVersionStatic(String version, String extraVersion) {
        if (TextUtils.isEmpty(extraVersion)) {
            return version;
        }
        return version + "_" + extraVersion;
    }
}
