package com.tencent.reading.shareprefrence;

public class VideoPlayRecord {
}
