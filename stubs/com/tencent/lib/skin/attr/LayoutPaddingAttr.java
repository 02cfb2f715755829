// Stand-in for Tencent's skin library (com.tencent.lib.skin): the left and right padding taken from a skin dimension.
package com.tencent.lib.skin.attr;

import android.view.View;

import com.tencent.lib.skin.core.SkinManager;

public class LayoutPaddingAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        int size = Math.round(SkinManager.getInstance().getDimension(getResId()));
        view.setPadding(size, view.getPaddingTop(), size, view.getPaddingBottom());
    }
}
