/*
 * Base download task model that counts failures and records when the task was added, both as
 * wall-clock time and as time since device boot. setTaskAddTime stamps the two values together and
 * resetTaskAddTime clears them together, so the pair always comes from the same call.
 */
package com.tencent.reading.module.rad.download.model;

import android.os.SystemClock;

import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.module.rad.RadLog;

import java.io.Serializable;

public abstract class RadTaskInfo implements DownloadTask, Serializable {

    /**
     * Pinned so Java serialization of stored tasks does not depend on a hash computed from the
     * class shape.
     */
    private static final long serialVersionUID = -4038084153901956834L;

    /** Where and how the task was started in the app (list position, click area). */
    public RadExtraInfo localInfo;

    /**
     * error fail times
     */
    private int failedTimes = 0;
    /**
     * Record task add time
     */
    private long taskAddTime;
    /**
     * Record task add time measured from device boot
     */
    private long taskAddTimeFromBoot;

    public RadTaskInfo() {
        super();
        RadLog.debug("RadTaskInfo", "RadTaskInfo init :" + this);
    }

    @Override
    public int getFailedTimes() {
        return failedTimes;
    }

    @Override
    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    @Override
    public long getTaskAddTime() {
        return taskAddTime;
    }

    public long getTaskAddTimeFromBoot() {
        return taskAddTimeFromBoot;
    }

    /**
     * Both clocks are read in one call: taskAddTime follows the user-adjustable wall clock and is
     * what getTaskAddTime reports, while the boot-relative value keeps counting steadily and so
     * suits measuring elapsed time.
     */
    public void setTaskAddTime() {
        this.taskAddTime = System.currentTimeMillis();
        this.taskAddTimeFromBoot = SystemClock.elapsedRealtime();
        RadLog.info("RadTaskInfo", "setTaskAddTime : taskAddTime = " + this.taskAddTime + ", taskAddTimeFromBoot = " + this
                .taskAddTimeFromBoot + "," +
                this);
    }

    /**
     * Sets both stamps to 0, so getTaskAddTime and getTaskAddTimeFromBoot read 0 until
     * setTaskAddTime runs again.
     */
    public void resetTaskAddTime() {
        this.taskAddTime = 0;
        this.taskAddTimeFromBoot = 0;
        RadLog.info("RadTaskInfo", "resetTaskAddTime. " + this);
    }
}
