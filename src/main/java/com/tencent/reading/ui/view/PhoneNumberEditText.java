package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Shows a phone number in groups of 3, 4 and 4 digits ("138 0013 8000"), the 13-character form
 * that its readers check before they take the spaces out.
 */
public class PhoneNumberEditText extends android.widget.EditText {
    public PhoneNumberEditText(Context context) {
        this(context, null);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder spaced = new StringBuilder(s.toString().replace(" ", ""));
                if (spaced.length() > 7) {
                    spaced.insert(7, ' ');
                }
                if (spaced.length() > 3) {
                    spaced.insert(3, ' ');
                }
                // The replacement calls this again, and then the text is already in groups.
                if (!spaced.toString().equals(s.toString())) {
                    s.replace(0, s.length(), spaced);
                }
            }
        });
    }
}
