/*
 * Keeps per-day tallies of push notifications: each PushItem covers one local calendar day and
 * counts the pushes on it. combine folds another group in by using hasItem to find an item on the
 * same day and summing the counts, or else appending the incoming item. getSize(String) then reads
 * a day's count by its yyyyMMdd key.
 */
package com.tencent.reading.articlehistory.pushhistory.model;

import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushHistoryGroup implements Serializable {

    private static final long serialVersionUID = 7744472944249442056L;

    public List<PushItem> itemList = new ArrayList<>();


    public boolean isEmpty() {
        return itemList == null || itemList.size() == 0;
    }


    /**
     * A null group is ignored. Example: if this group holds today with num 2 and the incoming
     * group holds a later push from today with num 3, the existing item becomes 5. An incoming
     * item on a new day is appended as the same object, not a copy.
     */
    public void combine(PushHistoryGroup groups) {
        if (groups == null) {
            return;
        }
        List<PushItem> tempItemList = groups.itemList;
        PushItem temp;
        for (PushItem newItem : tempItemList) {
            temp = hasItem(newItem.groupTimeStamp);
            if (temp != null) {
                temp.num += newItem.num;
            } else {
                addItem(newItem);
            }
        }
    }


    public void addItem(PushItem groupItem) {
        itemList.add(groupItem);
    }


    /**
     * Returns the first item whose day in the default time zone matches the given timestamp's day,
     * or null when none matches or the list is null.
     */
    public PushItem hasItem(long time) {
        if (itemList != null) {
            for (PushItem item : itemList) {
                if (item.belongSameItem(time)) {
                    return item;
                }
            }
        }
        return null;
    }


    public int getSize() {
        return itemList != null ? itemList.size() : 0;
    }


    /**
     * endDate must be in the yyyyMMdd form stored in PushItem.date; returns 0 when no day matches.
     */
    public int getSize(String endDate) {
        for (PushItem item : itemList) {
            if (item.date.equals(endDate)) {
                return item.num;
            }
        }
        return 0;
    }

    public static class PushItem implements Serializable {

        private static final long serialVersionUID = -7101222439411714250L;

        public String date;           // 格式类似20160101

        public int num;

        public long groupTimeStamp;   // 通知推送的时间戳

        public PushItem(long groupTimeStamp) {
            this.groupTimeStamp = groupTimeStamp;
            num = 1;
            date = DateFormatUtils.formatDayKey(groupTimeStamp);
        }

        public void addItemNum() {
            num++;
        }

        private boolean belongSameItem(long timeStamp) {
            return isSameDay(timeStamp, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), Calendar.getInstance());
        }


        /**
         * Both timestamps are formatted as yyyy-MM-dd strings and compared, so any two times on
         * the same local day match whatever their hour.
         */
        private boolean isSameDay(long timeStamp, SimpleDateFormat format, Calendar calendar) {
            calendar.setTimeInMillis(timeStamp);
            String startDate = format.format(calendar.getTime());
            calendar.setTimeInMillis(groupTimeStamp);
            String endDate = format.format(calendar.getTime());
            return endDate != null && endDate.equals(startDate);
        }
    }
}
