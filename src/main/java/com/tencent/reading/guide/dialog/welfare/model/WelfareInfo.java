/*
 * Holds the welfare popup's money text, button text, target url and display seconds. parse builds
 * it from a JSON response, and it travels between components as a Parcelable or a Serializable.
 */
package com.tencent.reading.guide.dialog.welfare.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class WelfareInfo implements Parcelable, Serializable {
    public static final Creator<WelfareInfo> CREATOR = new InfoCreator();
    private static final long serialVersionUID = 3907601763800410138L;

    /**
     * Seconds the popup stays visible; WelfareView uses it only when it is above zero.
     */
    public int show_time;

    public String btn_text;

    public String url;

    public String money;

    static class InfoCreator implements Creator<WelfareInfo> {
        InfoCreator() {
        }

        @Override
        public WelfareInfo createFromParcel(Parcel source) {
            return new WelfareInfo(source);
        }

        @Override
        public WelfareInfo[] newArray(int size) {
            return new WelfareInfo[size];
        }
    }

    public WelfareInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: money, btn_text, url, show_time.
     * Changing one order without the other would put values in the wrong fields.
     */
    public WelfareInfo(Parcel in) {
        this.money = in.readString();
        this.btn_text = in.readString();
        this.url = in.readString();
        this.show_time = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.money);
        dest.writeString(this.btn_text);
        dest.writeString(this.url);
        dest.writeInt(this.show_time);
    }

    /**
     * Both url and money must be non-empty; btn_text and show_time may be absent.
     */
    private boolean isLegal() {
        return (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.money)) ? false : true;
    }

    /* Reads the "welfare_popup" object; returns null when it is missing or lacks a url or money. */
    public static WelfareInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            if (json.has("welfare_popup")) {
                WelfareInfo info = new WelfareInfo();
                // optString followed by re-parsing accepts either a nested object or a string
                // holding JSON. A malformed string throws, is caught below, and the method returns
                // null.
                JSONObject welfarePopUpJson = new JSONObject(json.optString("welfare_popup"));
                info.money = welfarePopUpJson.optString("money");
                info.btn_text = welfarePopUpJson.optString("btn_text");
                info.url = welfarePopUpJson.optString("url");
                // optInt gives 0 when show_time is absent, which leaves the view's default
                // duration in place.
                info.show_time = welfarePopUpJson.optInt("show_time");
                if (info.isLegal()) {
                    return info;
                }
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
