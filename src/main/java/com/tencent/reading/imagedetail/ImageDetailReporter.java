package com.tencent.reading.imagedetail;

public class ImageDetailReporter {
}
