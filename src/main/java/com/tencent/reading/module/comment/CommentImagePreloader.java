/*
 * Asks the bitmap loader, at one call, to load five drawables that comment rows use: the default
 * holder, round default head, liked and unliked icons, and small logo.
 */
package com.tencent.reading.module.comment;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.readingplus.R;

public class CommentImagePreloader {

    public static void preloadImages() {
        BitmapLoader.load(R.drawable.holder_default);
        BitmapLoader.load(R.drawable.default_icon_head_round);
        BitmapLoader.load(R.drawable.details_icon_likeit);
        BitmapLoader.load(R.drawable.details_icon_likeit_nor);
        BitmapLoader.load(R.drawable.default_small_logo);
    }
}
