package com.tencent.reading.common.activity.intent;

public class ActivityIntentHolder {
}
