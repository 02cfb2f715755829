package com.tencent.reading.module.rad.download.client;

/**
 * A download event of the RAD module, as posted on the event bus; the task classes tell the kind.
 */
public interface RadDownloadEvent {
}
