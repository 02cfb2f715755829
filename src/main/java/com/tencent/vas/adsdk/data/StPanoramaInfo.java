package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The panorama (360°) material part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StPanoramaInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StPanoramaInfo() {
	}

	protected StPanoramaInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StPanoramaInfo> CREATOR = new Creator<StPanoramaInfo>() {
		@Override
		public StPanoramaInfo createFromParcel(Parcel source) {
			return new StPanoramaInfo(source);
		}

		@Override
		public StPanoramaInfo[] newArray(int size) {
			return new StPanoramaInfo[size];
		}
	};
}
