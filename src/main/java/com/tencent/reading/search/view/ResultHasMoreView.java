/*
 * Shows a "see more" row from a ResultHasMoreInfo and, when tapped, opens RssSearchActivity for
 * the info's keyword, flagged as coming from a search result. The row is hidden when the info has
 * no text. The hosting context is used to start the activity for a result and to report the click.
 */
package com.tencent.reading.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.rss.RssSearchActivity;
import com.tencent.reading.search.activity.RelatedTagsDetailActivity;
import com.tencent.reading.search.model.ResultHasMoreInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 显示“查看更多”文字，点击后进入搜索页
 */
public class ResultHasMoreView extends RelativeLayout{
	private Context context;
	private TextView hasMoreText;
	private View wrapper;

	public ResultHasMoreView(Context context) {
		this(context, null, 0);
	}

	public ResultHasMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultHasMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void initView(Context context) {
		this.context = context;
		inflate(this.context, R.layout.news_search_result_hasmore_layout, this);
		wrapper = findViewById(R.id.wrapper);
		hasMoreText = (TextView) findViewById(R.id.news_search_result_hasmore_text);
	}
	
	/**
	 * info must be non-null; an empty text clears the label and hides the wrapper, so a reused
	 * view shows nothing stale.
	 */
	public void setData(final ResultHasMoreInfo info) {
		if(StringUtils.isEmpty(info.getHasMoreText())) {
			hasMoreText.setText("");
			wrapper.setVisibility(View.GONE);
		} else {
			hasMoreText.setText(info.getHasMoreText());
			wrapper.setVisibility(View.VISIBLE);
			// Each call sets a new listener, replacing the previous one, so a tap uses the keyword
			// from the latest info.
			wrapper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getContext(), RssSearchActivity.class);
					intent.putExtra(RssSearchActivity.KEYWORD, info.getKeyword());
					intent.putExtra(RssSearchActivity.IS_FROM_SEARCH_RESULT, true);
					// The multi-query flag is added only when the view sits in
					// RelatedTagsDetailActivity.
					if(context instanceof RelatedTagsDetailActivity) {
						intent.putExtra(RssSearchActivity.SHOULD_USE_MULTI_QUERY, true);
					}
					((Activity)context).startActivityForResult(intent, 0);
					ClickReporter.reportHasMoreClick(context);
				}});
		}

	}
}
