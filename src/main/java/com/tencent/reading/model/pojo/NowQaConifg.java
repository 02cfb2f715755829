package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class NowQaConifg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String closeImg;
    public String entryImgUrl;
    public String entryUrl;
    public boolean envelop;
    public String imgHeight;
    public String imgWidth;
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

}
