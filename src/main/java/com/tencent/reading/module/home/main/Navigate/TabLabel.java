/*
 * An event that carries a tab label's text and a mutable enabled flag; create is a static shortcut
 * for the constructor, and getText passes the stored text through StringUtils.toSafeString.
 */
package com.tencent.reading.module.home.main.Navigate;

import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class TabLabel extends BaseEvent {
    public boolean enabled;
    private final String text;

    public TabLabel(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }

    public static TabLabel create(String text, boolean enabled) {
        return new TabLabel(text, enabled);
    }

    public String getText() {
        return StringUtils.toSafeString(this.text);
    }
}
