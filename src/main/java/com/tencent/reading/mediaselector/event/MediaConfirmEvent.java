package com.tencent.reading.mediaselector.event;

public class MediaConfirmEvent {
}
