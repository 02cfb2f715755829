package com.tencent.reading.report;

public class EventTracker {
}
