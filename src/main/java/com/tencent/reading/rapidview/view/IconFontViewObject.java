/*
 * Registers the IconFont widget as a rapid view whose attributes are parsed by IconFontRapidView.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rapidview.attr.IconFontRapidView;

/**
 * Icon Font
 */

public class IconFontViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new IconFontRapidView();
    }

    @Override
    protected View createView(Context context) {
        // Each call returns a new IconFont built from the given context, and no instance is
        // reused.
        return new IconFont(context);
    }
}
