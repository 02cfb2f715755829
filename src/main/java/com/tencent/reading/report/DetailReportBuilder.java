package com.tencent.reading.report;

import java.io.Serializable;

public class DetailReportBuilder implements Serializable {
    private static final long serialVersionUID = 1L;
    public String element;

    public void setElement(String element) {
        this.element = element;
    }

}
