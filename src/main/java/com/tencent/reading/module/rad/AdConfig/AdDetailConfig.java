package com.tencent.reading.module.rad.AdConfig;

import java.io.Serializable;

/**
 * The detail-page ad switch the server sends with one article or video.
 */
public class AdDetailConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int adEnable = 0;//1 该文章的详情页展示广告, 0 不展示

    /**
     * Only the exact value 1 enables the ad.
     */
    public boolean isAdEnable() {
        return adEnable == 1;
    }
}
