/*
 * Maps the androidx ConstraintLayout into the rapid view framework as a view group, with
 * CustomAttrProvider parsing its attributes and a params object taken from the constraint package.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.ViewGroupObject;
import com.tencent.reading.rapidview.attr.CustomAttrProvider;

/**
 * ConstraintLayout RapidView
 */

public class ConstraintLayoutView extends ViewGroupObject {

    @Override
    public ParamsObject createParams(Context context) {
        // The fully qualified name is needed because the simple name ConstraintLayoutView means
        // this class here, not the params type.
        ParamsObject constraintLayoutParams = new com.tencent.reading.rapidview.constraint.ConstraintLayoutView(context);
        return constraintLayoutParams;
    }

    @Override
    protected ViewParser createAttributes() {
        return new CustomAttrProvider();
    }

    @Override
    protected View createView(Context context) {
        // androidx 提供的 ConstraintLayout View
        return new ConstraintLayout(context);
    }
}
