package com.tencent.thinker.framework.base;

/**
 * A page that takes callbacks from the content it shows.
 */
public interface ContentCallbacks {
}
