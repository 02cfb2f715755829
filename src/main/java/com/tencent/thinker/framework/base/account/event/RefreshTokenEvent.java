package com.tencent.thinker.framework.base.account.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent when an account token was refreshed; mEventType tells the result.
 */
public class RefreshTokenEvent extends BaseEvent {
}
