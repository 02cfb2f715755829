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

    private String id;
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
        this.id = id;
        this.view = createView(context);
        this.parser = createAttributes();
        if (binder != null) {
            binder.addView(this);
        }
        parser.init(this, params, binder, taskCenter, attrs);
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
    public String getID() {
        return id;
    }
}
