package com.tencent.reading.module.comment;

/**
 * Asks the comment lists to redraw; mMsg names the request, e.g. notifyMessage after a reply
 * thread is folded or unfolded.
 */
public class NotifyEvent {

    public static final String notifyMessage = "comment_list_notify";

    public String mMsg;
}
