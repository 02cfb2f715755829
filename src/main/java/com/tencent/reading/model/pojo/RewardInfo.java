package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String data;

    public String getData() {
        return StringUtils.nullToEmpty(this.data);
    }

}
