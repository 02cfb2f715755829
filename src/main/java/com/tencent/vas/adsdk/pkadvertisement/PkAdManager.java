package com.tencent.vas.adsdk.pkadvertisement;

import android.graphics.Bitmap;

/**
 * Keeps what a clicked PK card passes to its detail page: the screenshot behind the card, kept
 * until the card leaves the window.
 */
public class PkAdManager {

    /** A card was clicked: its screenshot goes to the slot the detail page reads. */
    public static void onCardClick(int slot, Bitmap screenshot) {
        BitmapProvider.putBitmap(slot, screenshot);
    }

    /** The card left the window: the screenshots it handed on are let go. */
    public static void onCardDetached() {
        BitmapProvider.clear();
    }
}
