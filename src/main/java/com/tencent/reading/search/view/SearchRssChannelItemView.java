package com.tencent.reading.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.search.SearchChannel;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.helper.SearchReporter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.ui.ChannelPreViewActivity;

/**
 * A channel found by a search; a tap opens the channel's preview.
 */
public class SearchRssChannelItemView extends TextView {

    private SearchChannel channel;

    public SearchRssChannelItemView(Context context) {
        super(context);
        init();
    }

    public SearchRssChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(final SearchChannel channel, SearchKeywordHighlighter colorHelper, final SearchStatsParams statsParams) {
        this.channel = channel;
        String channelId = channel != null ? channel.getChilId() : "";
        setText(colorHelper != null ? colorHelper.highlight(channelId) : channelId);
        setOnClickListener(TextUtils.isEmpty(channelId) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchReporter.report(statsParams, "channel", channel.getChilId());
                ChannelPreViewActivity.startActivity(getContext(), channel.getChilId());
            }
        });
    }
}
