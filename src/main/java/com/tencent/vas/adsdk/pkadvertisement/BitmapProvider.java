package com.tencent.vas.adsdk.pkadvertisement;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Bitmaps handed from a PK card to the page it opens, by slot (1 is the screen behind the card).
 */
public class BitmapProvider {

    private static final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public static synchronized void putBitmap(int slot, Bitmap bitmap) {
        if (bitmap == null) {
            bitmaps.remove(slot);
        } else {
            bitmaps.put(slot, bitmap);
        }
    }

    /** The slot's bitmap, or null. */
    public static synchronized Bitmap getBitmap(int slot) {
        return bitmaps.get(slot);
    }

    public static synchronized void clear() {
        bitmaps.clear();
    }
}
