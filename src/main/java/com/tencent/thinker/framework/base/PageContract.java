package com.tencent.thinker.framework.base;

/**
 * Marks a page that keeps the page contract of the app.
 */
public interface PageContract {
}
