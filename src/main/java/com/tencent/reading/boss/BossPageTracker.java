package com.tencent.reading.boss;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class BossPageTracker implements Serializable {
    private static final long serialVersionUID = 1L;
    public String currentPage;

    public String getCurrentPage() {
        return StringUtils.nullToEmpty(this.currentPage);
    }

}
