package com.tencent.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.LayoutParamsParser;
import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.task.TaskCenter;

import java.util.Map;

/**
 * One node of a rapid template: makes its Android view and the parser that applies the node's
 * attributes to it. Subclasses name the view and parser types.
 */
public abstract class ViewObject implements IRapidView {

    private View view;
    private ViewParser parser;

    protected abstract ViewParser createAttributes();

    protected abstract View createView(Context context);

    /** The params parser of this view's children; plain ViewGroup params unless overridden. */
    public ParamsObject createParams(Context context) {
        return new LayoutParamsParser(context);
    }

    /**
     * Makes the view and its parser and applies the attributes. The binder is told of the view so
     * data changes reach it.
     */
    public View initialize(Context context, String id, ParamsObject params, Map<String, String> attrs,
                           RapidDataBinder binder, TaskCenter taskCenter) {
        this.view = createView(context);
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        this.parser = createAttributes();
        if (binder != null) {
            binder.addView(this);
        }
        parser.init(id, this, params, binder, taskCenter, attrs);
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public ViewParser getParser() {
        return parser;
    }

    @Override
    public int getID() {
        return view == null ? View.NO_ID : view.getId();
    }
}
