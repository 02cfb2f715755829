package com.tencent.rapidview.param;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;

import java.util.Map;

/**
 * Builds the layout params of a view from its template attributes. Each attribute name (lower
 * case) is looked up with getHandler; the subclass makes the params its parent layout needs.
 */
public abstract class ParamsObject {

    /** Sets one attribute on the layout params. */
    public interface AttributeHandler {
        void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var);
    }

    private final Context context;
    private ViewGroup.LayoutParams layoutParams;

    public ParamsObject(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract Object createLayoutParams();

    protected AttributeHandler getHandler(String name) {
        return null;
    }

    /** Makes new layout params and applies the attributes to them; siblings are looked up in views. */
    public ViewGroup.LayoutParams fill(Map<String, Var> attrs, Map<String, IRapidView> views) {
        layoutParams = (ViewGroup.LayoutParams) createLayoutParams();
        if (attrs == null) {
            return layoutParams;
        }
        for (Map.Entry<String, Var> entry : attrs.entrySet()) {
            AttributeHandler handler = getHandler(entry.getKey().toLowerCase());
            if (handler == null) {
                continue;
            }
            try {
                handler.apply(this, layoutParams, views, entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layoutParams;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
