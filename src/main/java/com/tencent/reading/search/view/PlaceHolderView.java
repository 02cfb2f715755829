/*
 * Shows one tip line for an empty or failed search, chosen by an integer placeholder type. Types 0
 * and 3 share the no-result text with the keyword shortened and coloured, type 4 uses the
 * no-channel text with the full keyword coloured, and types 1, 2 and 5 set fixed strings.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;

public class PlaceHolderView extends LinearLayout {
	private Context context;
	private TextView tipsText;

	public PlaceHolderView(Context context) {
		this(context, null);
	}

	public PlaceHolderView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public PlaceHolderView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		inflate(context, R.layout.view_news_search_placeholder, this);
		tipsText = (TextView) findViewById(R.id.tips);
	}
	
	/**
	 * Always makes the view visible, even for a type not listed, which leaves the previous tip
	 * text in place.
	 */
	public void showPlaceholder(int placeholderType, String keyword) {
		setVisibility(View.VISIBLE);
		switch (placeholderType) {
		case 0: 
			// Keywords over 8 characters keep their first 8 plus "...": "abcdefghijk" becomes
			// "abcdefgh...", 11 characters.
			if(keyword != null && keyword.length() > 8)
				keyword = keyword.substring(0, 8) + "...";
			String noResultText = getResources().getString(R.string.news_search_no_result);
			String noResultMixedText = String.format(noResultText, keyword);
			SpannableStringBuilder noResultSpannableText = new SpannableStringBuilder(noResultMixedText);
			int color0 = getResources().getColor(R.color.comment_error_retry_text_color);
			// Colours the range from offset 4 to 4 plus the keyword length, which assumes the
			// formatted text places the keyword at offset 4; for "abcdefgh..." that is 4 to 15,
			// and a null keyword gives the empty range 4 to 4.
			noResultSpannableText.setSpan(new ForegroundColorSpan(color0), 
					4, (keyword == null ? 0 : keyword.length()) + 4, 0);
			tipsText.setText(noResultSpannableText);
			break;
		case 2:
			tipsText.setText(R.string.news_search_server_error);
			break;
		case 4:
			String noChannelText = getResources().getString(R.string.news_search_no_channel);
			String noChannelMixedText = String.format(noChannelText, keyword);
			SpannableStringBuilder noChannelSpannableText = new SpannableStringBuilder(noChannelMixedText);
			int color = getResources().getColor(R.color.comment_error_retry_text_color);
			// This case uses the keyword untruncated and calls keyword.length(), so the keyword
			// must be non-null here.
			noChannelSpannableText.setSpan(
					new ForegroundColorSpan(color), 
					4, 
					keyword.length() + 4,
					0);
			tipsText.setText(noChannelSpannableText);
			break;
		case 5:
			tipsText.setText(R.string.news_search_over_frequency);
			break;
		case 1:
			tipsText.setText(R.string.news_search_keyword_banned);
			break;
		case 3:
			// Same steps as type 0, giving the same text and colouring.
			if(keyword != null && keyword.length() > 8)
				keyword = keyword.substring(0, 8) + "...";
			String noResultText0 = getResources().getString(R.string.news_search_no_result);
			String noResultMixedText0 = String.format(noResultText0, keyword);
			SpannableStringBuilder noResultSpannableText0 = new SpannableStringBuilder(noResultMixedText0);
			int color00 = getResources().getColor(R.color.comment_error_retry_text_color);
			noResultSpannableText0.setSpan(new ForegroundColorSpan(color00), 
					4, (keyword == null ? 0 : keyword.length()) + 4, 0);
			tipsText.setText(noResultSpannableText0);
			break;
		default:
			break;
		}
	}
}
