/*
 * Holds a reply with a return code, a message and two RssMediaListInfo blocks, hot_list and
 * new_list, both created empty by default. It can be parcelled or serialized and never reports
 * more pages.
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.subscription.data.RssMediaListInfo;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class RankListMainResponse implements Parcelable
        , BaseResponse, Serializable {

    public int ret;
    public String info;
    public RssMediaListInfo hot_list = new RssMediaListInfo();
    public RssMediaListInfo new_list = new RssMediaListInfo();

    public RankListMainResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.info);
        // Each block is written with writeParcelable, which also records a null value, so the
        // Parcel constructor can read either block back as null.
        dest.writeParcelable(this.hot_list, flags);
        dest.writeParcelable(this.new_list, flags);
    }

    protected RankListMainResponse(Parcel in) {
        this.ret = in.readInt();
        this.info = in.readString();
        this.hot_list = in.readParcelable(RssMediaListInfo.class.getClassLoader());
        this.new_list = in.readParcelable(RssMediaListInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<RankListMainResponse> CREATOR = new Parcelable.Creator<RankListMainResponse>() {
        @Override
        public RankListMainResponse createFromParcel(Parcel source) {
            return new RankListMainResponse(source);
        }

        @Override
        public RankListMainResponse[] newArray(int size) {
            return new RankListMainResponse[size];
        }
    };

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    public String getErrorMsg() {
        return StringUtils.safeString(info);
    }

    @Override
    public boolean isDataEmpty() {
        // Only a missing block counts as empty, and the blocks' contents are not inspected.
        return null == hot_list || null == new_list;
    }

    public boolean hasMore() {
        // Always false, because this reply has no paging fields.
        return false;
    }
}
