package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

/**
 * Marker for the download events of the mention-media module, as posted on the event bus; the
 * event classes tell the kind.
 */
public interface MentionMediaEvent {
}
