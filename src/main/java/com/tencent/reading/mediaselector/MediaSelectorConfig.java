package com.tencent.reading.mediaselector;

public class MediaSelectorConfig {
}
