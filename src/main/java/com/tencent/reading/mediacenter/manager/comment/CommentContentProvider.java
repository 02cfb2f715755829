/*
 * Turns a DataRequest into a user-detail fetch through the shared RssFetchUtil instance. Refresh
 * asks for the first page, and loadMore asks for the page after the last one received. Both read
 * the subtype and name from the channel params, and the paging values from the request param.
 */
package com.tencent.reading.mediacenter.manager.comment;

import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;
import com.tencent.reading.user.model.UserDetailInfo;

import rx.Observable;

/**
 * Maps the generic ChannelContentProvider calls onto user-detail fetches. The request object must be a
 * DataRequest.
 */
public class CommentContentProvider implements ChannelContentProvider {

    @Override
    public Observable loadMore(Object request) {
        // loadMore and refresh only cast and delegate, so a request of any other type throws
        // ClassCastException here.
        return fetchNextPage((DataRequest) request);
    }

    @Override
    public Observable refresh(Object request) {
        return fetchRemoteData((DataRequest) request);
    }

    /**
     * Refresh sends the last reply id together with an empty publish time and a true flag.
     */
    public Observable<UserDetailInfo> fetchRemoteData(DataRequest param) {
        ChannelParams channelParams = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        NullChecker.requireNonNull(channelParams);
        NullChecker.requireNonNull(requestParam);

        //refresh
        return RssFetchUtil.getInstance().getUserDetailWithFlag(channelParams.getSubType(), channelParams.getName(), requestParam.lastReplyId, "", true);
    }

    public Observable<UserDetailInfo> fetchNextPage(DataRequest param) {
        ChannelParams channelParams = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        NullChecker.requireNonNull(channelParams);
        NullChecker.requireNonNull(requestParam);
        // Paging differs from refresh only in the last two arguments: it passes the stored
        // lastPubTime and a false flag. The reply id and publish time of the last page together
        // mark where the next page starts.
        return RssFetchUtil.getInstance().getUserDetailWithFlag(channelParams.getSubType(), channelParams.getName(), requestParam.lastReplyId, requestParam.lastPubTime, false);
    }
}
