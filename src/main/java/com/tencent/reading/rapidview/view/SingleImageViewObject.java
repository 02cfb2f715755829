/*
 * Registers SingleImageView as a rapid view, with SingleImageRapidView as the parser that applies
 * its attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.SingleImageRapidView;
import com.tencent.reading.rss.channels.view.SingleImageView;

public class SingleImageViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new SingleImageRapidView();
    }

    @Override
    protected View createView(Context context) {
        // Each call returns a new view built from the given context, and no instance is reused.
        return new SingleImageView(context);
    }
}
