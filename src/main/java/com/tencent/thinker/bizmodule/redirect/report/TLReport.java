/*
 * Value object holding a news id and a source type that can travel as a Parcelable or through Java
 * serialization. ExternalRedirector fills it with the jump source and the pagetype value before
 * dispatching it.
 */
package com.tencent.thinker.bizmodule.redirect.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class TLReport implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4895884138670817722L;
    private String mNewsId;  //新闻id
    private String mSourceType;  //新闻sourceType

    public TLReport(String newsId, String sourceType) {
        this.mNewsId = newsId;
        this.mSourceType = sourceType;
    }

    public String getNewsId() {
        // Fields may hold null; the getters pass them through StringUtils.nullToEmpty before
        // returning them.
        return StringUtils.nullToEmpty(mNewsId);
    }

    public String getSourceType() {
        return StringUtils.nullToEmpty(mSourceType);
    }

    public static final Creator<TLReport> CREATOR = new Creator<TLReport>() {
        @Override
        public TLReport createFromParcel(Parcel in) {
            return new TLReport(in);
        }

        @Override
        public TLReport[] newArray(int size) {
            return new TLReport[size];
        }
    };

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other swaps the two values.
     */
    public TLReport(Parcel in) {
        mNewsId = in.readString();
        mSourceType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mNewsId);
        parcel.writeString(mSourceType);
    }
}
