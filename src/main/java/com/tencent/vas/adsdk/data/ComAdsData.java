/*
 * Bundles one ad's common data, its UI data and a list of VNfbInfos into a single value that can
 * cross process boundaries as a Parcel, through writeToParcel and the CREATOR-driven Parcel
 * constructor, or go through Java serialization.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComAdsData implements Parcelable, Serializable {
    private static final long serialVersionUID = -7389589166554001145L;

    private StAdsAdDataComm stAdsAdDataComm;
    private StAdsAdDataUI stAdsAdDataUI;
    private List<VNfbInfos> vNfbInfos;

    public void setStAdsAdDataComm(StAdsAdDataComm stAdsAdDataComm) {
        this.stAdsAdDataComm = stAdsAdDataComm;
    }

    public StAdsAdDataComm getStAdsAdDataComm() {
        return stAdsAdDataComm;
    }

    public void setStAdsAdDataUI(StAdsAdDataUI stAdsAdDataUI) {
        this.stAdsAdDataUI = stAdsAdDataUI;
    }

    public StAdsAdDataUI getStAdsAdDataUI() {
        return stAdsAdDataUI;
    }

    public void setVNfbInfos(List<VNfbInfos> vNfbInfos) {
        this.vNfbInfos = vNfbInfos;
    }

    public List<VNfbInfos> getVNfbInfos() {
        return vNfbInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor; the Parcel holds
        // no field names, so inserting or reordering on one side alone would hand values to the
        // wrong fields.
        dest.writeParcelable(this.stAdsAdDataComm, flags);
        dest.writeParcelable(this.stAdsAdDataUI, flags);
        dest.writeList(this.vNfbInfos);
    }


    public static final Parcelable.Creator<ComAdsData> CREATOR = new Parcelable.Creator<ComAdsData>() {
        @Override
        public ComAdsData createFromParcel(Parcel source) {
            return new ComAdsData(source);
        }

        @Override
        public ComAdsData[] newArray(int size) {
            return new ComAdsData[size];
        }
    };

    public ComAdsData() {
    }

    protected ComAdsData(Parcel in) {
        this.stAdsAdDataComm = in.readParcelable(StAdsAdDataComm.class.getClassLoader());
        this.stAdsAdDataUI = in.readParcelable(StAdsAdDataUI.class.getClassLoader());
        // The list is read into a newly allocated ArrayList, so an unparceled object never shares
        // its list instance with the sender.
        this.vNfbInfos = new ArrayList<VNfbInfos>();
        in.readList(this.vNfbInfos, VNfbInfos.class.getClassLoader());
    }
}
