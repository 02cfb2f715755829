package com.tencent.reading.common.activity.launcher;

public class ActivityIntentHolder {
}
