package com.tencent.reading.articlehistory.readhistory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read history in a small database: one row per article read (the latest read wins), and one
 * summary row per day counting the articles read that day.
 */
public class ReadHistoryDb {
    private static final String DB_NAME = "read_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_HISTORY = "read_history";
    private static final String TABLE_SUMMARY = "read_history_summary";

    private static volatile ReadHistoryDb sInstance;
    private SQLiteDatabase db;

    public static ReadHistoryDb getInstance() {
        if (sInstance == null) {
            synchronized (ReadHistoryDb.class) {
                if (sInstance == null) {
                    sInstance = new ReadHistoryDb(AppGlobals.getApplication());
                }
            }
        }
        return sInstance;
    }

    private ReadHistoryDb(Context context) {
        this.db = new Helper(context).getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time_stamp INTEGER, "
                    + "news_id TEXT, class TEXT, item TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SUMMARY + " (date TEXT PRIMARY KEY, sum INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUMMARY);
            onCreate(db);
        }
    }

    /**
     * Up to limit entries read before the cursor (timeStamp, newsId), newest first. Entries read
     * at the same time are ordered by news id so paging neither skips nor repeats them.
     */
    public synchronized List<HistoryItem> query(long timeStamp, String newsId, int limit) {
        List<HistoryItem> list = new ArrayList<>();
        Cursor cursor = this.db.query(TABLE_HISTORY, null, "time_stamp < ? OR (time_stamp = ? AND news_id < ?)",
                new String[]{String.valueOf(timeStamp), String.valueOf(timeStamp), newsId == null ? "" : newsId},
                null, null, "time_stamp DESC, news_id DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                HistoryItem historyItem = new HistoryItem(cursor, false);
                if (historyItem.item != null) {
                    list.add(historyItem);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the item as read now; an earlier read of the same article is replaced.
     */
    public synchronized void addItem(Item item) {
        if (item == null || item.getId() == null) {
            return;
        }
        HistoryItem historyItem = new HistoryItem(item, item.getId(), System.currentTimeMillis());
        this.db.delete(TABLE_HISTORY, "news_id = ?", new String[]{item.getId()});
        this.db.insert(TABLE_HISTORY, null, historyItem.toContentValues());
    }

    /**
     * Rewrites the stored copy of an article already in history, keeping its read time.
     */
    public synchronized void updateItem(Item item) {
        if (item == null || item.getId() == null) {
            return;
        }
        ContentValues values = new HistoryItem(item, item.getId(), 0L).toContentValues();
        values.remove("time_stamp");
        this.db.update(TABLE_HISTORY, values, "news_id = ?", new String[]{item.getId()});
    }

    /**
     * Recounts the articles of each day from the history rows.
     */
    public synchronized void refreshSummaries() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Cursor cursor = this.db.query(TABLE_HISTORY, new String[]{"time_stamp"}, null, null, null, null, "time_stamp DESC");
        try {
            while (cursor.moveToNext()) {
                String day = DateFormatUtils.formatDayKey(cursor.getLong(0));
                Integer count = counts.get(day);
                counts.put(day, count == null ? 1 : count + 1);
            }
        } finally {
            cursor.close();
        }
        this.db.beginTransaction();
        try {
            this.db.delete(TABLE_SUMMARY, null, null);
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                this.db.insert(TABLE_SUMMARY, null, new ReadHistorySummary(entry.getKey(), entry.getValue()).toContentValues());
            }
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes every read article and every day's count.
     */
    public synchronized void clear() {
        this.db.delete(TABLE_HISTORY, null, null);
        this.db.delete(TABLE_SUMMARY, null, null);
    }

    public synchronized List<ReadHistorySummary> getSummaries() {
        List<ReadHistorySummary> list = new ArrayList<>();
        Cursor cursor = this.db.query(TABLE_SUMMARY, null, null, null, null, null, "date DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new ReadHistorySummary(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized boolean hasHistory() {
        Cursor cursor = this.db.rawQuery("SELECT COUNT(*) FROM " + TABLE_HISTORY, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Time of the latest read, 0 without history.
     */
    public synchronized long getLatestTime() {
        Cursor cursor = this.db.rawQuery("SELECT MAX(time_stamp) FROM " + TABLE_HISTORY, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }
}
