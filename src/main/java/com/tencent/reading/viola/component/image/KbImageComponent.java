package com.tencent.reading.viola.component.image;

import android.content.Context;
import android.os.Bundle;

import com.tencent.viola.commons.ImageAdapterHolder;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.baseComponent.VComponent;
import com.tencent.viola.ui.baseComponent.VComponentContainer;
import com.tencent.viola.ui.dom.DomObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's image component ("image", "img", "gif"), shown by a KbImageView. When an image has
 * loaded the page gets a "load" event with its size.
 */
public class KbImageComponent extends VComponent<KbImageView> {

    public KbImageComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent) {
        super(instance, dom, parent);
    }

    public KbImageComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent, int instanceType) {
        super(instance, dom, parent, instanceType);
    }

    @Override
    protected KbImageView initComponentHostView(Context context) {
        KbImageView view = new KbImageView(context);
        view.bindComponent(this);
        return view;
    }

    public void onImageFinish(KbImageView view, boolean success, Bundle size) {
        Map<String, Object> data = new HashMap<>();
        data.put("success", success);
        if (size != null) {
            data.put("width", size.getInt(ImageAdapterHolder.BUNDLE_WIDTH));
            data.put("height", size.getInt(ImageAdapterHolder.BUNDLE_HEIGHT));
        }
        fireEvent("load", data);
    }
}
