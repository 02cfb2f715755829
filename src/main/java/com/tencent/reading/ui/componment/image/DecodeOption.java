package com.tencent.reading.ui.componment.image;

import android.graphics.Bitmap;

/**
 * How an image is decoded for a view: target size, bitmap config and shape.
 */
public class DecodeOption {
    public int width;
    public int height;
    public boolean centerInside;
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    /** False leaves the image undecoded by these options (as loaded). */
    public boolean enabled = true;
    public boolean decodeEnabled = true;
    public boolean roundCorner;
    public float cornerRadius;
    public boolean circle;
}
