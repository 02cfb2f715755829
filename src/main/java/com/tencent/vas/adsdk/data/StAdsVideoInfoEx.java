/*
 * Carries the details of one video ad between components: the video URL and two video ids, an icon
 * URL, play, comment, like and share counts, circle and post ids, an integer aspect ratio, a
 * nested MAdVideoExt object and a stop time in seconds. Plain getter and setter pairs store and
 * return values with no checks. The object crosses Android component boundaries as a Parcel,
 * written by writeToParcel and rebuilt by the protected constructor through CREATOR, and it can
 * also go through Java serialization.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StAdsVideoInfoEx implements Parcelable, Serializable {


    /**
     * 广告视频URL
     */
    private String sAdVideoUrl;

    /**
     * QB视频vid
     */
    private String sQBVid;

    /**
     * 腾讯视频vid
     */
    private String sTCVid;

    /**
     * icon地址
     */
    private String sIconUrl;

    /**
     * 播放数
     */
    private int iPlayNum;

    /**
     * 评论数
     */
    private int iCommentNum;

    /**
     * 点赞数
     */
    private int iLikeNum;

    /**
     * 分享数
     */
    private int iShareNum;

    /**
     * 圈子id
     */
    private String sCircleId;

    /**
     * 帖子id
     */
    private String sPostId;

    /**
     * 视频宽高比
     */
    private int dVideoAspectRatio;

    /**
     * 其他信息(mAdVideoExt)
     */
    private MAdVideoExt mAdVideoExt;

    /**
     * 停止播放的秒数
     */
    private int iStopSeconds;

    public void setSAdVideoUrl(String sAdVideoUrl) {
        this.sAdVideoUrl = sAdVideoUrl;
    }


    public String getSAdVideoUrl() {
        return sAdVideoUrl;
    }


    public void setSQBVid(String sQBVid) {
        this.sQBVid = sQBVid;
    }


    public String getSQBVid() {
        return sQBVid;
    }


    public void setSTCVid(String sTCVid) {
        this.sTCVid = sTCVid;
    }


    public String getSTCVid() {
        return sTCVid;
    }


    public void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }


    public String getSIconUrl() {
        return sIconUrl;
    }


    public void setIPlayNum(int iPlayNum) {
        this.iPlayNum = iPlayNum;
    }


    public int getIPlayNum() {
        return iPlayNum;
    }


    public void setICommentNum(int iCommentNum) {
        this.iCommentNum = iCommentNum;
    }


    public int getICommentNum() {
        return iCommentNum;
    }


    public void setILikeNum(int iLikeNum) {
        this.iLikeNum = iLikeNum;
    }


    public int getILikeNum() {
        return iLikeNum;
    }


    public void setIShareNum(int iShareNum) {
        this.iShareNum = iShareNum;
    }


    public int getIShareNum() {
        return iShareNum;
    }


    public void setSCircleId(String sCircleId) {
        this.sCircleId = sCircleId;
    }


    public String getSCircleId() {
        return sCircleId;
    }


    public void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }


    public String getSPostId() {
        return sPostId;
    }


    public void setDVideoAspectRatio(int dVideoAspectRatio) {
        this.dVideoAspectRatio = dVideoAspectRatio;
    }


    public int getDVideoAspectRatio() {
        return dVideoAspectRatio;
    }


    public void setMAdVideoExt(MAdVideoExt mAdVideoExt) {
        this.mAdVideoExt = mAdVideoExt;
    }


    public MAdVideoExt getMAdVideoExt() {
        return mAdVideoExt;
    }


    public void setIStopSeconds(int iStopSeconds) {
        this.iStopSeconds = iStopSeconds;
    }


    public int getIStopSeconds() {
        return iStopSeconds;
    }



    /**
     * Returns 0 because no field holds a file descriptor, so the flattened form needs no special
     * handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one;
        // adding, removing or reordering a field here without the same change there shifts every
        // later read onto the wrong value.
        dest.writeString(this.sAdVideoUrl);
        dest.writeString(this.sQBVid);
        dest.writeString(this.sTCVid);
        dest.writeString(this.sIconUrl);
        dest.writeInt(this.iPlayNum);
        dest.writeInt(this.iCommentNum);
        dest.writeInt(this.iLikeNum);
        dest.writeInt(this.iShareNum);
        dest.writeString(this.sCircleId);
        dest.writeString(this.sPostId);
        dest.writeInt(this.dVideoAspectRatio);
        // writeParcelable records the object's class name before its contents, or a null marker
        // when mAdVideoExt is null, so a missing extension survives the round trip as null.
        dest.writeParcelable(this.mAdVideoExt, flags);
        dest.writeInt(this.iStopSeconds);
    }


    /**
     * Leaves every String and mAdVideoExt null and every int 0 until setters run.
     */
    public StAdsVideoInfoEx() {
    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: four strings, four ints, two
     * strings, an int, the nested Parcelable, then the final int.
     */
    protected StAdsVideoInfoEx(Parcel in) {
        this.sAdVideoUrl = in.readString();
        this.sQBVid = in.readString();
        this.sTCVid = in.readString();
        this.sIconUrl = in.readString();
        this.iPlayNum = in.readInt();
        this.iCommentNum = in.readInt();
        this.iLikeNum = in.readInt();
        this.iShareNum = in.readInt();
        this.sCircleId = in.readString();
        this.sPostId = in.readString();
        this.dVideoAspectRatio = in.readInt();
        // The class loader of MAdVideoExt resolves the class name stored by writeParcelable; a
        // loader that cannot see that class cannot rebuild the nested object.
        this.mAdVideoExt = in.readParcelable(MAdVideoExt.class.getClassLoader());
        this.iStopSeconds = in.readInt();
    }


    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays when reading them from a Parcel.
     */
    public static final Parcelable.Creator<StAdsVideoInfoEx> CREATOR = new Creator<StAdsVideoInfoEx>() {
        @Override

        public StAdsVideoInfoEx createFromParcel(Parcel source) {
            return new StAdsVideoInfoEx(source);
        }


        @Override
        public StAdsVideoInfoEx[] newArray(int size) {
            return new StAdsVideoInfoEx[size];
        }
    };

    /**
     * Fixed so Java deserialization accepts streams written before a recompile; changing it makes
     * older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8184756644747198261L;
}
