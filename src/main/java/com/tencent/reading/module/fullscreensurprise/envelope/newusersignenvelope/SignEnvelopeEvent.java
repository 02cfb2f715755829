package com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope;

/**
 * Posted when the sign-in envelope of a news item changes state.
 */
public class SignEnvelopeEvent {

    public static final int STATE_SHOWN = 1;

    public final String itemId;
    private final int state;

    public SignEnvelopeEvent(String itemId, int state) {
        this.itemId = itemId;
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
