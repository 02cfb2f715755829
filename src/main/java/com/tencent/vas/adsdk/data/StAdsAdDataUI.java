/*
 * Holds one ad's display data as a set of optional sub-records and passes it through Android's
 * Parcel, with Java serialization also declared. Callers fill it with the setters, or CREATOR
 * rebuilds it from a Parcel. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order, because a Parcel stores values back to back with no field names. Any
 * sub-record may be null: writeParcelable records the null and readParcelable returns null for it.
 * A new field has to be added at the same position in both methods.
 */
package com.tencent.vas.adsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class StAdsAdDataUI implements Parcelable, Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 688762341245494776L;
	private StAdsAppInfo stAdsAppInfo;
	private StAdsVideoInfoEx stAdsVideoInfoEx;
	private StAdsNativeInfo stAdsNativeInfo;
	private StAdsSearchInfo stAdsSearchInfo;
	private StFeedSpecialInfo stFeedSpecialInfo;
	private StPanoramaInfo stPanoramaInfo;
	private StMultiModule stMultiModule;
	private StAdsInteraction stAdsInteraction;
	private StAdsCommodityInfo stAdsCommodityInfo;
	/**
	 * Plain string list kept beside stAdsCommodityInfo; it goes through writeStringList rather
	 * than being written as a Parcelable.
	 */
	private List<String> vstAdsCommodityInfo;

	public void setStAdsAppInfo(StAdsAppInfo stAdsAppInfo) {
		this.stAdsAppInfo = stAdsAppInfo;
	}
	public StAdsAppInfo getStAdsAppInfo() {
		return stAdsAppInfo;
	}

	public void setStAdsVideoInfoEx(StAdsVideoInfoEx stAdsVideoInfoEx) {
		this.stAdsVideoInfoEx = stAdsVideoInfoEx;
	}
	public StAdsVideoInfoEx getStAdsVideoInfoEx() {
		return stAdsVideoInfoEx;
	}

	public void setStAdsNativeInfo(StAdsNativeInfo stAdsNativeInfo) {
		this.stAdsNativeInfo = stAdsNativeInfo;
	}
	public StAdsNativeInfo getStAdsNativeInfo() {
		return stAdsNativeInfo;
	}

	public void setStAdsSearchInfo(StAdsSearchInfo stAdsSearchInfo) {
		this.stAdsSearchInfo = stAdsSearchInfo;
	}
	public StAdsSearchInfo getStAdsSearchInfo() {
		return stAdsSearchInfo;
	}

	public void setStFeedSpecialInfo(StFeedSpecialInfo stFeedSpecialInfo) {
		this.stFeedSpecialInfo = stFeedSpecialInfo;
	}
	public StFeedSpecialInfo getStFeedSpecialInfo() {
		return stFeedSpecialInfo;
	}

	public void setStPanoramaInfo(StPanoramaInfo stPanoramaInfo) {
		this.stPanoramaInfo = stPanoramaInfo;
	}
	public StPanoramaInfo getStPanoramaInfo() {
		return stPanoramaInfo;
	}

	public void setStMultiModule(StMultiModule stMultiModule) {
		this.stMultiModule = stMultiModule;
	}
	public StMultiModule getStMultiModule() {
		return stMultiModule;
	}

	public void setStAdsInteraction(StAdsInteraction stAdsInteraction) {
		this.stAdsInteraction = stAdsInteraction;
	}
	public StAdsInteraction getStAdsInteraction() {
		return stAdsInteraction;
	}

	public void setStAdsCommodityInfo(StAdsCommodityInfo stAdsCommodityInfo) {
		this.stAdsCommodityInfo = stAdsCommodityInfo;
	}
	public StAdsCommodityInfo getStAdsCommodityInfo() {
		return stAdsCommodityInfo;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show up here and in
	 * what writeToParcel emits.
	 */
	public void setVstAdsCommodityInfo(List<String> vstAdsCommodityInfo) {
		this.vstAdsCommodityInfo = vstAdsCommodityInfo;
	}
	public List<String> getVstAdsCommodityInfo() {
		return vstAdsCommodityInfo;
	}

	/**
	 * RMP广告资源字段
	 */
	private StAdsRmpSourceCommonInfo stAdsRmpSourceCommonInfo;
	/**
	 * 按压屏字段
	 */
	private StAdsPressScreenInfo stAdsPressScreenInfo;
	/**
	 * 开屏广告信息
	 */
	private StAdsSplashInfo stAdsSplashInfo;
	/**
	 * 背景图片
	 */
	private StAdsBGPitcureInfo stAdsBGPitcureInfo;
	/**
	 * 广告大气泡
	 */
	private StAdsBigBubbleInfo stAdsBigBubbleInfo;

	public void setStAdsRmpSourceCommonInfo(StAdsRmpSourceCommonInfo stAdsRmpSourceCommonInfo) {
		this.stAdsRmpSourceCommonInfo = stAdsRmpSourceCommonInfo;
	}
	public StAdsRmpSourceCommonInfo getStAdsRmpSourceCommonInfo() {
		return stAdsRmpSourceCommonInfo;
	}

	public void setStAdsPressScreenInfo(StAdsPressScreenInfo stAdsPressScreenInfo) {
		this.stAdsPressScreenInfo = stAdsPressScreenInfo;
	}
	public StAdsPressScreenInfo getStAdsPressScreenInfo() {
		return stAdsPressScreenInfo;
	}

	public void setStAdsSplashInfo(StAdsSplashInfo stAdsSplashInfo) {
		this.stAdsSplashInfo = stAdsSplashInfo;
	}
	public StAdsSplashInfo getStAdsSplashInfo() {
		return stAdsSplashInfo;
	}

	public void setStAdsBGPitcureInfo(StAdsBGPitcureInfo stAdsBGPitcureInfo) {
		this.stAdsBGPitcureInfo = stAdsBGPitcureInfo;
	}
	public StAdsBGPitcureInfo getStAdsBGPitcureInfo() {
		return stAdsBGPitcureInfo;
	}

	public void setStAdsBigBubbleInfo(StAdsBigBubbleInfo stAdsBigBubbleInfo) {
		this.stAdsBigBubbleInfo = stAdsBigBubbleInfo;
	}
	public StAdsBigBubbleInfo getStAdsBigBubbleInfo() {
		return stAdsBigBubbleInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves every field null, for callers that build the object through the setters.
	 */
	public StAdsAdDataUI(){}

	/**
	 * Passes the same flags to every nested writeParcelable so each nested object sees the
	 * caller's write context.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.stAdsAppInfo, flags);
		dest.writeParcelable(this.stAdsVideoInfoEx, flags);
		dest.writeParcelable(this.stAdsNativeInfo, flags);
		dest.writeParcelable(this.stAdsSearchInfo, flags);
		dest.writeParcelable(this.stFeedSpecialInfo, flags);
		dest.writeParcelable(this.stPanoramaInfo, flags);
		dest.writeParcelable(this.stMultiModule, flags);
		dest.writeParcelable(this.stAdsInteraction, flags);
		dest.writeParcelable(this.stAdsCommodityInfo, flags);
		// writeStringList writes the size and then each string, so ["a","b"] becomes 2, "a", "b".
		// A null list is written as -1 and an empty list as 0; createStringArrayList reads these
		// back as null and an empty ArrayList.
		dest.writeStringList(this.vstAdsCommodityInfo);
		// These fields are declared later in the class, but their position in this method, not in
		// the declarations, decides where they sit in the Parcel.
		dest.writeParcelable(this.stAdsRmpSourceCommonInfo, flags);
		dest.writeParcelable(this.stAdsPressScreenInfo, flags);
		dest.writeParcelable(this.stAdsSplashInfo, flags);
		dest.writeParcelable(this.stAdsBGPitcureInfo, flags);
		dest.writeParcelable(this.stAdsBigBubbleInfo, flags);
	}

	/**
	 * Reads in the order writeToParcel wrote. Swapping two lines makes each read consume the
	 * other's bytes, which gives wrong objects or a failed read; the constructor is protected so
	 * outside code goes through CREATOR.
	 */
	protected StAdsAdDataUI(Parcel in) {
		// Passes the class loader of the expected type so the class name stored in the Parcel can
		// be resolved when the default loader cannot see these classes.
		this.stAdsAppInfo = in.readParcelable(StAdsAppInfo.class.getClassLoader());
		this.stAdsVideoInfoEx = in.readParcelable(StAdsVideoInfoEx.class.getClassLoader());
		this.stAdsNativeInfo = in.readParcelable(StAdsNativeInfo.class.getClassLoader());
		this.stAdsSearchInfo = in.readParcelable(StAdsSearchInfo.class.getClassLoader());
		this.stFeedSpecialInfo = in.readParcelable(StFeedSpecialInfo.class.getClassLoader());
		this.stPanoramaInfo = in.readParcelable(StPanoramaInfo.class.getClassLoader());
		this.stMultiModule = in.readParcelable(StMultiModule.class.getClassLoader());
		this.stAdsInteraction = in.readParcelable(StAdsInteraction.class.getClassLoader());
		this.stAdsCommodityInfo = in.readParcelable(StAdsCommodityInfo.class.getClassLoader());
		// Always builds a new ArrayList, whatever list type was written.
		this.vstAdsCommodityInfo = in.createStringArrayList();
		this.stAdsRmpSourceCommonInfo = in.readParcelable(StAdsRmpSourceCommonInfo.class.getClassLoader());
		this.stAdsPressScreenInfo = in.readParcelable(StAdsPressScreenInfo.class.getClassLoader());
		this.stAdsSplashInfo = in.readParcelable(StAdsSplashInfo.class.getClassLoader());
		this.stAdsBGPitcureInfo = in.readParcelable(StAdsBGPitcureInfo.class.getClassLoader());
		this.stAdsBigBubbleInfo = in.readParcelable(StAdsBigBubbleInfo.class.getClassLoader());
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparceling, so renaming it
	 * or making it non-static stops nested reads of this type.
	 */
	public static final Parcelable.Creator<StAdsAdDataUI> CREATOR = new Parcelable.Creator<StAdsAdDataUI>() {
		@Override
		public StAdsAdDataUI createFromParcel(Parcel source) {
			return new StAdsAdDataUI(source);
		}

		@Override
		public StAdsAdDataUI[] newArray(int size) {
			// Returns an array of nulls of the requested length, used by Parcel's typed-array
			// reads.
			return new StAdsAdDataUI[size];
		}
	};
}
