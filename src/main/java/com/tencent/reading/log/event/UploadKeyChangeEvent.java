package com.tencent.reading.log.event;

public class UploadKeyChangeEvent {
}
