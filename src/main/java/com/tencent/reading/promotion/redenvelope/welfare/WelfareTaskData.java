/*
 * Serializable record for one welfare task in the report response, holding progress counts and the
 * promotion payload used for the reward toast.
 */
package com.tencent.reading.promotion.redenvelope.welfare;

import java.io.Serializable;

public class WelfareTaskData implements Serializable {
    private static final long serialVersionUID = -496785315626156895L;

    public String businessId;
    public int needRemind;
    public int taskType;
    public int total;//当前任务的总进度
    public int completed;//当前完成的进度
    public String taskName;
    public WelfareRmpData rmpData;
    public boolean taskAccept;

    /**
     * Only needRemind values 6 and 7 let the manager show a reward toast.
     */
    public boolean shouldRemind() {
        return needRemind == 6 || needRemind == 7;
    }
}
