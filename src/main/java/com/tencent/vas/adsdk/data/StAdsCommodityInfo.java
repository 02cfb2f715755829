/*
 * Describes one commodity entry, with a type code, item id, price, text, URLs and an optional
 * nested extension object. It flattens these into a Parcel in a fixed order, and the Parcel
 * constructor reads them back in the same order. CREATOR lets Android rebuild it, including inside
 * StAdsAdDataUI.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StAdsCommodityInfo implements Parcelable, Serializable {


	private static final long serialVersionUID = -4962625403597059780L;
	private int iType;
	private String sItemID;
	/**
	 * Held as an int and parcelled with writeInt/readInt, so changing its type means changing both
	 * calls.
	 */
	private int dFoucedPrice;
	private String sUrl;
	private String sTitle;
	private String sComment;
	private String sImgUrl;
	/**
	 * Optional nested object; a null value is recorded by writeParcelable and read back as null.
	 */
	private MAdsCommodityInfoExt mAdsCommodityInfoExt;

	public void setIType(int iType) {
		this.iType = iType;
	}
	public int getIType() {
		return iType;
	}

	public void setSItemID(String sItemID) {
		this.sItemID = sItemID;
	}
	public String getSItemID() {
		return sItemID;
	}

	public void setDFoucedPrice(int dFoucedPrice) {
		this.dFoucedPrice = dFoucedPrice;
	}
	public int getDFoucedPrice() {
		return dFoucedPrice;
	}

	public void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}
	public String getSUrl() {
		return sUrl;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	public String getSTitle() {
		return sTitle;
	}

	public void setSComment(String sComment) {
		this.sComment = sComment;
	}
	public String getSComment() {
		return sComment;
	}

	public void setSImgUrl(String sImgUrl) {
		this.sImgUrl = sImgUrl;
	}
	public String getSImgUrl() {
		return sImgUrl;
	}

	public void setMAdsCommodityInfoExt(MAdsCommodityInfoExt mAdsCommodityInfoExt) {
		this.mAdsCommodityInfoExt = mAdsCommodityInfoExt;
	}
	public MAdsCommodityInfoExt getMAdsCommodityInfoExt() {
		return mAdsCommodityInfoExt;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public StAdsCommodityInfo(){}
	/**
	 * Write order here fixes the Parcel layout that the Parcel constructor below depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.iType);
		dest.writeString(this.sItemID);
		dest.writeInt(this.dFoucedPrice);
		dest.writeString(this.sUrl);
		dest.writeString(this.sTitle);
		dest.writeString(this.sComment);
		dest.writeString(this.sImgUrl);
		// writeParcelable stores the object's class name and then its own fields, so the reader
		// needs a class loader that can see MAdsCommodityInfoExt.
		dest.writeParcelable(this.mAdsCommodityInfoExt, flags);
	}

	/**
	 * Reads the eight fields in the same order they were written; any reordering on one side only
	 * misreads all later fields.
	 */
	protected StAdsCommodityInfo(Parcel in) {
		this.iType = in.readInt();
		this.sItemID = in.readString();
		this.dFoucedPrice = in.readInt();
		this.sUrl = in.readString();
		this.sTitle = in.readString();
		this.sComment = in.readString();
		this.sImgUrl = in.readString();
		this.mAdsCommodityInfoExt = in.readParcelable(MAdsCommodityInfoExt.class.getClassLoader());
	}

	public static final Creator<StAdsCommodityInfo> CREATOR = new Creator<StAdsCommodityInfo>() {
		@Override
		public StAdsCommodityInfo createFromParcel(Parcel source) {
			return new StAdsCommodityInfo(source);
		}

		@Override
		public StAdsCommodityInfo[] newArray(int size) {
			return new StAdsCommodityInfo[size];
		}
	};
}
