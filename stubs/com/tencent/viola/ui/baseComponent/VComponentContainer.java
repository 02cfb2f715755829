// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: a component holding child components.
package com.tencent.viola.ui.baseComponent;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.dom.DomObject;

import java.util.ArrayList;
import java.util.List;

public class VComponentContainer extends VComponent<ViewGroup> {
    private final List<VComponent> children = new ArrayList<>();

    public VComponentContainer(ViolaInstance instance, DomObject dom, VComponentContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        return new FrameLayout(context);
    }

    public void addChild(VComponent child) {
        children.add(child);
    }

    public List<VComponent> getChildren() {
        return children;
    }
}
