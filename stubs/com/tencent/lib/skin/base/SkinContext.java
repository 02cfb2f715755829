// Stand-in for Tencent's skin library (com.tencent.lib.skin): a host that skins views added in code and forgets them.
package com.tencent.lib.skin.base;

import android.view.View;

import com.tencent.lib.skin.callback.DynamicViewAddable;

public interface SkinContext extends DynamicViewAddable {
    void dynamicRemoveView(View view);
}
