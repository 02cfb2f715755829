package com.tencent.reading.rss.channels.controller;

public interface ChannelDataCallback {
}
