package com.tencent.reading.config2.lovelife;

import com.tencent.reading.config2.Config;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

/**
 * The remote config section for the life tab. Values the server leaves out keep their Java
 * defaults.
 */
public class LifeRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public String lifeMenuVersion;
    public int videoAutoPlayInLifeTab;

    public String getLifeMenuVersion() {
        return StringUtils.nullToEmpty(lifeMenuVersion);
    }

    public int getVideoAutoPlayInLifeTab() {
        return videoAutoPlayInLifeTab;
    }
}
