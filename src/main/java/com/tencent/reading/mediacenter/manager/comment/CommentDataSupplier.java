/*
 * Supplies user-detail pages for a comment channel by pairing a CommentContentProvider with paging
 * state kept in the inherited currentUserInfo. loadMore builds a DataRequest from that state and
 * the context's channel params, fetches the next page through the provider, then hands each result
 * to onNextPageLoaded together with the trigger param. Paging is refused until a first result has
 * set currentUserInfo.
 */
package com.tencent.reading.mediacenter.manager.comment;

import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.DataSupplier.UserDetailSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.user.model.UserDetailInfo;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class CommentDataSupplier extends UserDetailSupplier {

    public CommentDataSupplier(ChannelContext context) {
        super(context);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        // createCommentProvider is protected and may be overridden. loadMore casts getProvider()
        // to CommentContentProvider, so any override must return that type or a subclass.
        return createCommentProvider();
    }

    protected CommentContentProvider createCommentProvider() {
        return new CommentContentProvider();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Observable<UserDetailInfo> loadMore(final DataTriggerParam param) {
        if (currentUserInfo == null) {//The current user information is empty and does not satisfy paging
            // The empty Observable completes at once, so the provider is never called and
            // onNextPageLoaded never runs.
            return Observable.empty();
        }
        // fromCallable defers createParam until subscription, so the cursor is read from
        // currentUserInfo at that moment rather than when loadMore is called.
        return Observable
                .fromCallable(new Callable<DataRequest>() {
                    @Override
                    public DataRequest call() throws Exception {
                        return createParam(param);
                    }
                })
                .flatMap(new Func1<DataRequest, Observable<UserDetailInfo>>() {
                    @Override
                    public Observable<UserDetailInfo> call(DataRequest data) {
                        return ((CommentContentProvider)getProvider()).fetchNextPage(data);
                    }
                })
                .doOnNext(new Action1<UserDetailInfo>() {
                    @Override
                    public void call(UserDetailInfo detail) {
                        // doOnNext runs onNextPageLoaded on each page before it reaches downstream
                        // subscribers.
                        onNextPageLoaded(detail, param);
                    }
                });
    }

    @Override
    public DataRequest createParam(DataTriggerParam param) {
        ChannelRequestParam requestParam = new ChannelRequestParam();
        // With no current info, lastReplyId and lastPubTime keep the ChannelRequestParam defaults.
        // loadMore never gets here in that case, but other callers of createParam can.
        if (null != currentUserInfo) {
            requestParam.lastReplyId = currentUserInfo.getLastReplyId();
            requestParam.lastPubTime = currentUserInfo.getLastPubTime();
        }
        requestParam.from = param.getFrom();
        // The cast relies on getContext() returning the ChannelContext that was handed to the
        // constructor.
        ChannelParams channelParams = ((ChannelContext)getContext()).getChannelParams();
        DataRequest dataRequest = new DataRequest();
        dataRequest.setRequestParam(requestParam);
        dataRequest.setChannelParams(channelParams);
        return dataRequest;
    }
}
