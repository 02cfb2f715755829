package com.tencent.reading.model.pojo.rss;

import android.os.Parcel;
import android.os.Parcelable;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssExpressionInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String background;
    public String bgColor;
    public String color;
    public int iconHeight;
    public String iconUrl;
    public int iconWidth;
    public String id;
    public String order;
    public String qaType;
    public String style;
    public String title;
    public String type;

    public String getBgColor() {
        return StringUtils.nullToEmpty(this.bgColor);
    }

    public String getColor() {
        return StringUtils.nullToEmpty(this.color);
    }

    public String getOrder() {
        return StringUtils.nullToEmpty(this.order);
    }

    public String getQaType() {
        return StringUtils.nullToEmpty(this.qaType);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getType() {
        return StringUtils.nullToEmpty(this.type);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setQaType(String qaType) {
        this.qaType = qaType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<RssExpressionInfo> CREATOR = new Parcelable.Creator<RssExpressionInfo>() {
        @Override
        public RssExpressionInfo createFromParcel(Parcel source) {
            return (RssExpressionInfo) source.readSerializable();
        }

        @Override
        public RssExpressionInfo[] newArray(int size) {
            return new RssExpressionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // The object goes into the Parcel as one serialized object.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }


    // The styles and question-answer types the server sends.
    public static final String A_TYPE = "a";
    public static final String AMUSE_TYPE = "amuse";
    public static final String CUSTOM_ICON_TYPE = "custom_icon";
    public static final String FILM_TV_TYPE = "film_tv";
    public static final String FOCUS_TYPE = "focus";
    public static final String FRIEND_QQ_TYPE = "friend_qq";
    public static final String FRIEND_TALK_TYPE = "friend_talk";
    public static final String FRIEND_UP_TYPE = "friend_up";
    public static final String FRIEND_WEIXIN_TYPE = "friend_weixin";
    public static final String GOD_COMMENT_TYPE = "god_comment";
    public static final String LIVE_TYPE = "live";
    public static final String QA_TYPE = "qa";
}
