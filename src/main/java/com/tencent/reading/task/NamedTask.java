package com.tencent.reading.task;

/**
 * A background task with a name, for thread names and timing logs.
 */
public abstract class NamedTask implements TrackedRunnable {
    private final String name;
    private long addedTime;
    private long beginTime;

    public NamedTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getAddedTime() {
        return addedTime;
    }

    @Override
    public long getBeginTime() {
        return beginTime;
    }

    @Override
    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    @Override
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public String toString() {
        return "NamedTask{" + name + "}";
    }
}
