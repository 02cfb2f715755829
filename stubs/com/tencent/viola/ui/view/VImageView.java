// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the native view of the image component.
package com.tencent.viola.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class VImageView extends ImageView {
    public VImageView(Context context) {
        super(context);
    }
}
