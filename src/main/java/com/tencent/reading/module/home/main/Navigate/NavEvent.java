/*
 * Event that carries a text label plus selected and refresh flags, all set once by the constructor
 * and read through public fields.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class NavEvent extends BaseEvent {
    public boolean selected;
    public boolean refresh;
    public String text;

    public NavEvent(String text, boolean selected, boolean refresh) {
        this.text = text;
        this.selected = selected;
        this.refresh = refresh;
    }
}
