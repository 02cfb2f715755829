package com.tencent.reading.mediaselector.event;

public class SelectionChangeEvent {
}
