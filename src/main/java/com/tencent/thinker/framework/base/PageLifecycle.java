package com.tencent.thinker.framework.base;

/**
 * Marks a page whose lifecycle the app follows.
 */
public interface PageLifecycle {
}
