package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class NowQaConifg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String closeImg;
    public String entryImgUrl;
    public String entryUrl;
    public boolean envelop;
    public int imgHeight;
    public int imgWidth;
    public boolean tl_Linghongbao;
    public int type;

    public String getEntryUrl() {
        return StringUtils.nullToEmpty(this.entryUrl);
    }

    public boolean isEnvelop() {
        return this.envelop;
    }

    public boolean isTl_Linghongbao() {
        return this.tl_Linghongbao;
    }

    // The entry shows only with both a target and an image.
    public boolean canShow() {
        return this.entryUrl != null && this.entryUrl.length() > 0 && this.entryImgUrl != null && this.entryImgUrl.length() > 0;
    }
}
