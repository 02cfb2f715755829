package com.tencent.reading.rss.channels.receivers;

public class MessageFilterBroadcastReceiver {
}
