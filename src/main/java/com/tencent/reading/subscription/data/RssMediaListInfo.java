package com.tencent.reading.subscription.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One list of a rank page (hot or new media) and whether it has more entries.
 */
public class RssMediaListInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public List<RssCatListItem> list = new ArrayList<RssCatListItem>();
    public int has_more;

    public RssMediaListInfo() {
    }

    @SuppressWarnings("unchecked")
    protected RssMediaListInfo(Parcel in) {
        list = (List<RssCatListItem>) in.readSerializable();
        has_more = in.readInt();
    }

    public boolean hasMore() {
        return has_more == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(list == null ? null : new ArrayList<RssCatListItem>(list));
        dest.writeInt(has_more);
    }

    public static final Creator<RssMediaListInfo> CREATOR = new Creator<RssMediaListInfo>() {
        @Override
        public RssMediaListInfo createFromParcel(Parcel source) {
            return new RssMediaListInfo(source);
        }

        @Override
        public RssMediaListInfo[] newArray(int size) {
            return new RssMediaListInfo[size];
        }
    };
}
