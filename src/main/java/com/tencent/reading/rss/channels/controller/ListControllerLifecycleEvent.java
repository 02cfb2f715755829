package com.tencent.reading.rss.channels.controller;

/**
 * Lifecycle of a list controller: CREATE when it is built, DESTROY when it is torn down.
 */
public enum ListControllerLifecycleEvent {
    CREATE,
    DESTROY
}
