// Stand-in for Tencent's skin library (com.tencent.lib.skin): the right padding taken from a skin dimension.
package com.tencent.lib.skin.attr;

import android.view.View;

import com.tencent.lib.skin.core.SkinManager;

public class PaddingRightAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        int size = Math.round(SkinManager.getInstance().getDimension(getResId()));
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), size, view.getPaddingBottom());
    }
}
