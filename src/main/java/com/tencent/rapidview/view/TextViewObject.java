package com.tencent.rapidview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.rapidview.parser.TextAttrProvider;
import com.tencent.rapidview.parser.ViewParser;

/**
 * A text node: a TextView with the text attributes.
 */
public class TextViewObject extends ViewObject {

    @Override
    protected ViewParser createAttributes() {
        return new TextAttrProvider();
    }

    @Override
    protected View createView(Context context) {
        return new TextView(context);
    }
}
