package com.tencent.reading.promotion.redenvelope.welfare;

import java.util.List;

/**
 * The server's answer to a welfare task report: ret 0 on success, with the tasks it touched.
 */
public class WelfareTaskReportResponse {

    public int ret = -1;
    public String msg;
    public List<WelfareTaskData> tasks;

    public boolean isSuccess() {
        return ret == 0;
    }

    public List<WelfareTaskData> getTasks() {
        return tasks;
    }
}
