package com.tencent.thinker.framework.base;

/**
 * Marks a basic page of the app.
 */
public interface IBasePage {
}
