package com.tencent.reading.job.loader;

public class BitmapLoader {
}
