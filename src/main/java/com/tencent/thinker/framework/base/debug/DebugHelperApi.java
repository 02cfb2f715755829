package com.tencent.thinker.framework.base.debug;

/**
 * The debug helper service of debug builds.
 */
public interface DebugHelperApi {
}
