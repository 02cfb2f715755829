package com.tencent.reading.mrcard.event;

/**
 * A change of the media recommend card on a person page: 0 hidden, 1 shown, 2 data changed.
 */
public class MrCardEvent {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_CHANGED = 2;

    public final int state;

    public MrCardEvent(int state) {
        this.state = state;
    }
}
