package com.tencent.reading.utils.perf;

public class OpenTimeTracker {
}
