/*
 * Holds a list of RssMediaCategory entries with a return code, a message and a base string. It can
 * be parcelled or serialized and never reports further pages.
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankListCategoryListResponse implements Parcelable
        , BaseResponse, Serializable {

    private static final long serialVersionUID = -2465945755838178723L;
    public int ret;
    public String info;
    public String base;
    public List<RssMediaCategory> list = new ArrayList<>();

    public RankListCategoryListResponse() {
    }

    /**
     * Reads ret, info, base and then the list, the order writeToParcel writes them. There is no
     * has_more field to carry.
     */
    protected RankListCategoryListResponse(Parcel in) {
        ret = in.readInt();
        info = in.readString();
        base = in.readString();
        list = in.createTypedArrayList(RssMediaCategory.CREATOR);
    }

    @Override
    public String toString() {
        // Prints the list size rather than its entries, and shows has_more from hasMore(), which
        // is always false.
        return "RankListResponse{" +
                "ret=" + ret +
                ", info='" + info + '\'' +
                ", base='" + base + '\'' +
                ", has_more=" + hasMore() +
                ", list=" + list.size() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.info);
        dest.writeString(this.base);
        // The list is written with writeTypedList and rebuilt with RssMediaCategory.CREATOR, so
        // its entries must be RssMediaCategory parcelables.
        dest.writeTypedList(list);
    }

    public static final Creator<RankListCategoryListResponse> CREATOR = new Creator<RankListCategoryListResponse>() {
        @Override
        public RankListCategoryListResponse createFromParcel(Parcel source) {
            return new RankListCategoryListResponse(source);
        }

        @Override
        public RankListCategoryListResponse[] newArray(int size) {
            return new RankListCategoryListResponse[size];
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
        // Emptiness depends only on the category list.
        return CollectionUtils.isEmpty(list);
    }

    public boolean hasMore() {
        // Fixed at false, because this reply has no paging flag.
        return false;
    }
}
