package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class VexprList implements Serializable {
    private static final long serialVersionUID = 1L;
    public LikeInfo like_info;
    public String ret;

    public LikeInfo getLike_info() {
        return this.like_info;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

}
