// Stand-in for Tencent's skin library (com.tencent.lib.skin): a host that skins views added in code.
package com.tencent.lib.skin.callback;

import android.view.View;

import com.tencent.lib.skin.attr.SkinAttr;

import java.util.List;

public interface DynamicViewAddable {
    void dynamicAddView(View view, List<? extends SkinAttr> attrs);
}
