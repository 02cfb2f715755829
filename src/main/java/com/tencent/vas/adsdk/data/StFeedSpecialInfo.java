package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The special feed style part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StFeedSpecialInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StFeedSpecialInfo() {
	}

	protected StFeedSpecialInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StFeedSpecialInfo> CREATOR = new Creator<StFeedSpecialInfo>() {
		@Override
		public StFeedSpecialInfo createFromParcel(Parcel source) {
			return new StFeedSpecialInfo(source);
		}

		@Override
		public StFeedSpecialInfo[] newArray(int size) {
			return new StFeedSpecialInfo[size];
		}
	};
}
