package com.tencent.reading.mediacenter.bixin;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.RssCatListItem;

/**
 * What the tabs of a media page are built for: the media, and where the page was opened from.
 */
public class MediaPageInfo implements Parcelable {

    public RssCatListItem card;
    public String startFrom;

    public MediaPageInfo() {
    }

    protected MediaPageInfo(Parcel in) {
        card = (RssCatListItem) in.readSerializable();
        startFrom = in.readString();
    }

    public String getStartFrom() {
        return startFrom == null ? "" : startFrom;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final MediaPageInfo info = new MediaPageInfo();

        public Builder setMediaItem(RssCatListItem mediaItem) {
            info.card = mediaItem;
            return this;
        }

        public MediaPageInfo build() {
            return info;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(card);
        dest.writeString(startFrom);
    }

    public static final Creator<MediaPageInfo> CREATOR = new Creator<MediaPageInfo>() {
        @Override
        public MediaPageInfo createFromParcel(Parcel source) {
            return new MediaPageInfo(source);
        }

        @Override
        public MediaPageInfo[] newArray(int size) {
            return new MediaPageInfo[size];
        }
    };
}
