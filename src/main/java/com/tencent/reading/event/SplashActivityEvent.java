package com.tencent.reading.event;

public class SplashActivityEvent {
}
