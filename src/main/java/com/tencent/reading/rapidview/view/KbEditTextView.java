/*
 * Exposes a standard Android EditText as a rapid view built on the ReadingViewBase text view base.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.rapidview.attr.EditTextRapidView;
import android.widget.EditText;

public class KbEditTextView extends ReadingViewBase {
	@Override
	protected ViewParser createAttributes() {
		// This override replaces the RapidTextView parser inherited from ReadingViewBase with
		// EditTextRapidView.
		return new EditTextRapidView();
	}

	@Override
	protected View createView(Context context) {
		return new EditText(context);
	}
}
