package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The negative-feedback part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class VNfbInfos implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public VNfbInfos() {
	}

	protected VNfbInfos(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<VNfbInfos> CREATOR = new Creator<VNfbInfos>() {
		@Override
		public VNfbInfos createFromParcel(Parcel source) {
			return new VNfbInfos(source);
		}

		@Override
		public VNfbInfos[] newArray(int size) {
			return new VNfbInfos[size];
		}
	};
}
