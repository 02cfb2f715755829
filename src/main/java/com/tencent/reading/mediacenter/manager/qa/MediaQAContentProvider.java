/*
 * Supplies Q&A list data for a channel. refresh and loadMore cast the untyped request to
 * DataRequest and pick one of two RssFetchUtil user-detail queries. Channel type "2" queries by
 * sub-type and name, and any other type queries by openid and media id. The first page sends empty
 * page token and flag, while later pages send the request's pageToken and pageFlag.
 */
package com.tencent.reading.mediacenter.manager.qa;

import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;
import com.tencent.reading.user.model.UserDetailInfo;

import rx.Observable;

public class MediaQAContentProvider implements ChannelContentProvider {
    @Override
    public Observable loadMore(Object request) {
        // Any request that is not a DataRequest fails this cast with a ClassCastException.
        return fetchNextPage((DataRequest) request);
    }

    @Override
    public Observable refresh(Object request) {
        return fetchFirstPage((DataRequest) request);
    }

    public Observable<UserDetailInfo> fetchFirstPage(DataRequest dataRequest) {
        ChannelParams channelParams = dataRequest.getChannelParams();
        ChannelRequestParam requestParam = dataRequest.getRequestParam();
        NullChecker.requireNonNull(channelParams);
        // The request param is checked even though the first page does not use it.
        NullChecker.requireNonNull(requestParam);
        // Comparing against the literal avoids a null dereference; a null type takes the
        // openid/media-id branch.
        if ("2".equals(channelParams.getType())) {
            return RssFetchUtil.getInstance().getUserDetail(channelParams.getSubType(), channelParams.getName(), "", "");
        }
        return RssFetchUtil.getInstance().getUserDetailByKey(channelParams.getOpenid(), channelParams.getMediaId(), "", "");
    }

    public Observable<UserDetailInfo> fetchNextPage(DataRequest dataRequest) {
        ChannelParams channelParams = dataRequest.getChannelParams();
        ChannelRequestParam requestParam = dataRequest.getRequestParam();
        NullChecker.requireNonNull(channelParams);
        NullChecker.requireNonNull(requestParam);
        if ("2".equals(channelParams.getType())) {
            // The token and flag from the previous response's request param select which page
            // comes back.
            return RssFetchUtil.getInstance().getUserDetail(channelParams.getSubType(), channelParams.getName(), requestParam.pageToken, requestParam.pageFlag);
        }
        return RssFetchUtil.getInstance().getUserDetailByKey(channelParams.getOpenid(), channelParams.getMediaId(), requestParam.pageToken, requestParam.pageFlag);
    }
}
