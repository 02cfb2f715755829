/*
 * Carries no fields: writeToParcel writes nothing and the Parcel constructor reads nothing, so it
 * passes through a Parcel or Java serialization as an empty object whose only information is its
 * presence.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MAdVideoExt implements Parcelable, Serializable {
    private static final long serialVersionUID = -1142579280157206323L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    public static final Creator<MAdVideoExt> CREATOR = new Creator<MAdVideoExt>() {
        @Override
        public MAdVideoExt createFromParcel(Parcel source) {
            return new MAdVideoExt(source);
        }

        @Override
        public MAdVideoExt[] newArray(int size) {
            return new MAdVideoExt[size];
        }
    };

    public MAdVideoExt() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected MAdVideoExt(Parcel in) {
    }
}
