package com.tencent.thinker.imagelib.imageformat;

/**
 * The format of an image file, as ImageFormatUtils tells it.
 */
public class ImageFormatUtil {

    public static ImageFormat getImageFormat(String path) {
        return ImageFormatUtils.detectFormat(path);
    }
}
