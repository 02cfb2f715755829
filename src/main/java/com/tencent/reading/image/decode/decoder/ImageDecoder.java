package com.tencent.reading.image.decode.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.reading.image.decode.result.ImageDecodeResult;

/**
 * Decodes an image file into a bitmap; for an animated file, its first frame.
 */
public class ImageDecoder {

    private final String path;

    public ImageDecoder(String path) {
        this.path = path;
    }

    /** Null when the file cannot be decoded. */
    public ImageDecodeResult decode() {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap != null ? new ImageDecodeResult(bitmap) : null;
    }
}
