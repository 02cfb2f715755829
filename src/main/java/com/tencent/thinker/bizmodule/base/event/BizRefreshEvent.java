package com.tencent.thinker.bizmodule.base.event;

/**
 * Posted on the EventBus when a business page asks the home screen to refresh; the home screen
 * stops its views in answer.
 */
public class BizRefreshEvent {
}
