package com.tencent.reading.rapidview.event;

/**
 * An event a rapid card's action posts on the event bus for the page around it: type says whom
 * it is for, action what to do (1 resume, 2 close).
 */
public class RapidEvent {

    private final int type;
    private final int action;

    public RapidEvent(int type, int action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }
}
