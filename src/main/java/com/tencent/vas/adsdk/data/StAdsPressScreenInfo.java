package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The press-screen part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsPressScreenInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsPressScreenInfo() {
	}

	protected StAdsPressScreenInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsPressScreenInfo> CREATOR = new Creator<StAdsPressScreenInfo>() {
		@Override
		public StAdsPressScreenInfo createFromParcel(Parcel source) {
			return new StAdsPressScreenInfo(source);
		}

		@Override
		public StAdsPressScreenInfo[] newArray(int size) {
			return new StAdsPressScreenInfo[size];
		}
	};
}
