package com.tencent.thinker.framework.base;

/**
 * The main activity the framework calls back.
 */
public interface ThinkerActivityCallback {
}
