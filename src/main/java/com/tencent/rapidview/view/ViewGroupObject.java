package com.tencent.rapidview.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.ParamsObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template node that holds child nodes. Each child's layout params come from this group's
 * createParams, so a group type decides what its children's layout attributes mean.
 */
public abstract class ViewGroupObject extends ViewObject {

    private final Map<String, IRapidView> children = new LinkedHashMap<>();

    /** Makes the layout params for a child from its layout attributes. */
    public ParamsObject makeChildParams(Map<String, Var> layoutAttrs) {
        ParamsObject params = createParams(getView().getContext());
        params.fill(layoutAttrs, children);
        return params;
    }

    /** Adds an initialized child, known by its template id, with the params makeChildParams made for it. */
    public void addChild(String childId, IRapidView child, ParamsObject params) {
        View childView = child.getView();
        if (childView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params == null ? null : params.getLayoutParams();
        if (lp != null) {
            ((ViewGroup) getView()).addView(childView, lp);
        } else {
            ((ViewGroup) getView()).addView(childView);
        }
        if (childId != null) {
            children.put(childId, child);
        }
        getParser().addChildView(childId, child);
    }
}
