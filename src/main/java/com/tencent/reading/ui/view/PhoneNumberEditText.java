package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class PhoneNumberEditText extends android.widget.EditText {
    public PhoneNumberEditText(Context context) {
        super(context);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
