package com.tencent.reading.model.pojo.rss;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class RssComment implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public static final Parcelable.Creator<RssComment> CREATOR = new Parcelable.Creator<RssComment>() {
        @Override
        public RssComment createFromParcel(Parcel source) {
            return (RssComment) source.readSerializable();
        }

        @Override
        public RssComment[] newArray(int size) {
            return new RssComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // The object goes into the Parcel as one serialized object.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

}
