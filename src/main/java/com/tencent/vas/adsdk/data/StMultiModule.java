package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The multi-module layout part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StMultiModule implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StMultiModule() {
	}

	protected StMultiModule(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StMultiModule> CREATOR = new Creator<StMultiModule>() {
		@Override
		public StMultiModule createFromParcel(Parcel source) {
			return new StMultiModule(source);
		}

		@Override
		public StMultiModule[] newArray(int size) {
			return new StMultiModule[size];
		}
	};
}
