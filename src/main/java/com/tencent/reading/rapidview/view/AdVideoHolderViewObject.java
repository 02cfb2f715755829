/*
 * Registers AdVideoHolderView as a rapid view, with AdVideoAttrProvider as the parser that applies
 * its attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.module.rad.ui.AdVideoHolderView;
import com.tencent.reading.rapidview.attr.AdVideoAttrProvider;

/**
 * Ad video view
 */
public class AdVideoHolderViewObject extends ViewObject {
    @Override
    protected ViewParser createAttributes() {
        return new AdVideoAttrProvider();
    }

    @Override
    protected View createView(Context context) {
        // Each call builds a new view from the given context, and this class caches nothing.
        return new AdVideoHolderView(context);
    }
}
