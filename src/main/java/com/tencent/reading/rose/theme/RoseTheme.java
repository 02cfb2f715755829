package com.tencent.reading.rose.theme;

/**
 * The skin of the rose (live) pages.
 */
public class RoseTheme {

    /**
     * A view that repaints itself when the rose skin changes.
     */
    public interface ThemeListener {
        void applyTheme(int skinId);
    }
}
