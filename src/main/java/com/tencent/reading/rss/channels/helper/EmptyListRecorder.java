package com.tencent.reading.rss.channels.helper;

public class EmptyListRecorder {
}
