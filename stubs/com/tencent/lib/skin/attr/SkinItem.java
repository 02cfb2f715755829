// Stand-in for Tencent's skin library (com.tencent.lib.skin): a view with its skinned attributes.
package com.tencent.lib.skin.attr;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkinItem {
    public View view;
    public List<SkinAttr> attrs = new ArrayList<>();

    public SkinItem() {
    }

    public SkinItem(View view) {
        this.view = view;
    }

    public boolean matches(View view) {
        return this.view == view;
    }

    public void apply() {
        if (view == null || attrs == null) {
            return;
        }
        for (SkinAttr attr : attrs) {
            if (attr.enabled) {
                attr.apply(view);
            }
        }
    }
}
