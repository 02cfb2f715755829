package com.tencent.reading.perf;

public class LoadTimeTracker {
}
