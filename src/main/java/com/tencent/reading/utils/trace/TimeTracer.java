package com.tencent.reading.utils.trace;

public class TimeTracer {
}
