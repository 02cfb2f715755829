package com.tencent.reading.rss.channels.adapters.callback;

public interface DislikeCallback {
}
