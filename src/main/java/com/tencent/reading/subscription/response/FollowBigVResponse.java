/*
 * Holds a server reply made of a return code, a version string, an update flag, a follow status, a
 * message and an RssCatListItem card, and can travel as a Parcel or through Java serialization.
 * isSuccess treats ret 0 as success, and needUpdate is true only when update is exactly "1".
 */
package com.tencent.reading.subscription.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

/**
 * 关注/取消关注自媒体
 */
public class FollowBigVResponse implements Parcelable, BaseResponse, Serializable {

    /**
     * Kept fixed so previously serialized instances still deserialize, since a changed value makes
     * reading them fail.
     */
    private static final long serialVersionUID = -8908764517918756002L;
    public int ret;
    public String version;
    private static final String UPDATE_NEED = "1";//需要更新
    private static final String UPDATE_NO_NEED = "0";//不需要更新
    public String update;
    public int followStatus;
    public String info;
    public RssCatListItem card = new RssCatListItem();

    @Override
    public boolean isDataEmpty() {
        // Returns true whatever the fields hold, so callers always see this reply as carrying no
        // data.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // Equality uses ret, followStatus, version and update only, and ignores info and card.
        // hashCode below combines the same four fields, so equal objects hash alike.
        FollowBigVResponse data = (FollowBigVResponse) o;
        if (ret != data.ret)
            return false;

        if (followStatus != data.followStatus)
            return false;

        if (version != null ? !version.equals(data.version) : data.version != null)
            return false;

        return update != null ? update.equals(data.update) : data.update == null;
    }

    @Override
    public int hashCode() {
        int result = ret;
        // Standard 31-multiplier combination, with 0 standing in for a null string.
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (update != null ? update.hashCode() : 0);
        result = 31 * result + followStatus;
        return result;
    }

    @Override
    public String toString() {
        return "FollowBigVResponse{" +
                "ret='" + ret + '\'' +
                ", version='" + version + '\'' +
                ", update='" + update + '\'' +
                ", followStatus=" + followStatus +
                '}';
    }

    public boolean needUpdate() {
        return UPDATE_NEED.equals(update);
    }

    @Override
    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public String getErrorMsg() {
        return StringUtils.safeString(info);
    }

    // Parcelable implement
    public FollowBigVResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ret, version, update, followStatus, info,
     * card. Any change to one side must be mirrored in the other.
     */
    protected FollowBigVResponse(Parcel in) {
        ret = in.readInt();
        version = in.readString();
        update = in.readString();
        followStatus = in.readInt();
        info = in.readString();
        card = in.readParcelable(RssCatListItem.class.getClassLoader());
    }

    public static final Creator<FollowBigVResponse> CREATOR = new Creator<FollowBigVResponse>() {
        @Override
        public FollowBigVResponse createFromParcel(Parcel in) {
            return new FollowBigVResponse(in);
        }

        @Override
        public FollowBigVResponse[] newArray(int size) {
            return new FollowBigVResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeString(version);
        dest.writeString(update);
        dest.writeInt(followStatus);
        dest.writeString(info);
        dest.writeParcelable(card, flags);
    }
}
