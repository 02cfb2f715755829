package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class GroupTitleView extends android.widget.FrameLayout {
    public GroupTitleView(Context context) {
        super(context);
    }

    public GroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
