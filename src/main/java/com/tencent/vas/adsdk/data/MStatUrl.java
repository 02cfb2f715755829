/*
 * Has no fields, so parceling writes no data and the Parcel constructor consumes none; in a parent
 * object it only records that it was set rather than null.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MStatUrl implements Parcelable, Serializable {
    private static final long serialVersionUID = -7769747621746499197L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    public static final Creator<MStatUrl> CREATOR = new Creator<MStatUrl>() {
        @Override
        public MStatUrl createFromParcel(Parcel source) {
            return new MStatUrl(source);
        }

        @Override
        public MStatUrl[] newArray(int size) {
            return new MStatUrl[size];
        }
    };

    public MStatUrl() {
    }

    /**
     * If fields are added, writeToParcel and this constructor must handle them in the same order.
     */
    protected MStatUrl(Parcel in) {
    }
}
