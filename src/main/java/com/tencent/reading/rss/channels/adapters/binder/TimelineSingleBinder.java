/*
 * Binds a timeline cell: an abstract scaled by the text-size setting, a date label and a header
 * icon. Spacing and date visibility depend on the neighbours at position±1 in the same
 * sub-position, where a negative subPosition becomes 0. Neighbours of item type 108 count as
 * timeline entries. Entries on the same calendar day share one date label and collapse the top
 * gap, while the bottom gap widens only where the next entry falls on a different day. Bottom
 * spacing is changed by cloning the root ConstraintLayout's constraints, adjusting one margin and
 * reapplying them.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimelineSingleBinder extends NewsRssTextBinder {

    /**
     * 根布局ConstraintLayout
     */
    private ConstraintLayout rootLayout;

    /**
     * 顶部辅助线
     */
    private Guideline topGuideline;

    /**
     * 头部图标的水平辅助线
     */
    private Guideline headGuideline;

    /**
     * 信流item大背景
     */
    private View contentBg;

    /**
     * 时间轴日期
     */
    private TextView dateTextView;

    /**
     * 下面间距区域
     */
    private Guideline bottomGuideline;

    /**
     * 顶部的时间圆圈
     */
    private View headerIcon;

    /**
     * 摘要文本
     */
    private TextView abstractTextView;

    public TimelineSingleBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        rootLayout = itemView.findViewById(R.id.timeline_single_root);
        abstractTextView = itemView.findViewById(R.id.abstract_text_view);
        dateTextView = itemView.findViewById(R.id.date_text_view);
        contentBg = itemView.findViewById(R.id.content_bg);
        topGuideline = itemView.findViewById(R.id.top_guideline);
        headGuideline = itemView.findViewById(R.id.head_horizontal_guideline);
        headerIcon = itemView.findViewById(R.id.header_icon);
        bottomGuideline = itemView.findViewById(R.id.all_bottom_guideline);
        NumberTypefaceHelper.applyNumberFont(dateTextView);
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

            }
        });
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 108;
    }

    @Override
    public void bindItemWithPositions(Item item, int position, int subPosition, int extPosition) {
        super.bindItemWithPositions(item, position, subPosition, extPosition);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        String abstractStr = item.getBstract();
        abstractTextView.setText(abstractStr);
        // Size is the font12 dimension in pixels times the text scale. For example, 36px at scale
        // 1.2 gives 43.2px.
        abstractTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font12) * SettingManager.getInstance().getTextScale());
        // setDateText must run before updateHeaderLayout. Its timestamp branch forces the date
        // VISIBLE, so reversing the order would re-show a date that a same-day previous entry
        // should hide.
        setDateText(item.timePoint, item.getTimestamp());
        updateHeadIcon(item, position);
        updateHeaderLayout(item, position);
    }

    /**
     * 根据position判断上下间隔条的显示位置
     */
    private void updateHeaderLayout(Item item, int position) {
        // Uses the position argument, and Math.max maps a subPosition of -1 to 0, unlike the
        // lookup in BaseWeiboBinder.
        Item preItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(position - 1, Math.max(0, subPosition)));
        Item nextItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(position + 1, Math.max(0, subPosition)));
        // A previous timeline entry from the same day hides this date and uses the small icon. A
        // previous entry from another day, a non-timeline item or no item shows the date and the
        // full icon.
        if (shouldShowGodComment(preItem) && isSameDay(item, preItem)) {
            dateTextView.setVisibility(View.GONE);
            headerIcon.setBackgroundResource(R.drawable.timeline_single_date_header_icon_small);
        } else {
            dateTextView.setVisibility(View.VISIBLE);
            headerIcon.setBackgroundResource(R.drawable.timeline_single_date_header_icon);
        }
        // Without a timeline entry above, the cell gets a dp10 top gap and the head guideline at
        // dp27. Following an entry, the top gap drops to 0 and the head guideline to dp17, so the
        // entries join.
        if (!shouldShowGodComment(preItem)) {
            //距离顶部间距
            topGuideline.setGuidelineBegin(topGuideline.getResources().getDimensionPixelSize(R.dimen.dp10));
            headGuideline.setGuidelineBegin(headGuideline.getResources().getDimensionPixelSize(R.dimen.dp27));
        } else {
            topGuideline.setGuidelineBegin(0);
            headGuideline.setGuidelineBegin(headGuideline.getResources().getDimensionPixelSize(R.dimen.dp17));
        }

        //间距多
        if (shouldShowGodComment(nextItem) && !isSameDay(item, nextItem)) {
            applyBottomSpacing(R.dimen.dp15);
        } else {
            //间距少
            applyBottomSpacing(R.dimen.dp7);
        }
        if (!shouldShowGodComment(nextItem)) {
            // When the timeline ends below this cell, the bottom guideline is inset dp16 from the
            // end; a following entry puts it at 0.
            setBottomGuideline(contentBg.getResources().getDimensionPixelSize(R.dimen.dp16));
        } else {
            setBottomGuideline(0);
        }
    }

    private void setBottomGuideline(int offset) {
        bottomGuideline.setGuidelineEnd(offset);
    }

    private void applyBottomSpacing(int spaceBetweenItem) {
        // Cloning the current constraints keeps every other constraint as laid out, so only
        // contentBg's bottom margin changes before the set is applied back.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.setMargin(contentBg.getId(), ConstraintSet.BOTTOM, contentBg.getResources().getDimensionPixelSize(spaceBetweenItem));
        constraintSet.applyTo(rootLayout);
    }

    public static boolean shouldShowGodComment(Item item) {
        // A null item gives false, so list edges count as non-timeline neighbours.
        return item != null && ChannelItemTypes.getItemType(0, item) == 108;
    }

    public static boolean isSameDay(Item item1, Item item2) {
        if (item1 == null || item2 == null) {
            return false;
        }
        // Timestamps are parsed as seconds and scaled to milliseconds. They match when the year
        // and day-of-year agree in the default time zone, so 23:59 and 00:01 on consecutive dates
        // differ. A null item gives false.
        long time1 = StringUtils.parseTimestamp(item1.timestamp) * 1000L;
        long time2 = StringUtils.parseTimestamp(item2.timestamp) * 1000L;
        Calendar mCalendar = Calendar.getInstance();
        Calendar mCalendar2 = Calendar.getInstance();
        mCalendar.setTimeInMillis(time1);
        mCalendar2.setTimeInMillis(time2);
        return mCalendar.get(Calendar.DAY_OF_YEAR) == mCalendar2.get(Calendar.DAY_OF_YEAR) && mCalendar.get(Calendar.YEAR) == mCalendar2.get(Calendar.YEAR);
    }

    /**
     * 上一条为空或同为时间轴条目时隐藏间隔视图。
     */
    private void updateHeadIcon(Item item, int position) {
        // marginView comes from the superclass; when it is absent nothing is changed.
        if (marginView == null) {
            return;
        }
        Item preItem = getChannelAdapter().getItem(new DataAdapter.PositionRange(position - 1, Math.max(0, subPosition)));

        // The gap hides when there is no previous item or the previous one is a timeline entry.
        // Otherwise it hides only when isRssHead is "0" and shows for any other value, including
        // null.
        if (preItem == null) {
            marginView.setVisibility(View.GONE);
        } else if (ChannelItemTypes.getItemType(0, preItem) == 108) {
            marginView.setVisibility(View.GONE);
        } else {
            marginView.setVisibility("0".equals(item.isRssHead) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
    }

    private void setDateText(String timePoint, String timestamp) {
        // A null or blank timePoint falls back to the timestamp, formatted as yyyy-MM-dd. For
        // example, "86400" shows 1970-01-02 in a UTC zone.
        if (TextUtils.isEmpty(StringUtils.nullToEmpty(timePoint).trim())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long release_time = 0;
            try {
                // A non-numeric or null timestamp leaves release_time at 0, which clears the label
                // below.
                release_time = Long.parseLong(timestamp);
            } catch (Exception e) {
            }
            if (release_time == 0) {
                dateTextView.setText("");
                return;
            }
            release_time = release_time * 1000;
            java.util.Date date = new Date(release_time);
            String releaseTime = formatter.format(date);
            dateTextView.setText(releaseTime);
            dateTextView.setVisibility(View.VISIBLE);
        } else {
            // A non-blank timePoint is shown untrimmed, and the label's visibility is left as it
            // was.
            dateTextView.setText(timePoint);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_timeline_single_new;
    }
}
