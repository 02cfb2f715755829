/*
 * Holds the data for a new-user red envelope popup: icon, name, three descriptions, amount, button
 * text and link. fromJson builds it from a JSON object, and a Parcel carries it into the dialog's
 * arguments. fromJson reads every field with optString, so a missing key becomes an empty string
 * rather than null. The Parcel constructor must read the nine strings in the same order that
 * writeToParcel writes them.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.FullScreenInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class FullScreenNewUserRedEnvelopeInfo extends FullScreenInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 3309070458068134891L;

    /** 图标 */
    public String icon;
    /** 图标md5 */
    public String iconMd5;
    /** 名称 */
    public String name;
    /** 描述1 */
    public String firstDesc;
    /** 描述2 */
    public String secondDesc;
    /** 红包金额 */
    public String money;
    /** 提现按钮文字 */
    public String textBtn;
    /** 链接 */
    public String linkUrl;
    /** 描述3 */
    public String secondDescBottom;

    public FullScreenNewUserRedEnvelopeInfo() {
    }

    /**
     * A null object gives null. Otherwise every missing key yields "" through optString, so
     * callers test for empty strings, as the helper's isValid does with linkUrl and money.
     */
    public static FullScreenNewUserRedEnvelopeInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FullScreenNewUserRedEnvelopeInfo info = new FullScreenNewUserRedEnvelopeInfo();
        info.icon = jsonObject.optString("icon");
        info.iconMd5 = jsonObject.optString("iconMd5");
        info.name = jsonObject.optString("name");
        info.firstDesc = jsonObject.optString("firstDesc");
        info.secondDesc = jsonObject.optString("secondDesc");
        // The amount stays a string here. The dialog parses it as a float only when it displays
        // the amount.
        info.money = jsonObject.optString("money");
        info.textBtn = jsonObject.optString("textBtn");
        info.linkUrl = jsonObject.optString("linkUrl");
        info.secondDescBottom = jsonObject.optString("secondDescBottom");
        return info;
    }

    /**
     * Used by Bundle.getParcelable in the dialog to rebuild the instance that show() put into the
     * arguments.
     */
    public static final Creator<FullScreenNewUserRedEnvelopeInfo> CREATOR =
            new Creator<FullScreenNewUserRedEnvelopeInfo>() {
        @Override
        public FullScreenNewUserRedEnvelopeInfo createFromParcel(Parcel source) {
            return new FullScreenNewUserRedEnvelopeInfo(source);
        }

        @Override
        public FullScreenNewUserRedEnvelopeInfo[] newArray(int size) {
            return new FullScreenNewUserRedEnvelopeInfo[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A new field must take the
     * same position in both methods, or every later field will shift.
     */
    protected FullScreenNewUserRedEnvelopeInfo(Parcel parcel) {
        icon = parcel.readString();
        iconMd5 = parcel.readString();
        name = parcel.readString();
        firstDesc = parcel.readString();
        secondDesc = parcel.readString();
        money = parcel.readString();
        textBtn = parcel.readString();
        linkUrl = parcel.readString();
        secondDescBottom = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(iconMd5);
        dest.writeString(name);
        dest.writeString(firstDesc);
        dest.writeString(secondDesc);
        dest.writeString(money);
        dest.writeString(textBtn);
        dest.writeString(linkUrl);
        dest.writeString(secondDescBottom);
    }
}
