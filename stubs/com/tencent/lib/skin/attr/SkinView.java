// Stand-in for Tencent's skin library (com.tencent.lib.skin): a view with its skinned attributes.
package com.tencent.lib.skin.attr;

import android.view.View;

public class SkinView extends SkinItem {
    public SkinView(View view) {
        super(view);
    }
}
