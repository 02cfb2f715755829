package com.tencent.thinker.framework.base;

/**
 * A page that follows theme changes.
 */
public interface ThemeCallback {
}
