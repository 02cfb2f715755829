package com.tencent.reading.imagedetail;

public class ImageDetailReport {
}
