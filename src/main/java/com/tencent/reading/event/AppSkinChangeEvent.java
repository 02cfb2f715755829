package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted after the app's skin (theme) has changed, so views redraw their colours.
 */
public class AppSkinChangeEvent extends BaseEvent {
}
