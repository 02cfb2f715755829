// Stand-in for Tencent's skin library (com.tencent.lib.skin): the background taken from the skin.
package com.tencent.lib.skin.attr;

import android.view.View;

import com.tencent.lib.skin.core.SkinManager;

public class SkinBackground extends SkinAttr {
    public SkinBackground(int resId) {
        super("background", resId);
    }

    @Override
    public void apply(View view) {
        view.setBackgroundDrawable(SkinManager.getInstance().getDrawable(getResId()));
    }
}
