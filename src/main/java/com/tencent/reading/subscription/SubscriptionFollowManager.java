/*
 * Follows or unfollows a media account and turns the server reply into a change event. operate
 * checks the network and its arguments, then sends the request built by requestFollow. On a
 * successful reply it stores the new follow state on the item, applies the operation to
 * RssMediaManager's local data, posts events and emits one TypedResult. The chain is shared
 * through publish and refCount, runs an account check when subscribed to, and is wrapped by the
 * retryOnAccountError transformer.
 */
package com.tencent.reading.subscription;

import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rose.view.event.RoseViewEvent;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.request.FollowRequestFactory;
import com.tencent.reading.subscription.response.FollowBigVResponse;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 用于订阅事件
 */

public class SubscriptionFollowManager {

    private final static SubscriptionFollowManager INSTANCE = new SubscriptionFollowManager();

    public static SubscriptionFollowManager getInstance() {
        return INSTANCE;
    }

    private SubscriptionFollowManager() {

    }
    /**
     * follow and unfollow only fix the operation; source is carried through into the posted
     * RssMediaChangeEvent.
     */
    public Observable<TypedResult<RssMediaChangeEvent>> follow(RssCatListItem item, final int source) {
        return operate(SubOperation.ADD, item, source);
    }
    public Observable<TypedResult<RssMediaChangeEvent>> unfollow(RssCatListItem item, final int source) {
        return operate(SubOperation.DELETE, item, source);
    }

    public Observable<TypedResult<RssMediaChangeEvent>> operate(final SubOperation operation,final RssCatListItem item,
                                                                final int source){

        // The network check runs first, so even a null item shows the no-network toast while
        // offline; both guards return an Observable that completes without emitting.
        if (!NetStatusReceiver.isNetworkConnected()) {
            TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
            return Observable.empty();
        }

        if (operation == null || item == null) {
            return Observable.empty();
        }

        // publish().refCount() lets concurrent subscribers share one upstream request instead of
        // each sending its own; the account check action from RxTransformers runs when
        // subscription happens.
        return requestFollow(operation, item)
                .flatMap(new Func1<FollowBigVResponse, Observable<? extends TypedResult<RssMediaChangeEvent>>>() {
                    @Override
                    public Observable<? extends TypedResult<RssMediaChangeEvent>> call(FollowBigVResponse response) {
                        return handleFollowResponse(response);
                    }

                    public Observable<TypedResult<RssMediaChangeEvent>> handleFollowResponse(FollowBigVResponse response) {
                        // A failed reply becomes an error and leaves the item and local data
                        // untouched.
                        if (!response.isSuccess()) {
                            return Observable.error(new Throwable("关注失败"));
                        } else {

                            // The server's followStatus is written onto the item before the local
                            // data and events are updated, so the posted event carries the new
                            // state.
                            item.setFollowState(response.followStatus);
                            return buildFollowResult(response, item, operation, source);
                        }
                    }
                })
                .publish()
                .refCount()
                .doOnSubscribe(RxTransformers.accountCheckAction())
                .compose(RxTransformers.<TypedResult<RssMediaChangeEvent>>retryOnAccountError(true));
    }

    private Observable<TypedResult<RssMediaChangeEvent>> buildFollowResult(
            final FollowBigVResponse response,
            final RssCatListItem item,
            final SubOperation operation,
            final int source
    ) {
        // The side effects below run only when this Observable is subscribed, which happens inside
        // flatMap, not when buildFollowResult is called.
        return Observable.create(new Observable.OnSubscribe<TypedResult<RssMediaChangeEvent>>() {
            @Override
            public void call(Subscriber<? super TypedResult<RssMediaChangeEvent>> subscriber) {
                emitFollowResult(subscriber);
            }

            public void emitFollowResult(Subscriber<? super TypedResult<RssMediaChangeEvent>> subscriber) {
                List<RssCatListItem> items = new ArrayList<>();
                items.add(item);
                // RssMediaManager gets a copy of a one-item list together with the version from
                // the reply.
                RssMediaManager.getInstance().applyOperation(operation, response.version, new ArrayList<>(items));
                EventBus.getInstance().post(new RoseViewEvent());
                RssMediaChangeEvent event = new RssMediaChangeEvent(source, false, item);
                RssMediaHelper.postChange(event);
                // Exactly one result wrapping the event is emitted, then the stream completes.
                subscriber.onNext(new TypedResult<>(1, event));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * opType is "0" for ADD and "1" for any other operation, so an unfollow sends "1".
     */
    private Observable<FollowBigVResponse> requestFollow(SubOperation operation, RssCatListItem item) {
        return FollowRequestFactory.getInstance()
                .setCoralUid(item.getCoral_uid())
                .setCoralUin(item.getCoral_uin())
                .setOpType(String.valueOf(SubOperation.ADD == operation ? 0 : 1))
                .build()
                .sendAsync();
    }
}
