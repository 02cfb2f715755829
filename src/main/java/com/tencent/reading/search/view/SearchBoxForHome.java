/*
 * Adds a cancel button lookup on top of the search bar that SearchBox has already inflated, and
 * exposes it to callers.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tencent.readingplus.R;

public class SearchBoxForHome extends SearchBox {

	private Context context;
	private Button cancelButton;

	public SearchBoxForHome(Context context) {
		this(context, null);
	}

	public SearchBoxForHome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchBoxForHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Runs after the SearchBox constructor, so the layout is already inflated; being private, it
	 * does not override SearchBox's private initView, and both run.
	 */
	private void initView(Context context) {
		this.context = context;
		// findViewById returns null if the inflated layout has no view with this id.
		cancelButton = (Button) findViewById(R.id.btnCancel);
	}

	public Button getSearchButtonCancelAndReturn() {
		return cancelButton;
	}

}
