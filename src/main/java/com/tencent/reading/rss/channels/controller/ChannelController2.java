package com.tencent.reading.rss.channels.controller;

public class ChannelController2 {
}
