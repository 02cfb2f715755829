/*
 * Builds and sends the network requests behind the immersive video screen, then post-processes
 * what comes back. loadVideos chooses between requestSpecialList and loadMoreRelated,
 * loadVideosByChannel wraps loadFeed, and loadLikeMore wraps requestLikeMore. Each of those three
 * public loaders checks the network first and fails fast with the network-unavailable message.
 * Each mapping step then applies the response's changeInfo to every non-null item. The shared
 * state is channelId, sent as chlid by every request here, and sortMode, sent as page only by
 * loadFeed; loading is exposed through isLoading, and nothing in this class writes it.
 */
package com.tencent.reading.video.immersive.model;

import com.tencent.reading.bixin.model.BixinItemUtil;
import com.tencent.reading.kkvideo.model.KkVideoLikeMore;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 沉浸视频 Repository <br>
 *
 */
public class ImmersiveVideoRepository {

    /**
     * Sent as chlid by every request here; loadFeed's own channelId parameter goes to last_vid
     * instead, and this field still supplies chlid.
     */
    public String             channelId;
    /**
     * getMoreRelatedVideo 请求的 page 参数 <br/>
     */
    public volatile int       sortMode;
    //是否正在加载
    public volatile boolean   loading;

    public ImmersiveVideoRepository(String channelId) {
        // Starting at 0 means the first loadFeed call sends page=0 unless a caller changes
        // sortMode beforehand.
        sortMode = 0;
        this.channelId = channelId;
    }

    /**
     *
     * 获取相关视频列表 <br>
     *
     * @param item
     * @param srcInfo click_from
     * @param isSpecialList true 时请求 getSpecialVideoListItems, 否则请求 getSubNewsContent
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<ImmersiveVideoResponse> loadVideos(final Item item
            , final String srcInfo, boolean isSpecialList) {
        // The check runs before any builder is touched, so an offline call builds no request and
        // subscribers get onError with the network-unavailable message.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }

        // Both branches emit ImmersiveVideoResponse, so one mapping serves both; the raw Func1 is
        // why the method carries the unchecked suppression.
        return (isSpecialList ? requestSpecialList(item, srcInfo) : loadMoreRelated(item, srcInfo))
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return process((ImmersiveVideoResponse) o);
                    }

                    // A null or empty response is passed through untouched, so callers must still
                    // handle null and empty lists themselves.
                    public ImmersiveVideoResponse process(ImmersiveVideoResponse response) {
                        if (response != null && !response.isDataEmpty()) {
                            // The special list can lead with the requested item itself; when
                            // isSameItem matches index 0, that entry is dropped so the current
                            // video is not listed again. This may leave the list empty, in which
                            // case the changeInfo loop below does nothing.
                            if (isSpecialList) {
                                boolean correct = VideoItemHelper.isSameItem
                                        (response.mItemList.get(0), item);
                                if (correct) {
                                    response.mItemList.remove(0);
                                }
                            }
                            // Null entries in the list are skipped rather than failing the whole
                            // response.
                            if (null != response.changeInfo) {
                                for (Item childItem : response.mItemList) {
                                    if (null != childItem) {
                                        BixinItemUtil.applyChangeInfo(childItem, response.changeInfo);
                                    }
                                }
                            }
                        }
                        return response;
                    }
                });
    }

    /**
     * 获取频道的视频列表 <br/>
     *
     * @param specialItem
     * @param srcInfo     click_from
     * @param channelId   作为 last_vid 上传
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<ImmersiveVideoResponse> loadVideosByChannel(final Item specialItem
            , final String srcInfo
            , final String channelId) {
        // Same fail-fast network check as loadVideos, before loadFeed builds anything.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }
        // Unlike loadVideos, this mapping never removes a leading item; it only applies
        // changeInfo.
        return loadFeed(specialItem, srcInfo, channelId).map(new Func1() {
            @Override
            public Object call(Object o) {
                return process((ImmersiveVideoResponse) o);
            }

            public ImmersiveVideoResponse process(ImmersiveVideoResponse response) {
                if (response != null && !response.isDataEmpty()) {
                    if (null != response.changeInfo) {
                        for (Item child : response.mItemList) {
                            if (null != child) {
                                BixinItemUtil.applyChangeInfo(child, response.changeInfo);
                            }
                        }
                    }
                }
                return response;
            }
        });
    }
    // ----------------------------- 沉浸式请求 -------------------------
    public Observable<ImmersiveVideoResponse> loadMoreRelated(Item item
            , String srcInfo) {
        // A null item yields an error Observable instead of an exception at the call site.
        if (null == item) {
            return Observable.error(new Exception("item is null"));
        }

        // Request type 0 targets getSubNewsContent, so the last vid from the item is sent as vid.
        // The article type, pic show type and alg version go with it, and page is never set here.
        return MoreRelatedVideoRequest.newBuilder()
                .setVideoId(item.getId())
                .setLastVid(VideoItemHelper.getLastVid(item))
                .setChannelId(channelId)
                .setClickFrom(srcInfo)
                .setKankanInfo(ImmersiveVideoUtils.getVideoExtraJson())
                .setSeqNo(item.getSeq_no())
                .setImmersiveMode(1)
                .setAlgVersion(item.getAlg_version())
                .setArticleType(item.getArticletype())
                .setPicShowType(item.getPicShowType())
                .setRequestType(0)
                .build()
                .sendAsync();
    }

    /**
     * 获取频道专用流 <br/>
     *
     * @param sourceItem
     * @param srcInfo    click_from
     * @param channelId  作为 last_vid 上传
     * @return
     */
    public Observable<ImmersiveVideoResponse> loadFeed(Item sourceItem, String srcInfo, String channelId) {
        // Same null guard as loadMoreRelated.
        if (null == sourceItem) {
            return Observable.error(new Exception("item is null"));
        }

        // Request type 1 targets getMoreRelatedVideo, where the channelId argument becomes
        // last_vid while this.channelId fills chlid. page takes sortMode as read at call time,
        // e.g. 0 after construction.
        return MoreRelatedVideoRequest.newBuilder()
                .setVideoId(sourceItem.getId())
                .setLastVid(channelId)
                .setChannelId(this.channelId)
                .setClickFrom(srcInfo)
                .setKankanInfo(ImmersiveVideoUtils.getVideoExtraJson())
                .setSeqNo(sourceItem.getSeq_no())
                .setImmersiveMode(1)
                .setPage(sortMode)
                .setRequestType(1)
                .build()
                .sendAsync();
    }

