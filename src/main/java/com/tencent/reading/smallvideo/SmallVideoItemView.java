/*
 * Keeps BixinVideoItemView's behaviour but supplies SmallVideoItemRightView as the right layout,
 * so channel info can fall back to the item's own fields.
 */
package com.tencent.reading.smallvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;

public class SmallVideoItemView extends BixinVideoItemView {
    public SmallVideoItemView(Context context) {
        super(context);
    }

    public SmallVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BixinVideoItemRightView createRightLayout() {
        return new SmallVideoItemRightView(context);
    }
}
