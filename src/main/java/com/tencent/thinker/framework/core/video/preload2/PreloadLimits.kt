/*
 * Holds the preload thread cap, 1, which is read only through getMaxThreads().
 */
package com.tencent.thinker.framework.core.video.preload2

private var maxThreads = 1

fun getMaxThreads() = maxThreads
