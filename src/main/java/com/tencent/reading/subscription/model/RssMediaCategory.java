/*
 * Holds a media category (id, name, icon, selection flag) that can be passed in a Parcel or
 * through Java serialization. Static factories build three fixed categories. Equality and hashing
 * use only id and name, so icon and isSelected never affect set or map lookups.
 */
package com.tencent.reading.subscription.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class RssMediaCategory implements Parcelable, Serializable {
    /**
     * These match the ids that getRssMediaAllCategory and getMonthCategory set; isAllCategory also
     * tests for 0.
     */
    public static final int CATEGORY_ALL = 0;
    public static final int CATEGORY_MONTH = 2;
    private static final long serialVersionUID = -3094645683977939749L;
    public static final Parcelable.Creator<RssMediaCategory> CREATOR = new Parcelable.Creator<RssMediaCategory>() {
        @Override
        public RssMediaCategory createFromParcel(Parcel parcel) {
            return new RssMediaCategory(parcel);
        }

        @Override
        public RssMediaCategory[] newArray(int i) {
            return new RssMediaCategory[i];
        }
    };
    public int id;
    public String icon;
    public boolean isSelected;
    public String name;

    public RssMediaCategory() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RssMediaCategory rssMediaCategory = (RssMediaCategory) obj;
        if (this.id != rssMediaCategory.id) {
            return false;
        }
        String str = this.name;
        return str != null ? str.equals(rssMediaCategory.name) : rssMediaCategory.name == null;
    }

    @Override
    public String toString() {
        return "RssMediaCategory{name='" + StringUtils.nullToEmpty(this.name) + "', id=" + this.id + ", icon='" + StringUtils.nullToEmpty(this.icon) + "'}";
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // Uses the same fields as equals. Example: a null name with id 2 gives 0 * 31 + 2 = 2.
        return ((str != null ? str.hashCode() : 0) * 31) + this.id;
    }

    public static RssMediaCategory getRssMediaAllCategory() {
        RssMediaCategory rssMediaCategory = new RssMediaCategory();
        rssMediaCategory.id = 0;
        rssMediaCategory.name = "\u5168\u90e8";
        return rssMediaCategory;
    }

    public static RssMediaCategory getKejiCategory() {
        RssMediaCategory rssMediaCategory = new RssMediaCategory();
        rssMediaCategory.id = 1;
        rssMediaCategory.name = "\u79d1\u6280";
        return rssMediaCategory;
    }

    public static RssMediaCategory getMonthCategory() {
        RssMediaCategory rssMediaCategory = new RssMediaCategory();
        rssMediaCategory.id = 2;
        rssMediaCategory.name = "\u6708\u699c";
        return rssMediaCategory;
    }

    /**
     * Tests only the id, so any category with id 0 counts, whatever its name.
     */
    public boolean isAllCategory() {
        return this.id == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written as name, id, icon, then the selection flag. The Parcel constructor
        // reads them back in this order, and changing one side without the other shifts every
        // field.
        parcel.writeString(this.name);
        parcel.writeInt(this.id);
        parcel.writeString(this.icon);
        parcel.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected RssMediaCategory(Parcel parcel) {
        this.name = parcel.readString();
        this.id = parcel.readInt();
        this.icon = parcel.readString();
        // Any non-zero byte reads back as true.
        this.isSelected = parcel.readByte() != 0;
    }
}
