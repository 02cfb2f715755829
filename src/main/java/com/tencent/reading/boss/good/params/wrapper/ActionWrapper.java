package com.tencent.reading.boss.good.params.wrapper;

/**
 * The action of a boss report: its id and its status.
 */
public class ActionWrapper {
    public String actionId;
    public String actionStatus;

    public ActionWrapper(String actionId, String actionStatus) {
        this.actionId = actionId;
        this.actionStatus = actionStatus;
    }
}
