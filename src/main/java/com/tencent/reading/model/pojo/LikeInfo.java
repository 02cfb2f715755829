package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class LikeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String count;

    public String getCount() {
        return StringUtils.nullToEmpty(this.count);
    }

}
