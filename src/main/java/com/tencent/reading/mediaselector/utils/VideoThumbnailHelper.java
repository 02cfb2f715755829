package com.tencent.reading.mediaselector.utils;

public class VideoThumbnailHelper {
}
