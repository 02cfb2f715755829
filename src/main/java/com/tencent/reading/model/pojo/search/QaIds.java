package com.tencent.reading.model.pojo.search;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class QaIds implements Serializable {
    private static final long serialVersionUID = 1L;
    public String count;
    public String id;

    public String getCount() {
        return StringUtils.nullToEmpty(this.count);
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

}
