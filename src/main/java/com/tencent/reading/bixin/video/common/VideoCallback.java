/*
 * Empty interface; VideoDataCache keeps one instance as its listener.
 */
package com.tencent.reading.bixin.video.common;

public interface VideoCallback {
}
