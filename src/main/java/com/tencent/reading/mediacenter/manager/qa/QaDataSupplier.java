/*
 * Pages through a user's records of replies. loadMore builds a DataRequest from the current user
 * info, hands it to the provider's fetchNextPage, and passes each returned UserDetailInfo to
 * onNextPageLoaded together with the original trigger param. createParam derives the paging
 * cursor, a last reply id and a last publish time, from currentUserInfo. When that stored cursor
 * is incomplete, it falls back to the last record already loaded. loadMore casts getProvider()
 * back to MediaQAContentProvider, so createProvider and that cast must stay in step.
 */
package com.tencent.reading.mediacenter.manager.qa;

import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.DataSupplier.UserDetailSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.user.model.UserDetailInfo;
import com.tencent.reading.utils.StringUtils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class QaDataSupplier extends UserDetailSupplier {
    public QaDataSupplier(ChannelContext context) {
        super(context);
    }

    @Override
    protected ChannelContentProvider createProvider() {
        return createQaProvider();
    }

    protected MediaQAContentProvider createQaProvider() {
        return new MediaQAContentProvider();
    }

    @Override
    public Observable<UserDetailInfo> loadMore(final DataTriggerParam param) {
        // With no user info loaded there is nothing to continue from, so the stream completes
        // without emitting and the provider is never called.
        if (this.currentUserInfo == null) {
            return Observable.empty();
        }
        // fromCallable defers building the request until subscription, so createParam reads
        // currentUserInfo as it is at subscribe time rather than when loadMore was called.
        return Observable.fromCallable(new Callable<DataRequest>() {
            @Override
            public DataRequest call() throws Exception {
                return QaDataSupplier.this.createParam(param);
            }
        }).flatMap(new Func1<DataRequest, Observable<UserDetailInfo>>() {
            public Observable<UserDetailInfo> refreshPage(DataRequest dataRequest) {
                // createProvider returns createQaProvider's result, so this cast holds unless
                // createProvider itself is overridden to return another type.
                return ((MediaQAContentProvider) QaDataSupplier.this.getProvider()).fetchNextPage(dataRequest);
            }

            @Override
            public Observable<UserDetailInfo> call(DataRequest dataRequest) {
                return refreshPage(dataRequest);
            }
        }).doOnNext(new Action1<UserDetailInfo>() {
            public void onLoaded(UserDetailInfo listItemData) {
                // Runs for each page before downstream subscribers receive it, with the same
                // trigger param that started this load.
                QaDataSupplier.this.onNextPageLoaded(listItemData, param);
            }

            @Override
            public void call(UserDetailInfo listItemData) {
                onLoaded(listItemData);
            }
        });
    }

    /**
     * Builds the next-page request: from is copied from the trigger, and the cursor fields stay
     * unset when there is no user info.
     */
    @Override
    public DataRequest createParam(DataTriggerParam dataTriggerParam) {
        int size;
        ChannelRequestParam param = new ChannelRequestParam();
        param.from = dataTriggerParam.getFrom();
        if (this.currentUserInfo != null) {
            String lastReplyId = this.currentUserInfo.getLastReplyId();
            String lastPubTime = this.currentUserInfo.getLastPubTime();
            // Without a full cursor, continue from the last loaded record.
            if (StringUtils.isEmpty(lastReplyId) || StringUtils.isEmpty(lastPubTime)) {
                List<List<RecordItem>> recordList = this.currentUserInfo.getRecordList();
                if (recordList == null) {
                    size = 0;
                } else {
                    size = recordList.size();
                }
                // Example: with three pages loaded, size is 3 and the cursor is taken from the
                // last item of recordList.get(2). With a null or empty record list, or a null last
                // page, the incomplete cursor is sent as it was.
                if (size > 0 && recordList.get(size - 1) != null) {
                    List<RecordItem> list = recordList.get(size - 1);
                    RecordItem recordItem = list.get(list.size() - 1);
                    String replyId = recordItem.getReplyId();
                    lastPubTime = recordItem.getPubTime();
                    lastReplyId = replyId;
                }
            }
            param.lastReplyId = lastReplyId;
            param.lastPubTime = lastPubTime;
        }
        DataRequest request = new DataRequest();
        request.setRequestParam(param);
        // Channel params come from the ChannelContext; the cast requires getContext() to return
        // one.
        request.setChannelParams(((ChannelContext) getContext()).getChannelParams());
        return request;
    }
}
