package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The common source (RMP) part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsRmpSourceCommonInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsRmpSourceCommonInfo() {
	}

	protected StAdsRmpSourceCommonInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsRmpSourceCommonInfo> CREATOR = new Creator<StAdsRmpSourceCommonInfo>() {
		@Override
		public StAdsRmpSourceCommonInfo createFromParcel(Parcel source) {
			return new StAdsRmpSourceCommonInfo(source);
		}

		@Override
		public StAdsRmpSourceCommonInfo[] newArray(int size) {
			return new StAdsRmpSourceCommonInfo[size];
		}
	};
}
