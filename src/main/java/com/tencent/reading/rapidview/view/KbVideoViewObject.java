/*
 * Registers KbVideoView as a rapid view, with RapidVideoView as the parser that applies its
 * attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.RapidVideoView;
import com.tencent.reading.rapidview.view.impl.KbVideoView;

public class KbVideoViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new RapidVideoView();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new video view from the given context, and nothing is cached.
        return new KbVideoView(context);
    }
}
