/*
 * Carries one app's download and descriptive metadata, made of strings, a backup URL list and two
 * ints, and flattens it into a Parcel; Java serialization is also declared. writeToParcel and the
 * Parcel constructor handle all seventeen fields in one shared order, and CREATOR rebuilds
 * instances from that stream. No value is checked or normalised, so nulls, empty strings and any
 * int pass through unchanged.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class StAdsAppInfo implements Parcelable, Serializable {


	/**
	 * Stream version for Java serialization; changing it breaks deserialization of data written
	 * under the old value.
	 */
	private static final long serialVersionUID = -2756607230409547168L;
	private String sTraceId;
	private String sAppId;
	private String sChanelId;
	private String sPkgName;
	private String sAdDownloadUrl;
	/**
	 * Stored and returned as the same reference the caller passed, with no copy.
	 */
	private List<String> vBackupUrls;
	/**
	 * Kept as text, not a number; nothing here parses or checks it.
	 */
	private String sPkgSize;
	private String sPkgMD5;
	private String sDownloadInfo;
	/**
	 * Like eAppBusinessType, an unset int stays 0 and is parcelled as 0.
	 */
	private int iScore;
	private String sAppName;
	private String sVerName;
	private String sVerCode;
	private String sExt;
	private String sAppLogo;
	private String sAppReportDomain;
	private int eAppBusinessType;

	public void setSTraceId(String sTraceId) {
		this.sTraceId = sTraceId;
	}
	public String getSTraceId() {
		return sTraceId;
	}

	public void setSAppId(String sAppId) {
		this.sAppId = sAppId;
	}
	public String getSAppId() {
		return sAppId;
	}

	public void setSChanelId(String sChanelId) {
		this.sChanelId = sChanelId;
	}
	public String getSChanelId() {
		return sChanelId;
	}

	public void setSPkgName(String sPkgName) {
		this.sPkgName = sPkgName;
	}
	public String getSPkgName() {
		return sPkgName;
	}

	public void setSAdDownloadUrl(String sAdDownloadUrl) {
		this.sAdDownloadUrl = sAdDownloadUrl;
	}
	public String getSAdDownloadUrl() {
		return sAdDownloadUrl;
	}

	public void setVBackupUrls(List<String> vBackupUrls) {
		this.vBackupUrls = vBackupUrls;
	}
	public List<String> getVBackupUrls() {
		return vBackupUrls;
	}

	public void setSPkgSize(String sPkgSize) {
		this.sPkgSize = sPkgSize;
	}
	public String getSPkgSize() {
		return sPkgSize;
	}

	public void setSPkgMD5(String sPkgMD5) {
		this.sPkgMD5 = sPkgMD5;
	}
	public String getSPkgMD5() {
		return sPkgMD5;
	}

	public void setSDownloadInfo(String sDownloadInfo) {
		this.sDownloadInfo = sDownloadInfo;
	}
	public String getSDownloadInfo() {
		return sDownloadInfo;
	}

	public void setIScore(int iScore) {
		this.iScore = iScore;
	}
	public int getIScore() {
		return iScore;
	}

	public void setSAppName(String sAppName) {
		this.sAppName = sAppName;
	}
	public String getSAppName() {
		return sAppName;
	}

	public void setSVerName(String sVerName) {
		this.sVerName = sVerName;
	}
	public String getSVerName() {
		return sVerName;
	}

	public void setSVerCode(String sVerCode) {
		this.sVerCode = sVerCode;
	}
	public String getSVerCode() {
		return sVerCode;
	}

	public void setSExt(String sExt) {
		this.sExt = sExt;
	}
	public String getSExt() {
		return sExt;
	}

	public void setSAppLogo(String sAppLogo) {
		this.sAppLogo = sAppLogo;
	}
	public String getSAppLogo() {
		return sAppLogo;
	}

	public void setSAppReportDomain(String sAppReportDomain) {
		this.sAppReportDomain = sAppReportDomain;
	}
	public String getSAppReportDomain() {
		return sAppReportDomain;
	}

	public void setEAppBusinessType(int eAppBusinessType) {
		this.eAppBusinessType = eAppBusinessType;
	}
	public int getEAppBusinessType() {
		return eAppBusinessType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public StAdsAppInfo(){}

	/**
	 * writeString handles null, so unset strings round-trip as null rather than as empty strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sTraceId);
		dest.writeString(this.sAppId);
		dest.writeString(this.sChanelId);
		dest.writeString(this.sPkgName);
		dest.writeString(this.sAdDownloadUrl);
		// A list such as ["u1","u2"] is written as the count 2 followed by both strings; a null
		// list is written as -1.
		dest.writeStringList(this.vBackupUrls);
		dest.writeString(this.sPkgSize);
		dest.writeString(this.sPkgMD5);
		dest.writeString(this.sDownloadInfo);
		// Written as a fixed-width int, so negative and zero values round-trip exactly.
		dest.writeInt(this.iScore);
		dest.writeString(this.sAppName);
		dest.writeString(this.sVerName);
		dest.writeString(this.sVerCode);
		dest.writeString(this.sExt);
		dest.writeString(this.sAppLogo);
		dest.writeString(this.sAppReportDomain);
		dest.writeInt(this.eAppBusinessType);
	}

	/**
	 * Must mirror writeToParcel step for step; reading an int where a string was written shifts
	 * every later field.
	 */
	protected StAdsAppInfo(Parcel in) {
		this.sTraceId = in.readString();
		this.sAppId = in.readString();
		this.sChanelId = in.readString();
		this.sPkgName = in.readString();
		this.sAdDownloadUrl = in.readString();
		// Returns null for a list written as null, and otherwise a new ArrayList.
		this.vBackupUrls = in.createStringArrayList();
		this.sPkgSize = in.readString();
		this.sPkgMD5 = in.readString();
		this.sDownloadInfo = in.readString();
		this.iScore = in.readInt();
		this.sAppName = in.readString();
		this.sVerName = in.readString();
		this.sVerCode = in.readString();
		this.sExt = in.readString();
		this.sAppLogo = in.readString();
		this.sAppReportDomain = in.readString();
		this.eAppBusinessType = in.readInt();
	}

	/**
	 * Public static CREATOR that Android looks up by name when it rebuilds this type from a
	 * Parcel.
	 */
	public static final Creator<StAdsAppInfo> CREATOR = new Creator<StAdsAppInfo>() {
		@Override
		public StAdsAppInfo createFromParcel(Parcel source) {
			return new StAdsAppInfo(source);
		}

		@Override
		public StAdsAppInfo[] newArray(int size) {
			return new StAdsAppInfo[size];
		}
	};
}
