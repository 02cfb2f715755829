package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class NewsGirlInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String dislike;
    public String face;
    public String like;

    public String getDislike() {
        return StringUtils.nullToEmpty(this.dislike);
    }

    public String getFace() {
        return StringUtils.nullToEmpty(this.face);
    }

    public String getLike() {
        return StringUtils.nullToEmpty(this.like);
    }

}
