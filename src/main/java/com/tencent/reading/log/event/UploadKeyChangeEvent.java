package com.tencent.reading.log.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the remote config brings a new log upload key.
 */
public class UploadKeyChangeEvent extends BaseEvent {
}
