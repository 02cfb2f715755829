package com.tencent.reading.config;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted after a new remote config has replaced the current one.
 */
public class ConfigChangeEvent extends BaseEvent {
}
