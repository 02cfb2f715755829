package com.tencent.reading.module.comment;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Asks the comment lists to redraw; mMsg names the request, e.g. notifyMessage after a reply
 * thread is folded or unfolded.
 */
public class NotifyEvent extends BaseEvent {

    public static String notifyMessage = "notify";

    public String mMsg;
}
