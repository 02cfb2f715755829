// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the view a page is rendered into.
package com.tencent.viola.core;

import android.content.Context;
import android.widget.FrameLayout;

public class ViolaRenderContainer extends FrameLayout {
    public ViolaRenderContainer(Context context) {
        super(context);
    }
}
