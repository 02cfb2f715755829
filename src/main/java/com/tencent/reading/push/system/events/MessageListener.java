package com.tencent.reading.push.system.events;

import com.tencent.reading.push.common.Msg;

/** Hears each new push of the push system: the message, its sound flag and its sequence. */
public interface MessageListener {
    void onPushMessage(Msg msg, String flag, String seq);
}
