package com.tencent.reading.articlehistory.readhistory.parcel;

import android.os.Parcel;

import com.tencent.reading.model.pojo.Item;

/**
 * Reads items that older versions stored in read history as marshalled Parcels.
 */
public class ItemParcelReader {

    public static Item readItem(Parcel parcel) {
        return Item.CREATOR.createFromParcel(parcel);
    }

    /**
     * A favourite entry was written as one serialized object; anything that is not an Item gives
     * null.
     */
    public static Item readFavorNewsItem(Parcel parcel) {
        Object obj = parcel.readSerializable();
        return obj instanceof Item ? (Item) obj : null;
    }
}
