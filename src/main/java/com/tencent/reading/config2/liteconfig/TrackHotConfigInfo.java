/*
 * Display settings for a track-hot picture. It is shown only when isShow equals 1, which is also
 * the default, and the picture URL goes through StringUtils.formatUrl when read.
 */
package com.tencent.reading.config2.liteconfig;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class TrackHotConfigInfo implements Serializable {
    private static final long serialVersionUID = 1710282479656156371L;
    public int isShow = 1;
    public int picHeight;
    public int picWidth;
    public String picUrl;

    public boolean canShow() {
        return this.isShow == 1;
    }

    public String getPicUrl() {
        return StringUtils.formatUrl(this.picUrl);
    }
}
