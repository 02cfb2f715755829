/*
 * Signals a change in the cloud tips configuration and may carry the new tab tip; the no-argument
 * constructor leaves tip null.
 */
package com.tencent.reading.event;

import com.tencent.reading.operational.ActionTabConfigMgr;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class CloudTipsConfigChangeEvent extends BaseEvent {

    public ActionTabConfigMgr.ActionTabTip tip;

    public CloudTipsConfigChangeEvent(ActionTabConfigMgr.ActionTabTip tip) {
        this.tip = tip;
    }

    public CloudTipsConfigChangeEvent() {

    }
}
