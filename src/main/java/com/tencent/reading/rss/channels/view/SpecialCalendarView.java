/*
 * Shows a two-line calendar badge, a month over a date, inflated from its own layout, and hides
 * itself when either value is missing.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 特定频道日历效果
 */
public class SpecialCalendarView extends LinearLayout {

    /**
     * 月份
     */
    private TextView monthView;
    /**
     * 日期
     */
    private TextView dateView;
    private Context context;

    public SpecialCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SpecialCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Every constructor inflates the same layout, so the month and date ids must exist in it.
        LayoutInflater.from(this.context).inflate(R.layout.layout_special_calendar, this, true);

        monthView = findViewById(R.id.month);
        dateView = findViewById(R.id.date);

    }

    /**
     * 日历中展示日期
     *
     * @param month 月份
     * @param date  日期
     */
    public void setDate(String month, String date) {
        // Both strings are required; if either is empty the whole view is hidden and the old text
        // is kept.
        if (StringUtils.isEmpty(month) || StringUtils.isEmpty(date)) {
            setVisibility(GONE);
        } else {
            monthView.setText(month);
            dateView.setText(date);
            setVisibility(VISIBLE);
        }
    }

}
