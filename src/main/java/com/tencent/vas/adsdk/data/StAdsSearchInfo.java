package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The search-result part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsSearchInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsSearchInfo() {
	}

	protected StAdsSearchInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsSearchInfo> CREATOR = new Creator<StAdsSearchInfo>() {
		@Override
		public StAdsSearchInfo createFromParcel(Parcel source) {
			return new StAdsSearchInfo(source);
		}

		@Override
		public StAdsSearchInfo[] newArray(int size) {
			return new StAdsSearchInfo[size];
		}
	};
}
