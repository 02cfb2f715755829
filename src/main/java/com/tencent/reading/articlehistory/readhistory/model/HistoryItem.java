/*
 * Models one read-history row, built either from a database cursor or from an in-memory Item, and
 * turned back into ContentValues for storage. The "class" column holds the item's runtime class
 * name and decides how the stored "item" column is decoded. The useParcel flag chooses between a
 * marshalled Parcel blob and a JSON string. toContentValues always writes the item as a JSON
 * string.
 */
package com.tencent.reading.articlehistory.readhistory.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.articlehistory.readhistory.parcel.ItemParcelReader;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>Class stands for one news item in Read history.</p>
 *
 */
public class HistoryItem {
    /**
     * Only the cursor constructor sets id; the Item-based constructor leaves it null, and
     * toContentValues never writes it.
     */
    public Long id;
    public long timeStamp = 0L;
    public String newsId = "";
    public Item item = null;

    /**
     * The cursor must already sit on a row that has the columns id, time_stamp, news_id, class and
     * item. When class is null or empty, item stays null and no item decoding is attempted.
     */
    public HistoryItem(Cursor cursor, boolean useParcel) {
        this.id = cursor.getLong(cursor.getColumnIndex("id"));
        this.timeStamp = cursor.getLong(cursor.getColumnIndex("time_stamp"));
        this.newsId = cursor.getString(cursor.getColumnIndex("news_id"));
        String clazzName = cursor.getString(cursor.getColumnIndex("class"));
        if (!TextUtils.isEmpty(clazzName)) {
            if (useParcel) {
                // The blob is unmarshalled into a fresh Parcel and rewound to position 0 so that
                // readers start at the first field. The finally block recycles the Parcel on both
                // success and failure.
                Parcel parcel = Parcel.obtain();
                byte[] desByte = cursor.getBlob(cursor.getColumnIndex("item"));
                parcel.unmarshall(desByte, 0, desByte.length);
                parcel.setDataPosition(0);
                try {
                    // Item and FavorNewsItem go through ItemParcelReader. Any other class name
                    // must have a public constructor that takes a Parcel, which is found by
                    // reflection and must produce an Item subtype.
                    if (clazzName.equals(Item.class.getName())) {
                        this.item = ItemParcelReader.readItem(parcel);
                    } else if (clazzName.equals(FavorNewsItem.class.getName())) {
                        this.item = ItemParcelReader.readFavorNewsItem(parcel);
                    } else {
                        this.item = (Item) Class.forName(clazzName).getConstructor(Parcel.class).newInstance(parcel);
                    }
                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (InvocationTargetException e4) {
                    e4.printStackTrace();
                } catch (NoSuchMethodException e5) {
                    e5.printStackTrace();
                } catch (ClassNotFoundException e6) {
                    e6.printStackTrace();
                } catch (Throwable e7) {
                    // Every failure, including any Throwable, is only printed. The object is still
                    // built with item left null, so callers must handle a null item.
                    e7.printStackTrace();
                } finally {
                    parcel.recycle();
                }
            } else {
                String itemInfo = cursor.getString(cursor.getColumnIndex("item"));
                try {
                    // This is the JSON path: fastjson parses the text into the class named by the
                    // class column. An unknown class name leaves item null.
                    this.item = (Item) JSON.parseObject(itemInfo, Class.forName(clazzName));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public HistoryItem(Item item, String newsId, long timeStamp) {
        this.item = item;
        this.newsId = newsId;
        this.timeStamp = timeStamp;
    }

    /**
     * Returns an empty ContentValues when item is null. Otherwise it fills time_stamp, news_id,
     * class and item.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        if (this.item != null) {
            cv.put("time_stamp", Long.valueOf(this.timeStamp));
            cv.put("news_id", this.newsId);
            cv.put("class", this.item.getClass().getName());
            String jsonString = "";
            try {
                // If serialization throws, a "boss_item_to_json_fail" event is reported with the
                // item's id. An empty string is stored in the item column instead.
                jsonString = this.item.toJsonString();
            } catch (Throwable e) {
                e.printStackTrace();
                PropertiesSafeWrapper bossProperty = new PropertiesSafeWrapper();
                bossProperty.put("id", this.item.getId());
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_item_to_json_fail", bossProperty);
            }
            cv.put("item", jsonString);
        }
        return cv;
    }
}
