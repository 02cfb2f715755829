package com.tencent.reading.task;

/**
 * A runnable with a name, run on the task pools.
 */
public abstract class NamedRunnable extends NamedTask {

    public NamedRunnable(String name) {
        super(name);
    }
}
