/*
 * Registers CountDownButton as a rapid view and reuses the text view base from ReadingViewBase.
 */
package com.tencent.reading.rapidview.view;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.rapidview.attr.CountDownAttrProvider;
import com.tencent.reading.rapidview.view.impl.CountDownButton;

public class CountDownButtonView extends ReadingViewBase {
	@Override
	protected ViewParser createAttributes() {
		// This override replaces the RapidTextView parser inherited from ReadingViewBase with
		// CountDownAttrProvider.
		return new CountDownAttrProvider();
	}

	@Override
	protected View createView(Context context) {
		return new CountDownButton(context);
	}
}
