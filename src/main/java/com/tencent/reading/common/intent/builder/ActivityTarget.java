package com.tencent.reading.common.intent.builder;

/**
 * The activity an intent holder opens.
 */
public class ActivityTarget {
    public Class<?> targetClass;

    public ActivityTarget(Class<?> targetClass) {
        this.targetClass = targetClass;
    }
}
