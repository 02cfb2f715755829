package com.tencent.reading.rss.channels.formatter;

/**
 * Bus event from the channel list formatter; an open dislike dialog closes when it is posted.
 */
public class ChannelFormatterEvent {
}
