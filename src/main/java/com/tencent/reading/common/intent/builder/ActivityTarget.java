package com.tencent.reading.common.intent.builder;

public class ActivityTarget {
}
