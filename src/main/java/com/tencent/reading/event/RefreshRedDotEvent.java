package com.tencent.reading.event;

public class RefreshRedDotEvent {
}
