package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The interaction part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsInteraction implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsInteraction() {
	}

	protected StAdsInteraction(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsInteraction> CREATOR = new Creator<StAdsInteraction>() {
		@Override
		public StAdsInteraction createFromParcel(Parcel source) {
			return new StAdsInteraction(source);
		}

		@Override
		public StAdsInteraction[] newArray(int size) {
			return new StAdsInteraction[size];
		}
	};
}
