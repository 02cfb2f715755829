package com.tencent.reading.event.newsdetail;

public class OverSuperStickEvent {
}
