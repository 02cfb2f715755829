package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The splash-screen part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsSplashInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsSplashInfo() {
	}

	protected StAdsSplashInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsSplashInfo> CREATOR = new Creator<StAdsSplashInfo>() {
		@Override
		public StAdsSplashInfo createFromParcel(Parcel source) {
			return new StAdsSplashInfo(source);
		}

		@Override
		public StAdsSplashInfo[] newArray(int size) {
			return new StAdsSplashInfo[size];
		}
	};
}
