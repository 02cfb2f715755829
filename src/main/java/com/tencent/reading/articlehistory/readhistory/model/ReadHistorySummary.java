/*
 * Holds one read-history summary entry as a date string and an integer sum. The entry is read from
 * a cursor's "date" and "sum" columns and written back to the same two columns by toContentValues.
 */
package com.tencent.reading.articlehistory.readhistory.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <p>Class stands for one item in Read history summary.</p>
 *
 */
public class ReadHistorySummary {
    public int sum = 0;
    public String date = "";

    /**
     * The cursor must already be positioned on a row that contains both columns.
     */
    public ReadHistorySummary(Cursor cursor) {
        this.date = cursor.getString(cursor.getColumnIndex("date"));
        this.sum = cursor.getInt(cursor.getColumnIndex("sum"));
    }

    public ReadHistorySummary(String date, int sum) {
        this.date = date;
        this.sum = sum;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("date", this.date);
        cv.put("sum", Integer.valueOf(this.sum));
        return cv;
    }
}
