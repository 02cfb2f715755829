/*
 * Pairs an integer industry id with its name and parcels them as an int followed by a string. The
 * Parcel constructor reads them back in that order, and CREATOR lets Android rebuild instances.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StAdsIndustry implements Parcelable, Serializable {


	private static final long serialVersionUID = 2747576982602404258L;
	/**
	 * Stays 0 when never set, and 0 is what gets parcelled.
	 */
	private int iIndustryID;
	private String sIndustryName;

	public void setIIndustryID(int iIndustryID) {
		this.iIndustryID = iIndustryID;
	}
	public int getIIndustryID() {
		return iIndustryID;
	}

	public void setSIndustryName(String sIndustryName) {
		this.sIndustryName = sIndustryName;
	}
	public String getSIndustryName() {
		return sIndustryName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public StAdsIndustry(){}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.iIndustryID);
		dest.writeString(this.sIndustryName);
	}

	/**
	 * The int must be read before the string, since that is the order in which writeToParcel wrote
	 * them.
	 */
	protected StAdsIndustry(Parcel in) {
		this.iIndustryID = in.readInt();
		this.sIndustryName = in.readString();
	}

	public static final Creator<StAdsIndustry> CREATOR = new Creator<StAdsIndustry>() {
		@Override
		public StAdsIndustry createFromParcel(Parcel source) {
			return new StAdsIndustry(source);
		}

		@Override
		public StAdsIndustry[] newArray(int size) {
			return new StAdsIndustry[size];
		}
	};
}
