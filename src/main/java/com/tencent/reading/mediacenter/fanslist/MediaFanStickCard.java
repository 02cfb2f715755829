package com.tencent.reading.mediacenter.fanslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar that sticks to the top of a media page while its fans list is scrolled under it.
 */
public class MediaFanStickCard extends LinearLayout {

    public MediaFanStickCard(Context context) {
        super(context);
    }

    public MediaFanStickCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the bar shows for a requested visibility: it never shows while it has nothing in it.
     */
    public boolean isStickVisible(boolean visible) {
        return visible && getChildCount() > 0;
    }
}
