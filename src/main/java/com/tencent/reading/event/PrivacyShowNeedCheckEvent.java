package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Asks the home page to check whether the privacy notice must be shown.
 */
public class PrivacyShowNeedCheckEvent extends BaseEvent {
}
