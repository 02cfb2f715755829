package com.tencent.reading.job.bitmap;

public class BitmapLoader {
}
