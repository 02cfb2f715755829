/*
 * Holds the common data of one ad as thirty fields of strings, ints, two string lists, one boolean
 * and two nested Parcelable objects, each behind a plain setter and getter. writeToParcel flattens
 * the fields one by one in declaration order, using a call that fits each type, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Java
 * serialization is offered as a second path alongside the Parcel one.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class StAdsAdDataComm implements Parcelable, Serializable {
    /**
     * The explicit serialVersionUID governs only Java serialization; it does not version the
     * Parcel layout, which depends solely on write and read order.
     */
    private static final long serialVersionUID = 1450331362522255762L;

    private String sAdID;

    private String sAderId;

    private int eAdSource;

    private int eAdUIType;

    private String sAdName;

    private String sAdWording;

    private String sAdImgUrl;

    private String sAdLinkUrl;

    private String sAdShowUrl;

    private String sAdNfbUrl;

    private int eAdChargeType;

    private int fAdPrice;

    /**
     * Width and height are kept as Strings; the class neither parses nor checks them, so a value
     * such as "640" comes back unchanged as text.
     */
    private String sImageWidth;

    private String sImageHeight;

    /**
     * The setter stores the caller's list and the getter returns it as is, so changes made by
     * either side through that reference show up in this object.
     */
    private List<String> vShowUrl;

    private List<String> vClickUrl;

    private int iExpiredTime;

    private String sAdsStatCommInfo;

    private String sAdRealLinkDomain;

    private boolean bAppInvoke;

    /**
     * MStatUrl carries no data of its own, so parceling this field preserves only whether it was
     * set or null.
     */
    private MStatUrl mStatUrl;

    private StAdsIndustry stAdsIndustry;

    private String sAderIconUrl;

    private String sAttachDesc;

    private String sButtonText;

    private String sSchemeUrl;

    private int lGoodsId;

    private String sAderName;

    private int iBizcat;

    private String sSubType;

    public void setSAdID(String sAdID) {
        this.sAdID = sAdID;
    }

    public String getSAdID() {
        return this.sAdID;
    }

    public void setSAderId(String sAderId) {
        this.sAderId = sAderId;
    }

    public String getSAderId() {
        return this.sAderId;
    }

    public void setEAdSource(int eAdSource) {
        this.eAdSource = eAdSource;
    }

    public int getEAdSource() {
        return this.eAdSource;
    }

    public void setEAdUIType(int eAdUIType) {
        this.eAdUIType = eAdUIType;
    }

    public int getEAdUIType() {
        return this.eAdUIType;
    }

    public void setSAdName(String sAdName) {
        this.sAdName = sAdName;
    }

    public String getSAdName() {
        return this.sAdName;
    }

    public void setSAdWording(String sAdWording) {
        this.sAdWording = sAdWording;
    }

    public String getSAdWording() {
        return this.sAdWording;
    }

    public void setSAdImgUrl(String sAdImgUrl) {
        this.sAdImgUrl = sAdImgUrl;
    }

    public String getSAdImgUrl() {
        return this.sAdImgUrl;
    }

    public void setSAdLinkUrl(String sAdLinkUrl) {
        this.sAdLinkUrl = sAdLinkUrl;
    }

    public String getSAdLinkUrl() {
        return this.sAdLinkUrl;
    }

    public void setSAdShowUrl(String sAdShowUrl) {
        this.sAdShowUrl = sAdShowUrl;
    }

    public String getSAdShowUrl() {
        return this.sAdShowUrl;
    }

    public void setSAdNfbUrl(String sAdNfbUrl) {
        this.sAdNfbUrl = sAdNfbUrl;
    }

    public String getSAdNfbUrl() {
        return this.sAdNfbUrl;
    }

    public void setEAdChargeType(int eAdChargeType) {
        this.eAdChargeType = eAdChargeType;
    }

    public int getEAdChargeType() {
        return this.eAdChargeType;
    }

    public void setFAdPrice(int fAdPrice) {
        this.fAdPrice = fAdPrice;
    }

    public int getFAdPrice() {
        return this.fAdPrice;
    }

    public void setSImageWidth(String sImageWidth) {
        this.sImageWidth = sImageWidth;
    }

    public String getSImageWidth() {
        return this.sImageWidth;
    }

    public void setSImageHeight(String sImageHeight) {
        this.sImageHeight = sImageHeight;
    }

    public String getSImageHeight() {
        return this.sImageHeight;
    }

    public void setVShowUrl(List<String> vShowUrl) {
        this.vShowUrl = vShowUrl;
    }

    public List<String> getVShowUrl() {
        return this.vShowUrl;
    }

    public void setVClickUrl(List<String> vClickUrl) {
        this.vClickUrl = vClickUrl;
    }

    public List<String> getVClickUrl() {
        return this.vClickUrl;
    }

    public void setIExpiredTime(int iExpiredTime) {
        this.iExpiredTime = iExpiredTime;
    }

    public int getIExpiredTime() {
        return this.iExpiredTime;
    }

    public void setSAdsStatCommInfo(String sAdsStatCommInfo) {
        this.sAdsStatCommInfo = sAdsStatCommInfo;
    }

    public String getSAdsStatCommInfo() {
        return this.sAdsStatCommInfo;
    }

    public void setSAdRealLinkDomain(String sAdRealLinkDomain) {
        this.sAdRealLinkDomain = sAdRealLinkDomain;
    }

    public String getSAdRealLinkDomain() {
        return this.sAdRealLinkDomain;
    }

    public void setBAppInvoke(boolean bAppInvoke) {
        this.bAppInvoke = bAppInvoke;
    }

    public boolean getBAppInvoke() {
        return this.bAppInvoke;
    }

    public void setMStatUrl(MStatUrl mStatUrl) {
        this.mStatUrl = mStatUrl;
    }

    public MStatUrl getMStatUrl() {
        return this.mStatUrl;
    }

    public void setStAdsIndustry(StAdsIndustry stAdsIndustry) {
        this.stAdsIndustry = stAdsIndustry;
    }

    public StAdsIndustry getStAdsIndustry() {
        return this.stAdsIndustry;
    }

    public void setSAderIconUrl(String sAderIconUrl) {
        this.sAderIconUrl = sAderIconUrl;
    }

    public String getSAderIconUrl() {
        return this.sAderIconUrl;
    }

    public void setSAttachDesc(String sAttachDesc) {
        this.sAttachDesc = sAttachDesc;
    }

    public String getSAttachDesc() {
        return this.sAttachDesc;
    }

    public void setSButtonText(String sButtonText) {
        this.sButtonText = sButtonText;
    }

    public String getSButtonText() {
        return this.sButtonText;
    }

    public void setSSchemeUrl(String sSchemeUrl) {
        this.sSchemeUrl = sSchemeUrl;
    }

    public String getSSchemeUrl() {
        return this.sSchemeUrl;
    }

    public void setLGoodsId(int lGoodsId) {
        this.lGoodsId = lGoodsId;
    }

    public int getLGoodsId() {
        return this.lGoodsId;
    }

    public void setSAderName(String sAderName) {
        this.sAderName = sAderName;
    }

    public String getSAderName() {
        return this.sAderName;
    }

    public void setIBizcat(int iBizcat) {
        this.iBizcat = iBizcat;
    }

    public int getIBizcat() {
        return this.iBizcat;
    }

    public void setSSubType(String sSubType) {
        this.sSubType = sSubType;
    }

    public String getSSubType() {
        return this.sSubType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field goes out with a call matching its type, and the order must equal the reads in
        // the Parcel constructor. Since the Parcel has no field names, a mismatch is silent when
        // types line up: swapping the writes of eAdSource and eAdUIType would make values 2 and 5
        // come back as 5 and 2, with no error.
        dest.writeString(this.sAdID);
        dest.writeString(this.sAderId);
        dest.writeInt(this.eAdSource);
        dest.writeInt(this.eAdUIType);
        dest.writeString(this.sAdName);
        dest.writeString(this.sAdWording);
        dest.writeString(this.sAdImgUrl);
        dest.writeString(this.sAdLinkUrl);
        dest.writeString(this.sAdShowUrl);
        dest.writeString(this.sAdNfbUrl);
        dest.writeInt(this.eAdChargeType);
        dest.writeInt(this.fAdPrice);
        dest.writeString(this.sImageWidth);
        dest.writeString(this.sImageHeight);
        // writeStringList writes the count and then each string, and a null list is written as a
        // null marker rather than as an empty list.
        dest.writeStringList(this.vShowUrl);
        dest.writeStringList(this.vClickUrl);
        dest.writeInt(this.iExpiredTime);
        dest.writeString(this.sAdsStatCommInfo);
        dest.writeString(this.sAdRealLinkDomain);
        // The flag travels as one byte, 1 for true and 0 for false; the read side treats any
        // non-zero byte as true.
        dest.writeByte(this.bAppInvoke ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class name before its data so the reader can
        // find its Creator; a null field is written as a marker and read back as null.
        dest.writeParcelable(this.mStatUrl, flags);
        dest.writeParcelable(this.stAdsIndustry, flags);
        dest.writeString(this.sAderIconUrl);
        dest.writeString(this.sAttachDesc);
        dest.writeString(this.sButtonText);
        dest.writeString(this.sSchemeUrl);
        dest.writeInt(this.lGoodsId);
        dest.writeString(this.sAderName);
        dest.writeInt(this.iBizcat);
        dest.writeString(this.sSubType);
    }


    /**
     * Android finds this static field by the name CREATOR; createFromParcel delegates to the
     * protected constructor, and newArray returns an array of null slots.
     */
    public static final Creator<StAdsAdDataComm> CREATOR = new Creator<StAdsAdDataComm>() {
        @Override
        public StAdsAdDataComm createFromParcel(Parcel source) {
            return new StAdsAdDataComm(source);
        }

        @Override
        public StAdsAdDataComm[] newArray(int size) {
            return new StAdsAdDataComm[size];
        }
    };

    /**
     * Leaves ints at 0, bAppInvoke false and every reference null; such an instance still parcels,
     * with null strings, null lists and null nested objects.
     */
    public StAdsAdDataComm() {
    }

    /**
     * Reads run in exactly the order writeToParcel wrote, each with the matching type; a readInt
     * where a string was written would misalign every field after it.
     */
    protected StAdsAdDataComm(Parcel in) {
        this.sAdID = in.readString();
        this.sAderId = in.readString();
        this.eAdSource = in.readInt();
        this.eAdUIType = in.readInt();
        this.sAdName = in.readString();
        this.sAdWording = in.readString();
        this.sAdImgUrl = in.readString();
        this.sAdLinkUrl = in.readString();
        this.sAdShowUrl = in.readString();
        this.sAdNfbUrl = in.readString();
        this.eAdChargeType = in.readInt();
        this.fAdPrice = in.readInt();
        this.sImageWidth = in.readString();
        this.sImageHeight = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored object does not share its
        // lists with the sender; a list written as null comes back null.
        this.vShowUrl = in.createStringArrayList();
        this.vClickUrl = in.createStringArrayList();
        this.iExpiredTime = in.readInt();
        this.sAdsStatCommInfo = in.readString();
        this.sAdRealLinkDomain = in.readString();
        this.bAppInvoke = in.readByte() != 0;
        // Each nested object is read with its own class's loader so its Creator can be found.
        this.mStatUrl = in.readParcelable(MStatUrl.class.getClassLoader());
        this.stAdsIndustry = in.readParcelable(StAdsIndustry.class.getClassLoader());
        this.sAderIconUrl = in.readString();
        this.sAttachDesc = in.readString();
        this.sButtonText = in.readString();
        this.sSchemeUrl = in.readString();
        this.lGoodsId = in.readInt();
        this.sAderName = in.readString();
        this.iBizcat = in.readInt();
        this.sSubType = in.readString();
    }
}
