/*
 * Data model for one car channel entry tile: display name, icon and target URLs, share text and
 * image, and a local drawable id used as a fallback icon. Instances come either from the content
 * view's built-in defaults or from the server's entry list. They can be passed through an Android
 * Parcel or Java serialization. Setters store values as given, while string getters pass them
 * through StringUtils.nullToEmpty.
 */
package com.tencent.reading.dynamicload.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

/**
 * 汽车今日入口模型
 */
public class HomeEntry implements Parcelable, Serializable {
    /**
     * Kept fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 2292496768139697986L;

    /**
     * Fields are public, so callers and parsers may set them directly without going through the
     * setters.
     */
    public String name;        // 名称
    public String ename;       // 英文名称
    public String iconUrl;     // icon
    public String url;         // url
    public String title;       // 分享标题
    public String sharePic;    // 分享图片
    public String shareContent;// 分享内容
    /**
     * Zero means no local drawable; the adapter then uses no placeholder.
     */
    public int resId;          // default icon

    public void setName(String name) {
        this.name = name;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name);
    }

    public String getEname() {
        return StringUtils.nullToEmpty(ename);
    }

    public String getIconUrl() {
        return StringUtils.nullToEmpty(iconUrl);
    }

    public String getShareContent() {
        return StringUtils.nullToEmpty(shareContent);
    }

    public String getSharePic() {
        return StringUtils.nullToEmpty(sharePic);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(title);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public int getResId() {
        return resId;
    }

    public HomeEntry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a new field has to be
        // written and read at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.ename);
        dest.writeString(this.iconUrl);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.sharePic);
        dest.writeString(this.shareContent);
        dest.writeInt(this.resId);
    }

    /**
     * Reads in the same order writeToParcel writes: seven strings, then resId.
     */
    protected HomeEntry(Parcel in) {
        this.name = in.readString();
        this.ename = in.readString();
        this.iconUrl = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.sharePic = in.readString();
        this.shareContent = in.readString();
        this.resId = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HomeEntry> CREATOR = new Creator<HomeEntry>() {
        @Override
        public HomeEntry createFromParcel(Parcel source) {
            return new HomeEntry(source);
        }

        @Override
        public HomeEntry[] newArray(int size) {
            return new HomeEntry[size];
        }
    };
}
