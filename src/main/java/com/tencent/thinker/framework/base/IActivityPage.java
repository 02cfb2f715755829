package com.tencent.thinker.framework.base;

/**
 * Marks an activity that is a page of its own.
 */
public interface IActivityPage {
}
