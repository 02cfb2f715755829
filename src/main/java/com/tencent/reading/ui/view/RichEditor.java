package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class RichEditor extends android.widget.EditText {
    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
