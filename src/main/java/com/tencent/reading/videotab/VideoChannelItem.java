/*
 * Holds one video channel's id, type and name, with plain getters and setters. It can be written
 * to an Android Parcel and also supports Java serialization. writeToParcel and the Parcel
 * constructor must use the same field order: chlid, rendtype, chlname.
 */
package com.tencent.reading.videotab;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Video频道item
 */
public class VideoChannelItem implements Parcelable, Serializable {

    /**
     * Java serialization uses this to match stored data to the class, so changing it makes data
     * saved earlier unreadable.
     */
    private static final long serialVersionUID = -3248386000462934833L;

    /**
     * 频道的id
     */
    public String chlid;
    /**
     * 频道类型
     */
    public String rendtype;
    /**
     * 频道的名称
     */
    public String chlname;

    /**
     * All three fields stay null until they are set.
     */
    public VideoChannelItem() {

    }

    public String getChlname() {
        return chlname;
    }

    public String getChlid() {
        return chlid;
    }

    public String getRendtype() {
        return rendtype;
    }

    public void setChlid(String chlid){
        this.chlid = chlid;
    }

    public void setChlname(String chlname){
        this.chlname = chlname;
    }

    public void setRendtype(String rendtype) {
        this.rendtype = rendtype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor, or values end up in the
        // wrong fields.
        dest.writeString(this.chlid);
        dest.writeString(this.rendtype);
        dest.writeString(this.chlname);
    }

    protected VideoChannelItem(Parcel in) {
        this.chlid = in.readString();
        this.rendtype = in.readString();
        this.chlname = in.readString();
    }

    /**
     * Android uses this to rebuild items from a Parcel and to create typed arrays.
     */
    public static final Creator<VideoChannelItem> CREATOR = new Creator<VideoChannelItem>() {
        @Override
        public VideoChannelItem createFromParcel(Parcel source) {
            return new VideoChannelItem(source);
        }

        @Override
        public VideoChannelItem[] newArray(int size) {
            return new VideoChannelItem[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print inside the quotes, for example chlid='null'.
        return "VideoChannelItem{" +
                "chlid='" + chlid + '\'' +
                ", rendtype='" + rendtype + '\'' +
                ", chlname='" + chlname + '\'' +
                '}';
    }
}
