package com.tencent.reading.gallery.path;

public class ImagePathHelper {
}
