package com.tencent.reading.rss.channels.channel.upload;

public class ChannelUploadEvent {
}
