/*
 * Event object carrying the outcome of one red-envelope task, as posted by RedTaskManager after a
 * successful report. The is-methods classify a record by its local task type, by numeric task IDs,
 * or by both.
 */
package com.tencent.reading.promotion.redenvelope;

import com.tencent.reading.promotion.redenvelope.welfare.WelfareRmpData;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class RedTaskRecord extends BaseEvent {
    public String articleId;
    public int taskId;
    public String text;
    public boolean enabled;
    public float goldCount;
    public float cashCount;
    public String taskType;

    public WelfareRmpData.RmpControlInfo rmpControlInfo;

    public RedTaskRecord() {
    }

    public RedTaskRecord(String articleId, int taskId, String text, boolean enabled, float goldCount, float cashCount,String taskType) {
        this.taskId = taskId;
        this.text = text;
        this.enabled = enabled;
        this.goldCount = goldCount;
        this.cashCount = cashCount;
        this.taskType = taskType;
        this.articleId = articleId;
    }

    /**
     * This constructor leaves taskType null, so only the task-ID checks can classify the record.
     */
    public RedTaskRecord(String articleId, int taskId, String text, boolean enabled, float goldCount, float cashCount) {
        this.taskId = taskId;
        this.text = text;
        this.enabled = enabled;
        this.goldCount = goldCount;
        this.cashCount = cashCount;
        this.articleId = articleId;
    }

    public void setRmpControlInfo(WelfareRmpData.RmpControlInfo rmpControlInfo) {
        this.rmpControlInfo = rmpControlInfo;
    }

    /**
     * Example: a record RedTaskManager builds for a read report has taskType type_read, so it is a
     * read task whatever its ID.
     */
    public boolean isReadTask() {
        return taskId == 4 || RedTaskManager.PACKAGE_TYPE_READ.equals(taskType) || taskId == 2100;
    }

    public boolean isShareTask() {
        return RedTaskManager.PACKAGE_TYPE_SHARE.equals(taskType) || taskId == 2400;
    }

    /**
     * Only the two task IDs count here; taskType is not consulted.
     */
    public boolean isCommentTask(){
        return taskId==28||taskId==2700;
    }

    /**
     * Only task ID 2200 counts, so video records carrying other IDs return false.
     */
    public boolean isVideoTask(){
        return taskId==2200;
    }

}
