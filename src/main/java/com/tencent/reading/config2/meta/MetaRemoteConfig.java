package com.tencent.reading.config2.meta;

import com.tencent.reading.config2.Config;
import com.tencent.reading.report.OdkConfig;
import java.io.Serializable;

/**
 * The remote config section for the config itself: result, version and report settings. Values the
 * server leaves out keep their Java defaults.
 */
public class MetaRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public String ret;
    public String version;
    public OdkConfig odkConfig;
    public int hierarchySize;
    public int trLightWeightMoe;

    public String getRet() {
        return ret;
    }

    public String getVersion() {
        return version;
    }

    public OdkConfig getOdkConfig() {
        return odkConfig;
    }
}
