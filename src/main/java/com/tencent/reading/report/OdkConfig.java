package com.tencent.reading.report;

import java.io.Serializable;

public class OdkConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public String batch_send_cycle;
    public String max_batch_report_count;
    public int report_strategy;


}
