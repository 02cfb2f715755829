/*
 * Holds one hot-search entry (marker color, index text, search word and a numeric type) that can
 * be passed between Android components through a Parcel or stored with Java serialization. The
 * getters pass each string field through StringUtils.safeString rather than returning it directly.
 * Equality and hashing look only at the search word, so entries that differ only in color, index
 * or type count as duplicates in sets and maps.
 */
package com.tencent.reading.search.guide.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

/**
 * <p>
 * 实体类
 * </p>
 *
 */
public class HotSearchData implements Parcelable, Serializable {

    private static final long serialVersionUID = -8374048601107519964L;
    /**
     * 标记数字文字色值
     */
    public String color;

    /**
     * 序号
     */
    public String index;
    /**
     * 搜索词
     */
    public String query;
    public int type;

    public HotSearchData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: color, index, query, type. Changing the
     * order in one place without the other shifts every field.
     */
    protected HotSearchData(Parcel in) {
        color = in.readString();
        index = in.readString();
        query = in.readString();
        type = in.readInt();
    }

    /**
     * 获取色值
     *
     * @return 色值
     */
    public String getColor() {
        return StringUtils.safeString(color);
    }

    /**
     * 序号
     *
     * @return 序号
     */
    public String getNumText() {
        return StringUtils.safeString(index);
    }

    /**
     * 搜索词
     *
     * @return 搜索词.
     */
    public String getSearchText() {
        return StringUtils.safeString(query);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HotSearchData that = (HotSearchData) o;

        // Only query decides equality: two entries with the same query but different color, index
        // or type are equal, and two entries with null queries are equal too.
        return query != null ? query.equals(that.query) : that.query == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Only query feeds the hash, which keeps it consistent with equals. Since result starts at
        // 0, the value is simply query's hash code, or 0 when query is null.
        result = 31 * result + (query != null ? query.hashCode() : 0);
        return result;
    }

    public static final Creator<HotSearchData> CREATOR = new Creator<HotSearchData>() {
        @Override
        public HotSearchData createFromParcel(Parcel in) {
            return new HotSearchData(in);
        }

        @Override
        public HotSearchData[] newArray(int size) {
            return new HotSearchData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor reads.
        dest.writeString(color);
        dest.writeString(index);
        dest.writeString(query);
        dest.writeInt(type);
    }
}
