package com.tencent.reading.module.rad.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.module.rad.report.events.ExposeReporter;
import com.tencent.reading.rss.channels.channel.report.ExposureReportEvent;
import com.tencent.reading.task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the exposure reports of one reporter until they are sent. New reports are sent at once
 * (realtime reporters) or gathered and written to the reporter's store; stored reports are sent
 * in merged batches, tried again on failure up to the reporter's limit, and dropped when expired.
 */
public class ExposeReportManager<T extends ExposeReporter> {

    private static final String TABLE = "expose_report";

    private final T reporter;
    private final TaskScheduler scheduler;
    private final Store store;
    private final List<ExposeReportItem> pending = new ArrayList<>();
    private final List<ExposeReportItem> cached = new ArrayList<>();
    private String flushTask;

    public ExposeReportManager(Context context, T reporter, TaskScheduler scheduler) {
        this.reporter = reporter;
        this.scheduler = scheduler;
        this.store = new Store(context, reporter.getExposureDb());
    }

    public T getReporter() {
        return reporter;
    }

    /** Takes the event's reports: sent now when realtime, else stored after a short delay. */
    public void addEvent(ExposureReportEvent event) {
        if (event == null || event.getReportMap() == null || event.getReportMap().isEmpty()) {
            return;
        }
        final ExposeReportItem item = new ExposeReportItem(JSON.toJSONString(event.getReportMap()), System.currentTimeMillis());
        if (reporter.isRealtime()) {
            try {
                reporter.send(item.reportJson, new ExposeReporter.SendCallback() {
                    @Override
                    public void onResult(boolean success) {
                        ExposeReporter.ReportCallback callback = reporter.getReportCallback();
                        if (callback != null) {
                            callback.onRtReportResult(success);
                        }
                        if (!success) {
                            addPending(item);
                        }
                    }
                });
            } catch (Throwable e) {
                ExposeReporter.ReportCallback callback = reporter.getReportCallback();
                if (callback != null) {
                    callback.onRtRunError(e);
                }
                addPending(item);
            }
            return;
        }
        addPending(item);
    }

    private void addPending(ExposeReportItem item) {
        synchronized (pending) {
            pending.add(item);
            if (flushTask == null) {
                flushTask = scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        saveToDb();
                    }
                }, reporter.getFlushToCacheDelay());
            }
        }
    }

    /** Writes the gathered reports to the store. */
    public void saveToDb() {
        List<ExposeReportItem> items;
        synchronized (pending) {
            items = new ArrayList<>(pending);
            pending.clear();
            flushTask = null;
        }
        if (items.isEmpty()) {
            return;
        }
        SQLiteDatabase db = store.getWritableDatabase();
        for (ExposeReportItem item : items) {
            ContentValues values = new ContentValues();
            values.put("report_json", item.reportJson);
            values.put("create_time", item.createTime);
            values.put("retry_count", item.retryCount);
            item.id = db.insert(TABLE, null, values);
        }
        synchronized (cached) {
            cached.addAll(items);
        }
        ExposeReporter.ReportCallback callback = reporter.getReportCallback();
        if (callback != null) {
            callback.onCommitToDb(items.size());
        }
    }

    /** Reads the stored reports, oldest first. */
    public void loadFromCache() {
        List<ExposeReportItem> items = new ArrayList<>();
        Cursor cursor = store.getReadableDatabase().query(TABLE,
                new String[]{"id", "report_json", "create_time", "retry_count"},
                null, null, null, null, "create_time ASC");
        try {
            while (cursor.moveToNext()) {
                ExposeReportItem item = new ExposeReportItem(cursor.getString(1), cursor.getLong(2));
                item.id = cursor.getLong(0);
                item.retryCount = cursor.getInt(3);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        synchronized (cached) {
            cached.clear();
            cached.addAll(items);
        }
    }

    /** Sends the stored reports after the flush delay. */
    public void scheduleReport() {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                reportAll();
            }
        }, reporter.getFlushToCacheDelay());
    }

    /** Sends the stored reports, merged in batches. */
    public void reportAll() {
        List<ExposeReportItem> items;
        synchronized (cached) {
            items = new ArrayList<>(cached);
        }
        ExposeReporter.ReportCallback callback = reporter.getReportCallback();
        if (items.isEmpty()) {
            return;
        }
        if (callback != null) {
            callback.onCacheReport(items.size());
        }
        int batchSize = Math.max(1, reporter.getMaxBatchCount());
        for (int start = 0; start < items.size(); start += batchSize) {
            final List<ExposeReportItem> batch = new ArrayList<>(items.subList(start, Math.min(items.size(), start + batchSize)));
            try {
                String merged = reporter.getMergeCallback() != null
                        ? reporter.getMergeCallback().mergeExposeReports(batch)
                        : (batch.size() == 1 ? batch.get(0).reportJson : null);
                if (merged == null) {
                    onBatchResult(batch, false);
                    continue;
                }
                reporter.send(merged, new ExposeReporter.SendCallback() {
                    @Override
                    public void onResult(boolean success) {
                        onBatchResult(batch, success);
                    }
                });
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onCacheRunError(e);
                }
            }
        }
    }

    /** A sent batch leaves the store; a failed one is kept until it failed too often. */
    private void onBatchResult(List<ExposeReportItem> batch, boolean success) {
        ExposeReporter.ReportCallback callback = reporter.getReportCallback();
        if (callback != null) {
            callback.onCacheReportResult(success, batch.size());
        }
        SQLiteDatabase db = store.getWritableDatabase();
        boolean exceeded = false;
        for (ExposeReportItem item : batch) {
            item.retryCount++;
            if (success || item.retryCount > reporter.getMaxCacheReportRetryCount()) {
                exceeded |= !success;
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(item.id)});
                synchronized (cached) {
                    cached.remove(item);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("retry_count", item.retryCount);
                db.update(TABLE, values, "id = ?", new String[]{String.valueOf(item.id)});
            }
        }
        if (exceeded && callback != null) {
            callback.onRetryCountExceed();
        }
    }

    /** Drops stored reports older than the expiry, and the oldest beyond the store's size. */
    public void clearExpired() {
        SQLiteDatabase db = store.getWritableDatabase();
        long oldest = System.currentTimeMillis() - reporter.getCacheExpiredTime();
        db.delete(TABLE, "create_time < ?", new String[]{String.valueOf(oldest)});
        db.delete(TABLE, "id NOT IN (SELECT id FROM " + TABLE + " ORDER BY create_time DESC LIMIT ?)",
                new String[]{String.valueOf(reporter.getMaxCacheCount())});
    }

    private static class Store extends SQLiteOpenHelper {

        Store(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, report_json TEXT, create_time INTEGER, retry_count INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
