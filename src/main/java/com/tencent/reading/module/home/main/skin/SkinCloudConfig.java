package com.tencent.reading.module.home.main.skin;

import java.io.Serializable;

/**
 * The skin part of the remote config: the skin list version, the skin status and whether a new
 * skin raises the red dot. Status 0 is normal and 6 asks the app to reload its skin; any other
 * status turns cloud skins off.
 */
public class SkinCloudConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public String version;
    public int status;
    public int enableRedDot;

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public int getEnableRedDot() {
        return enableRedDot;
    }

    public boolean isStatusApplicable() {
        return status == 0 || status == 6;
    }

    @Override
    public String toString() {
        return "SkinCloudConfig{version='" + version + '\'' + ", status=" + status + ", enableRedDot=" + enableRedDot + '}';
    }
}
