/*
 * Describes a broadcast by url, start time, end time and program id. It can be moved through
 * Parcels or Java serialization, or copied with the copy constructor. isAvailable treats it as
 * usable only when getProgid() returns a non-empty string.
 */
package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class BroadCast implements Parcelable, Serializable {
    public static final Parcelable.Creator<BroadCast> CREATOR = new Parcelable.Creator<BroadCast>() {
        @Override
        public BroadCast[] newArray(int size) {
            return new BroadCast[size];
        }

        @Override
        public BroadCast createFromParcel(Parcel source) {
            return new BroadCast(source);
        }
    };
    private static final long serialVersionUID = -3402124084613117541L;
    public String endtime;
    public String progid;
    public String starttime;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    public BroadCast() {
    }

    /**
     * Copies the four string references field by field, so the argument must be non-null.
     */
    public BroadCast(BroadCast broadCast) {
        this.url = broadCast.url;
        this.starttime = broadCast.starttime;
        this.endtime = broadCast.endtime;
        this.progid = broadCast.progid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return StringUtils.orEmpty(this.url);
    }

    /**
     * The time setters and getters use camel-case names but read and write the lowercase fields
     * starttime and endtime.
     */
    public void setStartTime(String startTime) {
        this.starttime = startTime;
    }

    public String getStartTime() {
        return StringUtils.nullToEmpty(this.starttime);
    }

    public void setEndTime(String endTime) {
        this.endtime = endTime;
    }

    public String getEndTime() {
        return StringUtils.nullToEmpty(this.endtime);
    }

    public String getProgid() {
        return StringUtils.orEmpty(this.progid);
    }

    /**
     * True for any progid with at least one character, for example 42. A zero-length progid gives
     * false.
     */
    public boolean isAvailable() {
        return getProgid().length() > 0;
    }

    /**
     * The order is url, starttime, endtime, progid, matching the Parcel constructor below, so the
     * two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.progid);
    }

    public BroadCast(Parcel in) {
        this.url = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.progid = in.readString();
    }
}
