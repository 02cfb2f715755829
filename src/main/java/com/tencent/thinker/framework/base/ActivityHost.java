package com.tencent.thinker.framework.base;

/**
 * An activity that hosts the app's pages.
 */
public interface ActivityHost {
}
