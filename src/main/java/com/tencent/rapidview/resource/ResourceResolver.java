/*
 * Supplies values for resource ids found by name in the app package; ResourceHelper calls these
 * only with non-zero ids, and returns getDimen results without dp conversion.
 */
package com.tencent.rapidview.resource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * 资源处理器，用于处理一些不想使用原有资源的场景
 * 例如"dimen@name$16"，表示使用指定的resolver解析dimen类型的名字为name的资源，如果name的资源不存在则使用16作为默认值
 */
public interface ResourceResolver {
    float getDimen(int id);
    int getInteger(int id);
    ColorStateList getColorStateList(int id);
    Drawable getDrawable(int id);
    String getString(int id);
}
