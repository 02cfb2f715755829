/*
 * Holds sixteen optional text attributes of an ad's commodity information, each with a plain
 * setter and getter, and moves them between processes as a Parcel or through Java serialization.
 * Every field is a String, including ones whose names suggest times, flags or lists; nothing here
 * parses, validates or splits them, so any conversion is left to the code that reads them.
 * Parceling writes the fields one after another in declaration order and the Parcel constructor
 * reads them back in that same order.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MAdsCommodityInfoExt implements Parcelable, Serializable {
    /**
     * An explicit serialVersionUID keeps Java deserialization from rejecting saved instances over
     * a computed-ID mismatch; it has no effect on the Parcel format.
     */
    private static final long serialVersionUID = -1523861148742821714L;

    /**
     * Field names are used as they stand, underscores and the leading capital included, and each
     * getter and setter mirrors them, such as getAd_jump_mode.
     */
    private String AdsIconText;

    private String ad_jump_mode;

    private String adtag;

    private String corporate_image_name;

    private String delivery_mode;

    private String image_list;

    private String imaxImg;

    /**
     * Held as text; for a value like "3000" the class stores and returns the string unchanged, so
     * a caller needing a number must parse it and handle bad input.
     */
    private String imaxImgDisplayMs;

    private String imaxJumpLandingPage;

    private String imaxShowSlipAllowMs;

    private String inteli_deliv_flag;

    private String landing_page;

    private String material_id;

    private String report_ams_max_ecpm;

    private String report_ams_pos_id;

    /**
     * Kept as a single String; this class does no splitting into separate entries.
     */
    private String thirdparty_monitor_urls;

    public void setAdsIconText(String AdsIconText) {
        this.AdsIconText = AdsIconText;
    }

    public String getAdsIconText() {
        return this.AdsIconText;
    }

    public void setAd_jump_mode(String ad_jump_mode) {
        this.ad_jump_mode = ad_jump_mode;
    }

    public String getAd_jump_mode() {
        return this.ad_jump_mode;
    }

    public void setAdtag(String adtag) {
        this.adtag = adtag;
    }

    public String getAdtag() {
        return this.adtag;
    }

    public void setCorporate_image_name(String corporate_image_name) {
        this.corporate_image_name = corporate_image_name;
    }

    public String getCorporate_image_name() {
        return this.corporate_image_name;
    }

    public void setDelivery_mode(String delivery_mode) {
        this.delivery_mode = delivery_mode;
    }

    public String getDelivery_mode() {
        return this.delivery_mode;
    }

    public void setImage_list(String image_list) {
        this.image_list = image_list;
    }

    public String getImage_list() {
        return this.image_list;
    }

    public void setImaxImg(String imaxImg) {
        this.imaxImg = imaxImg;
    }

    public String getImaxImg() {
        return this.imaxImg;
    }

    public void setImaxImgDisplayMs(String imaxImgDisplayMs) {
        this.imaxImgDisplayMs = imaxImgDisplayMs;
    }

    public String getImaxImgDisplayMs() {
        return this.imaxImgDisplayMs;
    }

    public void setImaxJumpLandingPage(String imaxJumpLandingPage) {
        this.imaxJumpLandingPage = imaxJumpLandingPage;
    }

    public String getImaxJumpLandingPage() {
        return this.imaxJumpLandingPage;
    }

    public void setImaxShowSlipAllowMs(String imaxShowSlipAllowMs) {
        this.imaxShowSlipAllowMs = imaxShowSlipAllowMs;
    }

    public String getImaxShowSlipAllowMs() {
        return this.imaxShowSlipAllowMs;
    }

    public void setInteli_deliv_flag(String inteli_deliv_flag) {
        this.inteli_deliv_flag = inteli_deliv_flag;
    }

    public String getInteli_deliv_flag() {
        return this.inteli_deliv_flag;
    }

    public void setLanding_page(String landing_page) {
        this.landing_page = landing_page;
    }

    public String getLanding_page() {
        return this.landing_page;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_id() {
        return this.material_id;
    }

    public void setReport_ams_max_ecpm(String report_ams_max_ecpm) {
        this.report_ams_max_ecpm = report_ams_max_ecpm;
    }

    public String getReport_ams_max_ecpm() {
        return this.report_ams_max_ecpm;
    }

    public void setReport_ams_pos_id(String report_ams_pos_id) {
        this.report_ams_pos_id = report_ams_pos_id;
    }

    public String getReport_ams_pos_id() {
        return this.report_ams_pos_id;
    }

    public void setThirdparty_monitor_urls(String thirdparty_monitor_urls) {
        this.thirdparty_monitor_urls = thirdparty_monitor_urls;
    }

    public String getThirdparty_monitor_urls() {
        return this.thirdparty_monitor_urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AdsIconText);
        dest.writeString(this.ad_jump_mode);
        dest.writeString(this.adtag);
        dest.writeString(this.corporate_image_name);
        dest.writeString(this.delivery_mode);
        dest.writeString(this.image_list);
        dest.writeString(this.imaxImg);
        dest.writeString(this.imaxImgDisplayMs);
        dest.writeString(this.imaxJumpLandingPage);
        dest.writeString(this.imaxShowSlipAllowMs);
        dest.writeString(this.inteli_deliv_flag);
        dest.writeString(this.landing_page);
        dest.writeString(this.material_id);
        dest.writeString(this.report_ams_max_ecpm);
        dest.writeString(this.report_ams_pos_id);
        dest.writeString(this.thirdparty_monitor_urls);
    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<MAdsCommodityInfoExt> CREATOR = new Creator<MAdsCommodityInfoExt>() {
        @Override
        public MAdsCommodityInfoExt createFromParcel(Parcel source) {
            return new MAdsCommodityInfoExt(source);
        }

        @Override
        public MAdsCommodityInfoExt[] newArray(int size) {
            return new MAdsCommodityInfoExt[size];
        }
    };

    /**
     * Leaves every field null; such an instance still parcels, writing sixteen null strings.
     */
    public MAdsCommodityInfoExt() {
    }

    /**
     * Each readString consumes the next string in the Parcel, so these reads rely solely on
     * matching the write order in writeToParcel.
     */
    protected MAdsCommodityInfoExt(Parcel in) {
        this.AdsIconText = in.readString();
        this.ad_jump_mode = in.readString();
        this.adtag = in.readString();
        this.corporate_image_name = in.readString();
        this.delivery_mode = in.readString();
        this.image_list = in.readString();
        this.imaxImg = in.readString();
        this.imaxImgDisplayMs = in.readString();
        this.imaxJumpLandingPage = in.readString();
        this.imaxShowSlipAllowMs = in.readString();
        this.inteli_deliv_flag = in.readString();
        this.landing_page = in.readString();
        this.material_id = in.readString();
        this.report_ams_max_ecpm = in.readString();
        this.report_ams_pos_id = in.readString();
        this.thirdparty_monitor_urls = in.readString();
    }
}
