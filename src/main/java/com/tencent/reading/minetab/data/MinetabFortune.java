/*
 * One fortune aspect: a colorNum string, a jx string and a float starNum. It is sent over parcels
 * and Java serialization, and its getters pass the strings through StringUtils.emptyIfNull.
 */
package com.tencent.reading.minetab.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class MinetabFortune implements Parcelable, Serializable {
    public static final Parcelable.Creator<MinetabFortune> CREATOR = new Parcelable.Creator<MinetabFortune>() {
        @Override
        public MinetabFortune createFromParcel(Parcel parcel) {
            return new MinetabFortune(parcel);
        }

        @Override
        public MinetabFortune[] newArray(int i) {
            return new MinetabFortune[i];
        }
    };
    private static final long serialVersionUID = 1206437901242539381L;
    public String colorNum;
    public String jx;
    /**
     * Written and read as a float, so a fractional value such as 3.5 survives the parcel.
     */
    public float starNum;

    @Override
    public int describeContents() {
        return 0;
    }

    public MinetabFortune() {
    }

    /**
     * Reads colorNum, jx and starNum in the order writeToParcel writes them. Changing one side
     * alone shifts every later field and misreads the float.
     */
    protected MinetabFortune(Parcel parcel) {
        this.colorNum = parcel.readString();
        this.jx = parcel.readString();
        this.starNum = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.colorNum);
        parcel.writeString(this.jx);
        parcel.writeFloat(this.starNum);
    }

    public String getColorNum() {
        return StringUtils.emptyIfNull(this.colorNum);
    }

    public String getJx() {
        return StringUtils.emptyIfNull(this.jx);
    }
}
