package com.tencent.reading.event;

/**
 * Events of the launcher activity.
 */
public class SplashActivityEvent {

    /** The launcher activity's resume, as subscribers of ActivityResumeEvent receive it. */
    public static class ActivityResumeEvent extends com.tencent.reading.event.ActivityResumeEvent {
    }
}
