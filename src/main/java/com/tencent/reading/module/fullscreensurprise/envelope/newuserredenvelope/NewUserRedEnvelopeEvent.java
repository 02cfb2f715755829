/*
 * Event posted on the app EventBus to carry envelope info that has passed the helper's validity
 * check.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NewUserRedEnvelopeEvent extends BaseEvent {
    public FullScreenNewUserRedEnvelopeInfo info;

    public NewUserRedEnvelopeEvent(FullScreenNewUserRedEnvelopeInfo info) {
        this.info = info;
    }
}
