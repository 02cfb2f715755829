/*
 * Registers AsyncImageView as a rapid view whose attributes are parsed by RapidImageView.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.RapidImageView;
import com.tencent.reading.ui.componment.AsyncImageView;

/**
 * The real Async Image View.
 */
public class AsyncImageViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        // The parser is a new RapidImageView on each call, matching the one-view-per-call pattern
        // of createView.
        return new RapidImageView();
    }

    @Override
    protected View createView(Context context) {
        return new AsyncImageView(context);
    }
}
