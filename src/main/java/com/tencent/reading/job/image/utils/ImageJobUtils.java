package com.tencent.reading.job.image.utils;

public class ImageJobUtils {
}
