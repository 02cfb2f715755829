// Stand-in for Tencent's skin library (com.tencent.lib.skin): the skin engine under its shipped
// (obfuscated) name, as some callers reach it. Every lookup goes to SkinManager.
package com.tencent.lib.skin.c;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.tencent.lib.skin.core.SkinManager;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 ʻ_2() {
        return INSTANCE;
    }

    /** The dimension, in pixels. */
    public float ʻ_8(int resId) {
        return SkinManager.getInstance().getDimension(resId);
    }

    /** The colour as a state list. */
    public ColorStateList ʻ_6(int resId) {
        return ColorStateList.valueOf(SkinManager.getInstance().getColor(resId));
    }

    /** The drawable; the flag asks for a copy that may be changed. */
    public Drawable ʻ(int resId, boolean mutable) {
        Drawable drawable = SkinManager.getInstance().getDrawable(resId);
        return mutable && drawable != null ? drawable.mutate() : drawable;
    }

    public String ʻ_5(int resId) {
        return SkinManager.getInstance().getString(resId);
    }

    public int ʻ_9(int resId) {
        return SkinManager.getInstance().getInteger(resId);
    }
}
