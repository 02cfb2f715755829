package com.tencent.reading.image.decode.result;

import android.graphics.Bitmap;

/**
 * What decoding an image file gave.
 */
public class ImageDecodeResult {

    public final Bitmap bitmap;

    public ImageDecodeResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
