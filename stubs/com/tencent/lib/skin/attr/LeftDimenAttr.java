// Stand-in for Tencent's skin library (com.tencent.lib.skin): the left margin taken from a skin dimension.
package com.tencent.lib.skin.attr;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.core.SkinManager;

public class LeftDimenAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int size = Math.round(SkinManager.getInstance().getDimension(getResId()));
        lp.leftMargin = size;
        view.setLayoutParams(lp);
    }
}
