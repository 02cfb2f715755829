package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The native-ad part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsNativeInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsNativeInfo() {
	}

	protected StAdsNativeInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsNativeInfo> CREATOR = new Creator<StAdsNativeInfo>() {
		@Override
		public StAdsNativeInfo createFromParcel(Parcel source) {
			return new StAdsNativeInfo(source);
		}

		@Override
		public StAdsNativeInfo[] newArray(int size) {
			return new StAdsNativeInfo[size];
		}
	};
}
