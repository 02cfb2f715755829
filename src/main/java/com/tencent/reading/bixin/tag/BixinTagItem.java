package com.tencent.reading.bixin.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.kkvideo.model.KkTag;

/**
 * A tag of the bixin (short video) tab, as handed to the tag's pages.
 */
public class BixinTagItem implements Parcelable {

    public KkTag tagInfo;

    public BixinTagItem(KkTag tagInfo) {
        this.tagInfo = tagInfo;
    }

    protected BixinTagItem(Parcel in) {
        tagInfo = (KkTag) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(tagInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BixinTagItem> CREATOR = new Creator<BixinTagItem>() {
        @Override
        public BixinTagItem createFromParcel(Parcel in) {
            return new BixinTagItem(in);
        }

        @Override
        public BixinTagItem[] newArray(int size) {
            return new BixinTagItem[size];
        }
    };
}
