package com.tencent.reading.webview.utils;

import android.view.View;

/**
 * Hands out the views that play gifs floating over an article page, reusing them by position.
 */
public interface IFloatGifInterface {

    View getView(int position);

    void recycle(View gifView, int position);

    void destroy();
}
