/*
 * Reply for the fortune card: a ret status, an info message, the fortune item, a login URL, a
 * fortune URL and a login flag. It travels as a Parcelable, and the constructor reads the fields
 * in the order writeToParcel writes them: ret, info, fortune, loginUrl, fortuneUrl, isLogin.
 * Callers read it through the getters, and isSuccess and isLogin turn the two int fields into
 * flags.
 */
package com.tencent.reading.minetab.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.subscription.response.BaseResponse;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class MineTabFortuneResponse implements Parcelable, BaseResponse, Serializable {
    public static final Parcelable.Creator<MineTabFortuneResponse> CREATOR = new Parcelable.Creator<MineTabFortuneResponse>() {
        @Override
        public MineTabFortuneResponse createFromParcel(Parcel parcel) {
            return new MineTabFortuneResponse(parcel);
        }

        @Override
        public MineTabFortuneResponse[] newArray(int i) {
            return new MineTabFortuneResponse[i];
        }
    };
    private static final long serialVersionUID = 3773232814412009754L;
    public MineTabFortuneItem fortune;
    public String fortuneUrl;
    public String info;
    public int isLogin;
    public String loginUrl;
    public int ret;

    /**
     * Always false, whatever the fields hold.
     */
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isDataEmpty() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MineTabFortuneResponse() {
    }

    protected MineTabFortuneResponse(Parcel parcel) {
        this.ret = parcel.readInt();
        this.info = parcel.readString();
        this.fortune = (MineTabFortuneItem) parcel.readParcelable(MineTabFortuneItem.class.getClassLoader());
        this.loginUrl = parcel.readString();
        this.fortuneUrl = parcel.readString();
        this.isLogin = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.ret);
        parcel.writeString(this.info);
        parcel.writeParcelable(this.fortune, i);
        parcel.writeString(this.loginUrl);
        parcel.writeString(this.fortuneUrl);
        parcel.writeInt(this.isLogin);
    }

    public String getLoginUrl() {
        return StringUtils.emptyIfNull(this.loginUrl);
    }

    public String getFortuneUrl() {
        return StringUtils.emptyIfNull(this.fortuneUrl);
    }

    /**
     * Only 1 means logged in; 0 and every other value read as not logged in.
     */
    public boolean isLogin() {
        return this.isLogin == 1;
    }

    @Override
    public boolean isSuccess() {
        return this.ret == 0;
    }

    public String getErrorMsg() {
        return StringUtils.emptyIfNull(this.info);
    }
}
