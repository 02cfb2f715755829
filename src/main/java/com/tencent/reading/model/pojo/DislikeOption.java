package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class DislikeOption implements Serializable {
    private static final long serialVersionUID = 1L;
    public DislikeOption[] childOption;
    public boolean forReport;
    public String icon;
    public boolean inner;
    public String name;
    public boolean removeCell;
    public String subName;

    public String getName() {
        return StringUtils.nullToEmpty(this.name);
    }

    public boolean isForReport() {
        return this.forReport;
    }

    public boolean isRemoveCell() {
        return this.removeCell;
    }

    public void setName(String name) {
        this.name = name;
    }

}
