package com.tencent.reading.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticky items of all channels in a small database: one row per item and channel, the item
 * kept serialized.
 */
public class StickyItemDao {
    private static final String DB_NAME = "sticky_items.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "sticky_item";
    private static final String C_ITEM_ID = "item_id";
    private static final String C_CHANNEL_ID = "channel_id";
    private static final String C_ITEM = "item";
    private static final String C_TIME = "timestamp";

    private static volatile StickyItemDao sInstance;
    private SQLiteDatabase db;

    public static StickyItemDao getInstance() {
        if (sInstance == null) {
            synchronized (StickyItemDao.class) {
                if (sInstance == null) {
                    sInstance = new StickyItemDao();
                }
            }
        }
        return sInstance;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + C_ITEM_ID + " TEXT NOT NULL, " + C_CHANNEL_ID
                    + " TEXT NOT NULL, " + C_ITEM + " TEXT, " + C_TIME + " INTEGER, PRIMARY KEY ("
                    + C_ITEM_ID + ", " + C_CHANNEL_ID + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    public synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    public synchronized void open() {
        if (!isOpen()) {
            db = new Helper(AppGlobals.getApplication()).getWritableDatabase();
        }
    }

    public synchronized void insert(StickyItemEntry entry) {
        if (!isOpen() || entry == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(C_ITEM_ID, entry.itemId);
        values.put(C_CHANNEL_ID, entry.channelId);
        values.put(C_ITEM, FileUtils.serialize(entry.item));
        values.put(C_TIME, entry.timestamp);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites the row with this entry's item id and channel id; with no such row it is added, as
     * insert (rows are keyed on the pair, so the two behave the same).
     */
    public synchronized void update(StickyItemEntry entry) {
        insert(entry);
    }

    public synchronized StickyItemEntry query(String itemId, String channelId) {
        List<StickyItemEntry> entries = select(C_ITEM_ID + "=? AND " + C_CHANNEL_ID + "=?", new String[]{itemId, channelId});
        return entries.isEmpty() ? null : entries.get(0);
    }

    public synchronized List<StickyItemEntry> queryByChannel(String channelId) {
        return select(C_CHANNEL_ID + "=?", new String[]{channelId});
    }

    public synchronized List<StickyItemEntry> queryAll() {
        return select(null, null);
    }

    public synchronized void delete(String itemId, String channelId) {
        if (isOpen()) {
            db.delete(TABLE, C_ITEM_ID + "=? AND " + C_CHANNEL_ID + "=?", new String[]{itemId, channelId});
        }
    }

    public synchronized void deleteItem(String itemId) {
        if (isOpen()) {
            db.delete(TABLE, C_ITEM_ID + "=?", new String[]{itemId});
        }
    }

    public synchronized void deleteChannel(String channelId) {
        if (isOpen()) {
            db.delete(TABLE, C_CHANNEL_ID + "=?", new String[]{channelId});
        }
    }

    public synchronized void clear() {
        if (isOpen()) {
            db.delete(TABLE, null, null);
        }
    }

    /** Newest first. */
    private List<StickyItemEntry> select(String where, String[] args) {
        List<StickyItemEntry> entries = new ArrayList<StickyItemEntry>();
        if (!isOpen()) {
            return entries;
        }
        Cursor c = db.query(TABLE, new String[]{C_ITEM_ID, C_CHANNEL_ID, C_ITEM, C_TIME}, where, args, null, null,
                C_TIME + " DESC");
        try {
            while (c.moveToNext()) {
                StickyItemEntry entry = new StickyItemEntry();
                entry.itemId = c.getString(0);
                entry.channelId = c.getString(1);
                Object item = FileUtils.deserialize(c.getString(2));
                entry.item = item instanceof Item ? (Item) item : null;
                entry.timestamp = c.getLong(3);
                entries.add(entry);
            }
        } finally {
            c.close();
        }
        return entries;
    }
}
