package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.search.helper.SearchReporter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;

/**
 * One media account found by a search: its name and introduction; a tap opens its page. Type 1
 * is a row of the result list, type 2 an entry of the account group.
 */
public class SearchSingleRssCatItemView extends LinearLayout {

    private TextView nameView;
    private TextView descView;
    private View bottomLine;
    private int type;

    public SearchSingleRssCatItemView(Context context) {
        super(context);
        init(context);
    }

    public SearchSingleRssCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setPadding(padding, padding, padding, 0);
        descView = new TextView(context);
        descView.setPadding(padding, 0, padding, padding);
        bottomLine = new View(context);
        bottomLine.setBackgroundResource(R.color.divider_bg);
        addView(nameView);
        addView(descView);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(final RssCatListItem item, final SearchStatsParams statsParams, boolean bottomLineVisible,
            boolean report, final int position) {
        bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
        if (item == null) {
            nameView.setText("");
            descView.setText("");
            setOnClickListener(null);
            return;
        }
        nameView.setText(item.getChlname());
        descView.setText(item.getDesc());
        final boolean reportClick = report;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportClick && statsParams != null) {
                    statsParams.setPosition(position);
                    statsParams.setDocId(item.getChlid());
                    SearchReporter.report(statsParams, type == 1 ? "media" : "media_group", item.getChlid());
                }
                MediaHeartCenterIntentBuilder.create(getContext(), item, "search", 0).launch();
            }
        });
    }
}
