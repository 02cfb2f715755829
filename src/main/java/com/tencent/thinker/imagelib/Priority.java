package com.tencent.thinker.imagelib;

/** Load priority of an image request. */
public enum Priority {
    LOW,
    NORMAL,
    MEDIUM,
    HIGH
}
