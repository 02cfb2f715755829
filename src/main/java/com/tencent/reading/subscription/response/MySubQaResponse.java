/*
 * Holds a reply carrying a list of Item entries, a return code, a message, an ismore flag and a
 * userQaSum count that defaults to 0, and can be parcelled or serialized.
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubQaResponse implements Parcelable
,BaseResponse ,Serializable{
    private static final long serialVersionUID = 9213682228303171163L;
    public int ret;
    public String info;
    public int ismore;
    public int userQaSum = 0;
    public List<Item> listData=new ArrayList<>();

    public MySubQaResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeString(this.info);
        dest.writeInt(this.ismore);
        dest.writeInt(this.userQaSum);
        // The order ret, info, ismore, userQaSum, listData is read back in the same order by the
        // Parcel constructor, so the two must change together.
        dest.writeTypedList(listData);
    }

    protected MySubQaResponse(Parcel in) {
        this.ret = in.readInt();
        this.info = in.readString();
        this.ismore = in.readInt();
        this.userQaSum=in.readInt();
        this.listData = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<MySubQaResponse> CREATOR = new Creator<MySubQaResponse>() {
        @Override
        public MySubQaResponse createFromParcel(Parcel source) {
            return new MySubQaResponse(source);
        }

        @Override
        public MySubQaResponse[] newArray(int size) {
            return new MySubQaResponse[size];
        }
    };

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        // Emptiness depends on listData only, not on ret or userQaSum.
        return CollectionUtils.isEmpty(listData);
    }

    public String getErrorMsg() {
        return StringUtils.safeString(info);
    }

    public boolean hasMore() {
        // Only ismore equal to 1 means more data; any other value means none.
        return ismore == 1;
    }
}
