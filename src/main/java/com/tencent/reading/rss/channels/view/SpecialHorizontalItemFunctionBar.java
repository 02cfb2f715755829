package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The function bar under the cards of a horizontal special block; it shows the same tags, time and
 * dislike button as the common list bar.
 */
public class SpecialHorizontalItemFunctionBar extends CommonListFunctionBar {

    public SpecialHorizontalItemFunctionBar(Context context) {
        super(context);
    }

    public SpecialHorizontalItemFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
