/*
 * Marker type the card subscribes to on the event bus to receive download events.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

public interface WeiShiDownloadEvent {
}
