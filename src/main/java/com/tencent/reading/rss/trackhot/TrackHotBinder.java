package com.tencent.reading.rss.trackhot;

public class TrackHotBinder {
}
