package com.tencent.reading.rss.titlebar;

import java.io.Serializable;
import java.util.List;

/**
 * 下发的频道条皮肤配置：版本号和各张皮肤图。
 */
public class AppSkinData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String version;
    public List<AppSkinInfo> pics;

    /**
     * 有版本号、至少有一张图才算可用。
     */
    public boolean isValid() {
        return version != null && version.length() > 0 && pics != null && !pics.isEmpty();
    }
}
