package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The big-bubble part of an ad's data. The app reads none of its values; it only carries it along with
 * the ad.
 */
public class StAdsBigBubbleInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public StAdsBigBubbleInfo() {
	}

	protected StAdsBigBubbleInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<StAdsBigBubbleInfo> CREATOR = new Creator<StAdsBigBubbleInfo>() {
		@Override
		public StAdsBigBubbleInfo createFromParcel(Parcel source) {
			return new StAdsBigBubbleInfo(source);
		}

		@Override
		public StAdsBigBubbleInfo[] newArray(int size) {
			return new StAdsBigBubbleInfo[size];
		}
	};
}
