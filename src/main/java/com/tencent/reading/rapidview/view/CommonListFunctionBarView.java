/*
 * Registers CommonListFunctionBar as a rapid view, with FunctionBarRapidView as the parser that
 * applies its attributes.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.rapidview.attr.FunctionBarRapidView;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;

/**
 * list function bar Rapid View
 */

public class CommonListFunctionBarView extends ViewObject {

    @Override
    protected ViewParser createAttributes() {
        return new FunctionBarRapidView();
    }

    @Override
    protected View createView(Context context) {
        // Each call returns a new function bar built from the given context, and no instance is
        // reused.
        return new CommonListFunctionBar(context);
    }
}
