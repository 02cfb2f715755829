/*
 * Carries a description and a type string through Android Parcels and Java serialization.
 * isAnswerContent reports whether the type matches the answer-content constant.
 */
package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class AnswerContent implements Parcelable, Serializable {
    public static final Parcelable.Creator<AnswerContent> CREATOR = new Parcelable.Creator<AnswerContent>() {
        @Override
        public AnswerContent[] newArray(int size) {
            return new AnswerContent[size];
        }

        @Override
        public AnswerContent createFromParcel(Parcel source) {
            return new AnswerContent(source);
        }
    };
    public static final String TYPE_ANSWER_CONTENT = "cnt_article";
    private static final long serialVersionUID = 4391933928315021688L;
    public String desc;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares against the raw field rather than getType, so a null type yields false.
     */
    public boolean isAnswerContent() {
        return TYPE_ANSWER_CONTENT.equals(this.type);
    }

    /**
     * Writes desc, then type. The Parcel constructor reads them back in that exact order, so a
     * field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.type);
    }

    public AnswerContent(Parcel in) {
        this.desc = in.readString();
        this.type = in.readString();
    }

    public AnswerContent(String desc, String type) {
        this.desc = desc;
        this.type = type;
    }

    public AnswerContent() {
    }

    /**
     * getDesc and getType go through StringUtils.orEmpty, while the fields themselves keep
     * whatever was set, including null.
     */
    public String getDesc() {
        return StringUtils.orEmpty(this.desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return StringUtils.orEmpty(this.type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
