package com.tencent.reading.mediaselector.preview;

public class MediaPreviewer {
}
