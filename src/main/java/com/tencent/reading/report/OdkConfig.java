package com.tencent.reading.report;

import java.io.Serializable;

/**
 * How the statistics SDK sends its events, from the remote config. The defaults apply when the
 * config carries none: instant sending, a 30 second batch cycle and 30 events a batch.
 */
public class OdkConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int report_strategy = 0;
    public String batch_send_cycle = "30";
    public String max_batch_report_count = "30";
}
