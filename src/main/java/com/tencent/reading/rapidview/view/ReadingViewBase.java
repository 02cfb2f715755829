/*
 * Extends the framework's text view object so that RapidTextView parses its attributes.
 * CountDownButtonView and KbEditTextView build on it and swap the parser.
 */
package com.tencent.reading.rapidview.view;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.view.TextViewObject;
import com.tencent.reading.rapidview.attr.RapidTextView;

public class ReadingViewBase extends TextViewObject {
	@Override
	protected ViewParser createAttributes() {
		return new RapidTextView();
	}
}
