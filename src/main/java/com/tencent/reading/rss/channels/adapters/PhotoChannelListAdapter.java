package com.tencent.reading.rss.channels.adapters;

public class PhotoChannelListAdapter {
}
