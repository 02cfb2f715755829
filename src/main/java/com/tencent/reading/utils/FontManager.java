package com.tencent.reading.utils;

import android.graphics.Typeface;

/**
 * The typefaces of the app's text: the body font (sans serif) and the system default.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    private final Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}
