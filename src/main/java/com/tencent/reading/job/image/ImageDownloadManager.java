package com.tencent.reading.job.image;

public class ImageDownloadManager {
}
