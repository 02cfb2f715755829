// Stand-in for Tencent's skin library (com.tencent.lib.skin): a layout size taken from a skin dimension.
package com.tencent.lib.skin.attr;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.core.SkinManager;

/** "layout_height" or "layout_width" set from the skin's dimension. */
public class DimenAttr extends SkinAttr {
    public DimenAttr(String attrName, int resId) {
        super(attrName, resId);
    }

    @Override
    public void apply(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        int size = Math.round(SkinManager.getInstance().getDimension(getResId()));
        if ("layout_width".equals(attrName)) {
            lp.width = size;
        } else {
            lp.height = size;
        }
        view.setLayoutParams(lp);
    }
}
