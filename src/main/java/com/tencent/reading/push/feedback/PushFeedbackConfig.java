package com.tencent.reading.push.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One feedback choice offered on the detail page of an article opened from a push (the
 * "pushFeedback" list of the detail JSON): its id, reported when chosen, and the text shown.
 * It travels to the detail page in the intent, hence Parcelable.
 */
public class PushFeedbackConfig implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String text;

    public PushFeedbackConfig() {
    }

    protected PushFeedbackConfig(Parcel in) {
        id = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushFeedbackConfig> CREATOR = new Creator<PushFeedbackConfig>() {
        @Override
        public PushFeedbackConfig createFromParcel(Parcel in) {
            return new PushFeedbackConfig(in);
        }

        @Override
        public PushFeedbackConfig[] newArray(int size) {
            return new PushFeedbackConfig[size];
        }
    };
}
