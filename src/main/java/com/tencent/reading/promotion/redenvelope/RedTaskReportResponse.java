package com.tencent.reading.promotion.redenvelope;

import java.util.List;

/**
 * The server's answer to a red envelope task report: ret "0" on success, and the state and reward
 * of each task. Task status 1 and 2 mean the reward was given; 1 and 3 that the task is closed.
 */
public class RedTaskReportResponse {

    public String ret;
    public String msg;
    public List<TaskData> data;

    public static class TaskData {
        public int taskid;
        public int status;
        public String text;
        public float gold_count;
        public float cash_count;
    }

    public boolean isSuccess() {
        return "0".equals(ret);
    }

    public boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    public List<TaskData> getDataList() {
        return data;
    }
}
