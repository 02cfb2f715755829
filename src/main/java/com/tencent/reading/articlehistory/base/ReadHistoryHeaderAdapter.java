/*
 * Builds the date section headers of a read-history list and finds the bound row for an item id.
 * Subclasses supply the timestamp for each position, the article count for a yyyyMMdd date key,
 * and the reading verb. getHeaderView turns the timestamp into a key and the key into a label
 * (today, yesterday, month-day, or full date). It then renders the label with the count and
 * reports the key to the optional HeaderListener. findVisibleBinder scans only the list's
 * currently visible children, so rows scrolled off screen are never found.
 */
package com.tencent.reading.articlehistory.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.articlehistory.readhistory.view.ReadHistoryAdapterApi;
import com.tencent.reading.articlehistory.readhistory.view.WrapperView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.readingplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class ReadHistoryHeaderAdapter extends ChannelListAdapter implements ReadHistoryAdapterApi {
    private HeaderListener headerListener;

    protected abstract int countArticles(String str);

    protected abstract String getReadVerb();

    protected abstract long getTimeForPosition(int i);

    public interface HeaderListener {
        void onDateChanged(String str);
    }

    public ReadHistoryHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    protected BinderContract findVisibleBinder(String str) {
        // Returns null when no list is attached or when no visible row's binder has that item id.
        if (this.listView != null) {
            int childCount = this.listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.listView.getChildAt(i);
                if (childAt != null) {
                    // A WrapperView row keeps the binder tag on its wrapped item view, not on
                    // itself.
                    Object tag = childAt instanceof WrapperView ? ((WrapperView) childAt).getItem().getTag() : childAt.getTag();
                    if (tag instanceof BinderContract) {
                        BinderContract binderContract = (BinderContract) tag;
                        if (binderContract.getItemId() != null && binderContract.getItemId().equals(str)) {
                            return binderContract;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    protected class ViewHolder {
        public TextView title;

        protected ViewHolder() {
        }
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view2;
        // A fresh view gets a ViewHolder stored as its tag. A recycled view reuses the one it
        // already carries.
        if (view == null) {
            viewHolder = new ViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.item_read_history_header, viewGroup, false);
            viewHolder.title = (TextView) view2.findViewById(R.id.text_read_history_header);
            view2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view2 = view;
        }
        // The key is the local-time yyyyMMdd string of the position's timestamp. The same key
        // selects the article count and goes to the listener.
        String formatDateKey = formatDateKey(getTimeForPosition(i));
        String formatDateLabel = formatDateLabel(formatDateKey);
        String str = getReadVerb() + "了 %d 篇";
        int countArticles = countArticles(formatDateKey);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span set below starts at label length + 3 and ends 2 characters before the end. It
        // covers exactly the digits only when getReadVerb returns one character. Example: a
        // 2-character label, a 1-character verb and a count of 12 give a text of length 9 and a
        // span from 5 to 7. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        builder.append(formatDateLabel).append(String.format(Locale.getDefault(), str, Integer.valueOf(countArticles)));
        // highlight the article count between the verb and the trailing unit
        builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.header_num_color)), formatDateLabel.length() + 3, builder.length() - 2, 33);
        viewHolder.title.setText(builder);
        // Called every time a header is bound, including on recycling, so the listener sees the
        // key of the most recently bound header.
        if (this.headerListener != null) {
            this.headerListener.onDateChanged(formatDateKey);
        }
        return view2;
    }

    /**
     * Parses the key back to midnight of that local day before comparing. A key that fails to
     * parse, such as an empty one, gives an empty label.
     */
    private String formatDateLabel(String str) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(str);
            Calendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTime(date);
            if (isToday(gregorianCalendar.getTimeInMillis())) {
                return "今天";
            }
            if (isYesterday(gregorianCalendar)) {
                return "昨天";
            }
            if (isThisYear(gregorianCalendar)) {
                return new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
            }
            return new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the default time zone and locale. Any exception gives "", which formatDateLabel in turn
     * turns into an empty label.
     */
    protected String formatDateKey(long j) {
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private boolean isYesterday(Calendar calendar) {
        Calendar gregorianCalendar = new GregorianCalendar();
        // Calendar field 6 is DAY_OF_YEAR and 1 is YEAR. Subtracting a day rolls the year, so on
        // the first day of a year the last day of the previous year counts as yesterday.
        gregorianCalendar.add(6, -1);
        return calendar.get(1) == gregorianCalendar.get(1) && calendar.get(6) == gregorianCalendar.get(6);
    }

    private boolean isToday(long j) {
        return DateFormatUtils.isToday(j);
    }

    private boolean isThisYear(Calendar calendar) {
        // Compares only the YEAR field against the current date.
        return new GregorianCalendar().get(1) == calendar.get(1);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setPageListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
    }
}
