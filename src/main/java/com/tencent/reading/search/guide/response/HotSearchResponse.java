/*
 * Carries the server reply for hot search words: a status code, a paging flag, a title, update
 * text and a list of HotSearchData entries. As a BaseResponse it reports success when ret is 0 and
 * emptiness from the entry list. The Parcel constructor and writeToParcel mirror each other field
 * by field, and each list entry is parceled through HotSearchData.CREATOR.
 */
package com.tencent.reading.search.guide.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.subscription.response.BaseResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 热词接口云端结构体
 * </p>
 *
 */
public class HotSearchResponse implements Parcelable, BaseResponse, Serializable {

    private static final long serialVersionUID = -4234267261507290586L;
    /**
     * Status code; isSuccess treats only 0 as success.
     */
    public int ret;
    /**
     * hasMore() treats only the value 1 as "more pages"; 0, 2 or any other value means no more.
     */
    public int hasMore;

    public String title;
    public String update_info;

    /**
     * Starts as an empty list, so isDataEmpty is true until entries are set or read from a Parcel.
     */
    public List<HotSearchData> hot_list = new ArrayList<>();

    public HotSearchResponse() {
    }

    protected HotSearchResponse(Parcel in) {
        ret = in.readInt();
        hasMore = in.readInt();
        title = in.readString();
        update_info = in.readString();
        // Replaces the default empty list with entries read in the same order that writeTypedList
        // wrote them.
        hot_list = in.createTypedArrayList(HotSearchData.CREATOR);
    }

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        return CollectionUtils.isEmpty(hot_list);
    }

    public String getErrorMsg() {
        // Reads no field, so the result is the same for every response, whatever ret holds.
        return StringUtils.safeString("");
    }

    /**
     * 是否还有更多数据
     *
     * @return true:是，false：否
     */
    public boolean hasMore() {
        return hasMore == 1;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getTitle() {
        return StringUtils.safeString(title);
    }

    /**
     * 更新信息
     *
     * @return 信息
     */
    public String getUpdateInfo() {
        return StringUtils.safeString(update_info);
    }

    public static final Creator<HotSearchResponse> CREATOR = new Creator<HotSearchResponse>() {
        @Override
        public HotSearchResponse createFromParcel(Parcel in) {
            return new HotSearchResponse(in);
        }

        @Override
        public HotSearchResponse[] newArray(int size) {
            return new HotSearchResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor reads.
        dest.writeInt(ret);
        dest.writeInt(hasMore);
        dest.writeString(title);
        dest.writeString(update_info);
        dest.writeTypedList(hot_list);
    }
}
