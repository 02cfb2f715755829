package com.tencent.reading.subscription.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.SyncFocusItem;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.system.Application;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The focus tags (话题) each user follows, kept per uin. A row carries the last local operation:
 * 0 a follow, 1 an unfollow that the server has not confirmed yet. Unconfirmed unfollows stay as
 * rows so the next sync can send them; they are not among the followed tags.
 */
public class FocusTagDatabase {

    private static final String DB_NAME = "focus_tag.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "focus_tag";
    private static final String TABLE_PAIR = "focus_tag_pair";

    private SQLiteDatabase db;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uin TEXT, tag_id TEXT, "
                    + "tag_name TEXT, type TEXT, vtype TEXT, sub_count TEXT, chlid TEXT, article_id TEXT, "
                    + "operation INTEGER, UNIQUE (uin, tag_name, type))");
            db.execSQL("CREATE TABLE " + TABLE_PAIR + " (tag_name TEXT PRIMARY KEY, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAIR);
            onCreate(db);
        }
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = new Helper(Application.getInstance()).getWritableDatabase();
        }
        return db;
    }

    /** Every row of the uin, unconfirmed unfollows included. */
    public List<FocusTag> queryTags(String uin) {
        return query("uin = ?", new String[]{nonNull(uin)});
    }

    /** The tags the uin follows. */
    public ArrayList<FocusTag> queryFocusTags(String uin) {
        return query("uin = ? AND operation != 1", new String[]{nonNull(uin)});
    }

    public Observable<Boolean> isTagPresent(String uin, String tagName, String type) {
        Cursor cursor = db().query(TABLE, new String[]{"id"}, "uin = ? AND tag_name = ? AND type = ? AND operation != 1",
                new String[]{nonNull(uin), nonNull(tagName), nonNull(type)}, null, null, null);
        try {
            return Observable.just(cursor.moveToFirst());
        } finally {
            cursor.close();
        }
    }

    /** Adds the tag for its uin, or replaces the row of the same name and type. */
    public boolean insert(FocusTag tag) {
        if (tag == null || TextUtils.isEmpty(tag.getTagName())) {
            return false;
        }
        return db().insertWithOnConflict(TABLE, null, toValues(tag.getUin(), tag), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * With confirmed false the row is kept, marked with the tag's operation, for the next sync;
     * with confirmed true it is removed.
     */
    public int delete(FocusTag tag, boolean confirmed) {
        if (tag == null) {
            return 0;
        }
        String[] args = new String[]{nonNull(tag.getUin()), nonNull(tag.getTagName()), nonNull(tag.getType())};
        if (confirmed) {
            return db().delete(TABLE, "uin = ? AND tag_name = ? AND type = ?", args);
        }
        ContentValues values = new ContentValues();
        values.put("operation", tag.getOperation());
        return db().update(TABLE, values, "uin = ? AND tag_name = ? AND type = ?", args);
    }

    /**
     * Empties the uin's tags. With keepForSync the rows stay as unconfirmed unfollows; else they are
     * removed. Returns the number of rows touched.
     */
    public int clear(String uin, boolean keepForSync) {
        if (keepForSync) {
            ContentValues values = new ContentValues();
            values.put("operation", 1);
            return db().update(TABLE, values, "uin = ?", new String[]{nonNull(uin)});
        }
        return db().delete(TABLE, "uin = ?", new String[]{nonNull(uin)});
    }

    /** Replaces the uin's tags with the server's list. */
    public void save(String uin, List<SyncFocusItem> items) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            database.delete(TABLE, "uin = ?", new String[]{nonNull(uin)});
            if (items != null) {
                for (SyncFocusItem item : items) {
                    if (item == null) {
                        continue;
                    }
                    FocusTag tag = new FocusTag(item.getTagName(), item.getTagId());
                    tag.setType(item.getType());
                    tag.setOperation(0);
                    database.insertWithOnConflict(TABLE, null, toValues(uin, tag), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Remembers the type of a tag name; a later pair for the same name replaces it. */
    public void storePair(String tagName, String type) {
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tag_name", tagName);
        values.put("type", nonNull(type));
        db().insertWithOnConflict(TABLE_PAIR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<FocusTag> query(String selection, String[] args) {
        ArrayList<FocusTag> tags = new ArrayList<FocusTag>();
        Cursor cursor = db().query(TABLE, null, selection, args, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                FocusTag tag = new FocusTag(cursor.getString(cursor.getColumnIndex("tag_name")),
                        cursor.getString(cursor.getColumnIndex("tag_id")),
                        cursor.getString(cursor.getColumnIndex("article_id")));
                tag.setUin(cursor.getString(cursor.getColumnIndex("uin")));
                tag.setType(cursor.getString(cursor.getColumnIndex("type")));
                tag.setVtype(cursor.getString(cursor.getColumnIndex("vtype")));
                tag.setSubCount(cursor.getString(cursor.getColumnIndex("sub_count")));
                tag.setChilId(cursor.getString(cursor.getColumnIndex("chlid")));
                tag.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                tags.add(tag);
            }
        } finally {
            cursor.close();
        }
        return tags;
    }

    private static ContentValues toValues(String uin, FocusTag tag) {
        ContentValues values = new ContentValues();
        values.put("uin", nonNull(uin));
        values.put("tag_id", tag.getTagId());
        values.put("tag_name", nonNull(tag.getTagName()));
        values.put("type", nonNull(tag.getType()));
        values.put("vtype", tag.getVtype());
        values.put("sub_count", tag.getSubCount());
        values.put("chlid", tag.getChilId());
        values.put("article_id", tag.getArticleId());
        values.put("operation", tag.getOperation());
        return values;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