    /**
     * 点赞之后加载更多 <br>
     *
     * @param previousItem 客户端的视频
     * @param refreshNum   拼入 kankaninfo 的刷新次数
     * @param srcInfo      click_from
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<List<Item>> loadLikeMore(Item previousItem, int refreshNum, String srcInfo) {
        // flushNum is read from previousItem before the request and captured by the closure below,
        // which stamps flushNum + 1 on each returned item; for example, 2 becomes 3 on every
        // child.
        final int flushNum = ImmersiveVideoUtils.getFlushNum(previousItem);
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }
        // flatMap turns the single KkVideoLikeMore into an Observable that emits the whole item
        // list as one value.
        return requestLikeMore(previousItem, refreshNum, srcInfo)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object kkVideoLikeMore) {
                        return process((KkVideoLikeMore) kkVideoLikeMore);
                    }

                    public Observable<List<Item>> process(final KkVideoLikeMore video) {
                        if (video == null
                                || video.getKankaninfo() == null
                                || CollectionUtils.isEmpty(video.getKankaninfo().getNewslist())) {
                            return null;
                        }

                        // The list is the same one held inside the response, so the loop below
                        // edits those items in place.
                        final List<Item> items = video.getKankaninfo().getNewslist();

                        final RssChangeInfo changeInfo = video.getKankaninfo().getChangeInfo();
                        // Items get the incremented flush_num only inside this branch, so a
                        // response without changeInfo leaves their flush_num as parsed.
                        if (changeInfo != null) {
                            for (Item child : items) {
                                if (child != null) {
                                    BixinItemUtil.applyChangeInfo(child, changeInfo);
                                    child.getVideo_channel()
                                            .getVideo()
                                            .flush_num = flushNum + 1;
                                }
                            }

                        }
                        return Observable.just(items);
                    }
                });
    }

    /**
     * 返回KkVideoLikeMore
     *
     * @param item
     * @param refreshNum
     * @param srcInfo
     */
    public Observable<KkVideoLikeMore> requestLikeMore(Item item, int refreshNum, String srcInfo) {
        if (null == item) {
            return Observable.error(new Exception("item is null"));
        }
        // The kankaninfo string is built from the item's last vid, a refresh count and the item
        // id, combined with two fixed 1 values.
        String vid = VideoItemHelper.getLastVid(item);
        String params = ImmersiveVideoUtils.buildVideoRequestParams(vid , 1
                , 1, refreshNum, item.getId());

        return VideoLikeMoreRequest.newBuilder()
                                   .setKankanInfo(params)
                                   .setChannelId(channelId)
                                   .setClickFrom(srcInfo)
                                   .setSeqNo(item.getSeq_no())
                                   .setFlushNum(ImmersiveVideoUtils.getFlushNum(item))
                                   .build()
                                   .sendAsync();
    }

    /**
     * getSpecialVideoListItems request
     * @param specialItem
     * @param srcInfo
     */
    public Observable<ImmersiveVideoResponse> requestSpecialList(Item specialItem, String srcInfo) {
        if (null == specialItem) {
            return Observable.error(new Exception("item is null"));
        }
        // No request type is needed here because this builder has only one endpoint; immersive
        // mode 1 matches the other immersive requests.
        SpecialVideoListRequest request = SpecialVideoListRequest.newBuilder()
                .setVideoId(specialItem.getId())
                .setChannelId(channelId)
                .setClickFrom(srcInfo)
                .setImmersiveMode(1)
                .setSeqNo(specialItem.getSeq_no())
                .setAlgVersion(specialItem.getAlg_version())
                .setKankanInfo(ImmersiveVideoUtils.getVideoExtraJson())
                .build();
        return request.sendAsync();
    }

    // --------------------------- Get | Set ----------------------
    public boolean isLoading() {
        return loading;
    }
}
