package com.tencent.reading.report;

import java.io.Serializable;

public class ClickReporter implements Serializable {
    private static final long serialVersionUID = 1L;


}
