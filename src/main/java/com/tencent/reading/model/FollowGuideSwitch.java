package com.tencent.reading.model;

public class FollowGuideSwitch {
}
