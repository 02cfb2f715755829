/*
 * Holds one page of RssCatListItem entries together with a return code, a message, a cursor string
 * base and a has_more flag, and can travel as a Parcel or be serialized.
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubMediaResponse implements Parcelable
, BaseResponse, Serializable {
    private static final long serialVersionUID = 641244821573590507L;
    public int ret;
    public String info;
    public String base;
    public int has_more;
    public List<RssCatListItem> list = new ArrayList<>();

    public MySubMediaResponse() {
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
        dest.writeInt(this.has_more);
        // The write order ret, info, base, has_more, list must match the Parcel constructor's read
        // order.
        dest.writeTypedList(list);
    }

    protected MySubMediaResponse(Parcel in) {
        this.ret = in.readInt();
        this.info = in.readString();
        this.base = in.readString();
        this.has_more = in.readInt();
        this.list = in.createTypedArrayList(RssCatListItem.CREATOR);
    }

    public static final Creator<MySubMediaResponse> CREATOR = new Creator<MySubMediaResponse>() {
        @Override
        public MySubMediaResponse createFromParcel(Parcel source) {
            return new MySubMediaResponse(source);
        }

        @Override
        public MySubMediaResponse[] newArray(int size) {
            return new MySubMediaResponse[size];
        }
    };

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        // Emptiness is judged on the entry list alone, and ret is not checked.
        return CollectionUtils.isEmpty(list);
    }

    /**
     * info is passed through StringUtils.safeString before it is returned.
     */
    public String getErrorMsg() {
        return StringUtils.safeString(info);
    }

    public String getBase() {
        return base;
    }

    public boolean hasMore() {
        // Only the exact value 1 means more pages; 0 or any other number means none.
        return has_more == 1;
    }
}
