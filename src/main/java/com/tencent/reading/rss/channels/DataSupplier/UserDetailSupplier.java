/*
 * Supplies a user's detail info through a content provider, with no cache. The cached snapshot is
 * null, and the default value is an empty UserDetailInfo. A refresh builds its request when
 * subscribed and fetches it from the provider. It then records each response as currentUserInfo,
 * flagged as the first page. onNextPageLoaded records a later page the same way but clears the
 * flag.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.user.model.UserDetailInfo;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class UserDetailSupplier<Provider extends ChannelContentProvider<UserDetailInfo, UserDetailInfo, DataRequest>>
        extends BaseDataSupplier<UserDetailInfo, UserDetailInfo, UserDetailInfo, DataRequest, Provider, ChannelContext> {
    public UserDetailSupplier(ChannelContext context) {
        super(context);
    }

    @Override
    public UserDetailInfo getData() {
        return new UserDetailInfo();
    }

    @Override
    protected UserDetailInfo loadCached() {
        return null;
    }

    /**
     * Results need no extra handling here; this empty override takes no action on them.
     */
    @Override
    protected void onData(UserDetailInfo uuUserDetailInfo) {

    }

    protected UserDetailInfo currentUserInfo;

    @Override
    protected Observable<UserDetailInfo> refresh(final DataTriggerParam param) {
        // fromCallable delays createParam until subscription, so each subscriber triggers a
        // freshly built request.
        return Observable.fromCallable(new Callable<DataRequest>() {
            @Override
            public DataRequest call() throws Exception {
                return createParam(param);
            }
        }).flatMap(new Func1<DataRequest, Observable<UserDetailInfo>>() {
            @Override
            public Observable<UserDetailInfo> call(DataRequest dataRequest) {
                return getProvider().refresh(dataRequest);
            }
        }).doOnNext(new Action1<UserDetailInfo>() {
            @Override
            public void call(UserDetailInfo uuUserDetailInfo) {

                onFirstPageLoaded(uuUserDetailInfo, param);

            }
        });
    }

    protected void onFirstPageLoaded(UserDetailInfo userDetailInfo, DataTriggerParam param) {
        this.currentUserInfo = userDetailInfo;
        userDetailInfo.firstPage = true;
    }

    protected void onNextPageLoaded(UserDetailInfo userDetailInfo, DataTriggerParam param) {
        this.currentUserInfo = userDetailInfo;
        userDetailInfo.firstPage = false;
    }

    @Override
    public String getChannelId() {
        // Returns an empty id instead of a channel id taken from the context.
        return "";
    }
}
