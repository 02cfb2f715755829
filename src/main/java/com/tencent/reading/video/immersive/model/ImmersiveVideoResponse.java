/*
 * Holds the result of one immersive-video request. fastjson fills it from JSON, mapping newslist
 * to mItemList and hasMoreRelatedVideo to hasMore. It can also travel between Android components
 * through Parcelable or Serializable. The helper methods expose success (ret of 0), an empty item
 * list, and whether more pages exist (hasMore of 1).
 */
package com.tencent.reading.video.immersive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.subscription.response.BaseResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.flimtv.FilmTvChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放沉浸式Response
 */
public class ImmersiveVideoResponse implements Parcelable, BaseResponse, Serializable {
    private static final long serialVersionUID = -1368856285262030666L;
    /**
     * Unparceling delegates to the protected Parcel constructor, which must read fields in the
     * same order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ImmersiveVideoResponse> CREATOR = new Parcelable.Creator<ImmersiveVideoResponse>() {
        @Override
        public ImmersiveVideoResponse createFromParcel(Parcel source) {
            return new ImmersiveVideoResponse(source);
        }

        @Override
        public ImmersiveVideoResponse[] newArray(int size) {
            return new ImmersiveVideoResponse[size];
        }
    };
    /**
     * 0 表示成功, 非0 表示失败
     */
    public int ret;

    /**
     * 相关视频列表数据
     */
    @JSONField(name = "newslist")
    public List<Item> mItemList;

    public String base;

    /**
     * 有更多为1 ; 没有为0 ;
     */
    @JSONField(name = "hasMoreRelatedVideo")
    public int hasMore;

    /**
     * 频道信息 <br/>
     */
    public FilmTvChannel category;

    public RssChangeInfo changeInfo;

    public List<FilmTvChannel> categoryList;

    public RssCatListItem card;

    public ImmersiveVideoResponse() {
    }

    /**
     * The read order is ret, item list, hasMore, changeInfo, categoryList, category, base, card,
     * mirroring writeToParcel. Changing the order on only one side makes every later field
     * misread.
     */
    protected ImmersiveVideoResponse(Parcel in) {
        this.ret = in.readInt();
        this.mItemList = in.createTypedArrayList(Item.CREATOR);
        this.hasMore = in.readInt();
        this.changeInfo = in.readParcelable(RssChangeInfo.class.getClassLoader());
        // The list is created before reading, so after unparceling categoryList is never null,
        // whatever was written.
        this.categoryList = new ArrayList<FilmTvChannel>();
        in.readList(this.categoryList, Channel.class.getClassLoader());
        // category crosses the parcel through Java serialization, not as a Parcelable, so it is
        // cast back to FilmTvChannel here.
        this.category = (FilmTvChannel) in.readSerializable();
        this.base = in.readString();
        this.card = in.readParcelable(RssCatListItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeTypedList(this.mItemList);
        dest.writeInt(this.hasMore);
        dest.writeParcelable(this.changeInfo, flags);
        dest.writeList(this.categoryList);
        dest.writeSerializable(this.category);
        dest.writeString(this.base);
        dest.writeParcelable(this.card, flags);
    }

    public boolean hasMore() {
        // Only exactly 1 counts as more; any other value, such as 0 or 2, returns false.
        return 1 == hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSuccess() {
        // A ret of 0 is the only success value; any nonzero code is a failure.
        return ret == 0;
    }

    @Override
    public boolean isDataEmpty() {
        return CollectionUtils.isEmpty(mItemList);
    }

    public String getErrorMsg() {
        // Always returns an empty string, whatever ret holds.
        return "";
    }

    @Override
    public String toString() {
        // Only the category's categoryid is printed, or "null" when category is absent;
        // changeInfo, card and categoryList are left out.
        return "ImmersiveVideoResponse{" +
                "ret=" + ret +
                ", mItemList=" + CollectionUtils.describe(mItemList) +
                ", base='" + base + '\'' +
                ", hasMore=" + hasMore +
                ", category=" + (category != null ? category.categoryid : "null") +
                '}';
    }
}
