package com.tencent.reading.report;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ReportManager implements Serializable {
    private static final long serialVersionUID = 1L;
    public String instance;

    public String getInstance() {
        return StringUtils.nullToEmpty(this.instance);
    }

}
