/*
 * Holds a reply with a list of FocusTag entries, a return code, a paging cursor base and a
 * has_more flag, and supports both Parcel and Java serialization.
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的专题Response
 */
public class MySubTopicResponse implements Parcelable, BaseResponse, Serializable {
    private static final long serialVersionUID = 4364121256511117769L;
    public int ret;
    public int has_more;
    public String base;
    public List<FocusTag> userTagList = new ArrayList<>();

    public MySubTopicResponse() {

    }

    /**
     * Reads ret, userTagList, has_more and then base, the order writeToParcel uses, which is not
     * the order the fields are declared in.
     */
    public MySubTopicResponse(Parcel in) {
        this.ret = in.readInt();
        this.userTagList = in.createTypedArrayList(FocusTag.CREATOR);
        this.has_more = in.readInt();
        this.base = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeTypedList(userTagList);
        dest.writeInt(this.has_more);
        dest.writeString(this.base);
    }

    public static final Parcelable.Creator<MySubTopicResponse> CREATOR = new Parcelable.Creator<MySubTopicResponse>() {

        @Override
        public MySubTopicResponse createFromParcel(Parcel parcel) {
            return new MySubTopicResponse(parcel);
        }

        @Override
        public MySubTopicResponse[] newArray(int i) {
            return new MySubTopicResponse[i];
        }
    };

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        // Emptiness depends only on userTagList.
        return CollectionUtils.isEmpty(userTagList);
    }

    public String getErrorMsg() {
        // There is no message field, so the numeric ret is returned as text, e.g. ret 5 gives "5".
        return StringUtils.safeString(ret + "");
    }

    public String getBase() {
        return base;
    }

    public boolean hasMore() {
        // True only when has_more equals 1.
        return has_more == 1;
    }
}
