/*
 * Registers ThreeImageView as a rapid view, with ThreeImageRapidView as the parser that applies
 * its attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.ThreeImageRapidView;
import com.tencent.reading.rss.channels.view.ThreeImageView;

/**
 * The real three Image View.
 */
public class ThreeImageViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new ThreeImageRapidView();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new view from the given context, and no instance is shared between
        // calls.
        return new ThreeImageView(context);
    }
}
