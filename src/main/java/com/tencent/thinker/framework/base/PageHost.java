package com.tencent.thinker.framework.base;

/**
 * Marks an activity that hosts a page of an outside SDK flow.
 */
public interface PageHost {
}
