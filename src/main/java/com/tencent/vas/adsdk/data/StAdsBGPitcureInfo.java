package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The background-picture part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsBGPitcureInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsBGPitcureInfo() {
	}

	protected StAdsBGPitcureInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsBGPitcureInfo> CREATOR = new Creator<StAdsBGPitcureInfo>() {
		@Override
		public StAdsBGPitcureInfo createFromParcel(Parcel source) {
			return new StAdsBGPitcureInfo(source);
		}

		@Override
		public StAdsBGPitcureInfo[] newArray(int size) {
			return new StAdsBGPitcureInfo[size];
		}
	};
}
