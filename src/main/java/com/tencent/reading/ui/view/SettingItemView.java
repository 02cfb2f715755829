package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SettingItemView extends android.widget.FrameLayout {
    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
