/*
 * Keeps the local list of followed media in step with the server and applies single follow or
 * unfollow operations. syncSubscriptions fetches the media list over HTTP and maps its ret code
 * either to a merge into RssMediaManager plus refresh events, or to an error. publish().refCount()
 * shares one upstream request among concurrent subscribers. subscribeMedia sends a one-item
 * operation request and, on success, applies it locally and posts the change, a refresh and
 * possibly a tab label. sync is the fire-and-forget entry point and uses the static syncing flag
 * to skip calls while one is active.
 */
package com.tencent.reading.subscription.data;

import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.module.home.main.Navigate.TabLabel;
import com.tencent.reading.rose.view.event.RoseRefreshEvent;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.shareprefrence.SubChannelPrefs;
import com.tencent.reading.subscription.response.RssMediaSubResponse;
import com.tencent.reading.user.exception.AccountExpiresException;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

public class RssMediaSyncManager {
    // Set while a sync started through sync() is running, so that syncs don't overlap
    static final AtomicBoolean syncing = new AtomicBoolean(false);

    private static final class SingletonHolder {
        private static final RssMediaSyncManager INSTANCE = new RssMediaSyncManager();
    }

    public static RssMediaSyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RssMediaSyncManager() {
    }

    /**
     * The two chains differ only in the account-error retry, which is added for logged-in users
     * and is on only when bReadLocal is false. With publish().refCount(), the first subscriber
     * starts the request and later subscribers share it. Once every subscriber has left, the next
     * subscription starts a fresh request.
     */
    public Observable<TypedResult<RssMediaChangeEvent>> syncSubscriptions(boolean bReadLocal, boolean readOnly, RssMediaChangeEvent event) {
        if (AccountCenter.AccountManager.isLoggedIn()) {
            return fetchMediaList(readOnly, event)
                    .compose(mediaListTransformer(event))
                    .compose(RxTransformers.retryOnAccountError(!bReadLocal))
                    .compose(RxTransformers.logOnError("RssMediaSync", "同步媒体关注列表时出错"))
                    .publish().refCount();
        }
        return fetchMediaList(readOnly, event)
                .compose(mediaListTransformer(event))
                .compose(RxTransformers.logOnError("RssMediaSync", "同步媒体关注列表时出错"))
                .publish().refCount();
    }

    public Observable<TypedResult<RssMediaChangeEvent>> subscribeMedia(final SubOperation operation, final RssMediaChangeEvent event) {
        // Cold: the request is built and sent only when the shared chain gets its first
        // subscriber. The list always holds exactly the event's one item.
        return Observable.create(new Observable.OnSubscribe<RssMediaSubResponse>() {
            public void call(Subscriber<? super RssMediaSubResponse> subscriber) {
                List<RssCatListItem> subs = new ArrayList<>();
                subs.add(event.getRssItem());
                RssMediaSyncManager.this.requestMediaSub(subs, operation, subscriber);
            }
        }).compose(mediaSubTransformer(operation, event))
                .compose(RxTransformers.logOnError("RssMediaSync", "关注时出错")).publish().refCount();
    }

    public void sync(boolean bReadLocal, boolean readOnly, RssMediaChangeEvent event) {
        // Returns at once while the flag is set. Errors are turned into empty completion, so the
        // bare subscribe() never receives onError. The flag is cleared both on unsubscribe and
        // after termination, so it resets whether the sync completes, fails or is unsubscribed.
        if (!syncing.get()) {
            syncSubscriptions(bReadLocal, readOnly, event)
                    .onErrorResumeNext(Observable.empty())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            RssMediaSyncManager.syncing.set(true);
                        }
                    }).doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            RssMediaSyncManager.syncing.set(false);
                        }
                    }).doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            RssMediaSyncManager.syncing.set(false);
                        }
                    })
                    .subscribe();
        }
    }

    private Observable<RssChannelList> fetchMediaList(final boolean readOnly, final RssMediaChangeEvent event) {
        // Each subscription logs and sends a new request. For logged-in users, accountCheckAction
        // runs on subscribe, before the request goes out.
        Observable<RssChannelList> fetchList = Observable.create(new Observable.OnSubscribe<RssChannelList>() {
            public void call(Subscriber<? super RssChannelList> subscriber) {
                LogUploader.debug("RssMediaSync", String.format(Locale.CHINA, "start syncing media list...(readOnly = %s, event = %s)", Boolean.valueOf(readOnly), event.toString()));
                RssMediaSyncManager.this.requestMediaList(readOnly, subscriber);
            }
        });
        return AccountCenter.AccountManager.isLoggedIn() ? fetchList.doOnSubscribe(RxTransformers.accountCheckAction()) : fetchList;
    }

    /**
     * A null request fails at once. A response counts only if it is an RssChannelList; any other
     * body becomes an error. The success line is written through LogUploader.error like the
     * failure lines.
     */
    private void requestMediaList(boolean readOnly, final Subscriber<? super RssChannelList> outerSubscriber) {
        HttpRequest request = RssMediaManager.getInstance().buildFetchRequest(readOnly);
        if (request == null) {
            outerSubscriber.onError(new Throwable("无法创建同步请求."));
        } else {
            TaskExecutor.execute(request, new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                    boolean resOk = false;
                    if (obj != null && (obj instanceof RssChannelList)) {
                        resOk = true;
                    }
                    LogUploader.error("RssMediaSync", String.format("media sync request success...(resOK = %s, requestId = %s)", Boolean.valueOf(resOk), HttpRequest.getIdentifier(httpRequest)));
                    if (resOk) {
                        outerSubscriber.onNext((RssChannelList) obj);
                        outerSubscriber.onCompleted();
                        return;
                    }
                    outerSubscriber.onError(new Throwable("网络请求未返回数据"));
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                    LogUploader.error("RssMediaSync", String.format("media sync request failed...(retCode = %s, msg = %s, requestId = %s)", httpCode, msg, HttpRequest.getIdentifier(httpRequest)));
                    outerSubscriber.onError(new Throwable(String.format("网络请求返回失败: retCode = %s, msg = %s", httpCode, msg)));
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                    LogUploader.error("RssMediaSync", String.format("media sync request cancelled...(requestId = %s)", HttpRequest.getIdentifier(httpRequest)));
                    // A cancelled request completes with no item, so mediaListTransformer never
                    // runs, and callers see neither data nor an error.
                    outerSubscriber.onCompleted();
                }
            });
        }
    }

    private void requestMediaSub(List<RssCatListItem> data, SubOperation operation, Subscriber<? super RssMediaSubResponse> outerSubscriber) {
        executeMediaSubRequest(RssMediaManager.getInstance().buildOperationRequest(data, operation), operation, outerSubscriber);
    }

    /**
     * Same callback contract as requestMediaList, but it expects an RssMediaSubResponse, and each
     * log message is prefixed with the operation's description.
     */
    private void executeMediaSubRequest(HttpRequest request, final SubOperation operation, final Subscriber<? super RssMediaSubResponse> outerSubscriber) {
        if (request == null) {
            outerSubscriber.onError(new Throwable("无法创建同步请求."));
        } else {
            TaskExecutor.execute(request, new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                    boolean resOk = false;
                    if (obj != null && (obj instanceof RssMediaSubResponse)) {
                        resOk = true;
                    }
                    LogUploader.error("RssMediaSync", String.format(operation.getOperationDes() + "media sync request success...(resOK = %s, requestId = %s)", Boolean.valueOf(resOk), HttpRequest.getIdentifier(httpRequest)));
                    if (resOk) {
                        outerSubscriber.onNext((RssMediaSubResponse) obj);
                        outerSubscriber.onCompleted();
                        return;
                    }
                    outerSubscriber.onError(new Throwable("网络请求未返回数据"));
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                    LogUploader.error("RssMediaSync", String.format(operation.getOperationDes() + " media sync request failed...(retCode = %s, msg = %s, requestId = %s)", httpCode, msg, HttpRequest.getIdentifier(httpRequest)));
                    outerSubscriber.onError(new Throwable(String.format("网络请求返回失败: retCode = %s, msg = %s", httpCode, msg)));
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                    LogUploader.error("RssMediaSync", String.format(operation.getOperationDes() + "media sync request cancelled...(requestId = %s)", HttpRequest.getIdentifier(httpRequest)));
                    outerSubscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Turns a list response into TypedResult(1, event) or an error. ret "0" and "1" are both
     * accepted. For them, an update triggers a channel refresh and sets the red dot, atime is
     * stored as the last sync time, the list is merged, and a RoseRefreshEvent is posted. ret "-1"
     * throws AccountExpiresException. Any other value, including null, throws a RuntimeException
     * carrying the ret; for example, "2" gives "未知的ret:2".
     */
    private Observable.Transformer<RssChannelList, TypedResult<RssMediaChangeEvent>> mediaListTransformer(final RssMediaChangeEvent event) {
        return new Observable.Transformer<RssChannelList, TypedResult<RssMediaChangeEvent>>() {
            @Override
            public Observable<TypedResult<RssMediaChangeEvent>> call(Observable<RssChannelList> observable) {
                return observable.map(new Func1<RssChannelList, TypedResult<RssMediaChangeEvent>>() {
                    public TypedResult<RssMediaChangeEvent> call(RssChannelList rssChannelList) {
                        String ret = rssChannelList.getRet();
                        LogUploader.debug("RssMediaSync", String.format(Locale.CHINA, "retrieving media sync result...(retCode = %s, event = %s)", ret, event));
                        if ("0".equals(ret) || "1".equals(ret)) {
                            // saveRedDot on the next lines records the same hasUpdate value, so
                            // the refresh and the red dot always agree.
                            if (rssChannelList.hasUpdate()) {
                                ChannelsDatasManager.getInstance().refresh();
                            }
                            SubChannelPrefs.saveLastTime(com.tencent.reading.utils.StringUtils.parseLong(rssChannelList.getAtime()));
                            SubChannelPrefs.saveRedDot(rssChannelList.hasUpdate());
                            RssMediaManager.getInstance().mergeChannelList(rssChannelList, event);
                            EventBus.getInstance().post(new RoseRefreshEvent());
                            return new TypedResult<>(1, event);
                        } else if ("-1".equals(ret)) {
                            throw new AccountExpiresException("登录态失效，请重新登录后再试");
                        } else {
                            throw new RuntimeException("未知的ret:" + ret);
                        }
                    }
                });
            }
        };
    }

    /**
     * Success is judged by isSuccess(), not by a ret string. "-1" is checked only after isSuccess
     * fails. The local update sits in a lazily created Observable, and flatMap subscribes to it at
     * once, so the update runs on the thread that delivered the response.
     */
    private Observable.Transformer<RssMediaSubResponse, TypedResult<RssMediaChangeEvent>> mediaSubTransformer(final SubOperation operation, final RssMediaChangeEvent event) {
        return new Observable.Transformer<RssMediaSubResponse, TypedResult<RssMediaChangeEvent>>() {
            @Override
            public Observable<TypedResult<RssMediaChangeEvent>> call(Observable<RssMediaSubResponse> observable) {
                return observable.flatMap(new Func1<RssMediaSubResponse, Observable<TypedResult<RssMediaChangeEvent>>>() {
                    public Observable<TypedResult<RssMediaChangeEvent>> call(final RssMediaSubResponse rssMediaSubResponse) {
                        String ret = rssMediaSubResponse.getRet();
                        LogUploader.debug("RssMediaSync", String.format(Locale.CHINA, "retrieving media sync result...(retCode = %s, event = %s)", ret, event));
                        if (rssMediaSubResponse.isSuccess()) {
                            return Observable.create(new Observable.OnSubscribe<TypedResult<RssMediaChangeEvent>>() {
                                public void call(Subscriber<? super TypedResult<RssMediaChangeEvent>> subscriber) {
                                    List<RssCatListItem> subs = new ArrayList<>();
                                    // Stamps the event's own item with the current time before
                                    // applying it. Later holders of the same event object see that
                                    // subTime.
                                    event.getRssItem().subTime = System.currentTimeMillis();
                                    subs.add(event.getRssItem());
                                    // The response's version is passed along with a fresh copy of
                                    // the one-item list.
                                    RssMediaManager.getInstance().applyOperation(operation, rssMediaSubResponse.version, new ArrayList(subs));
                                    EventBus.getInstance().post(new RoseRefreshEvent());
                                    // Posted after RoseRefreshEvent, and before any tab label.
                                    EventBus.getInstance().post(event);
                                    TabLabel label = RssMediaSyncManager.this.getNavigateTarget(event);
                                    if (label != null) {
                                        EventBus.getInstance().post(label);
                                    }
                                    subscriber.onNext(new TypedResult<>(1, event));
                                    subscriber.onCompleted();
                                }
                            });
                        } else if ("-1".equals(ret)) {
                            throw new AccountExpiresException("登录态失效，请重新登录后再试");
                        } else {
                            throw new RuntimeException("未知的ret:" + ret);
                        }
                    }
                });
            }
        };
    }

    private TabLabel getNavigateTarget(RssMediaChangeEvent event) {
        // Returns null for a null event or item, or when the event's source is one of the five
        // listed values. Otherwise it builds a label from the item's icon and whether the event
        // succeeded.
        if (event == null || event.getRssItem() == null) {
            return null;
        }
        // Sources for which no tab label is posted
        List<Integer> sources = new ArrayList<Integer>() {
            {
                add(26);
                add(5);
                add(32);
                add(13);
                add(24);
            }
        };
        if (sources.contains(event.getSource())) {
            return null;
        }
        return TabLabel.create(event.getRssItem().getIcon(), event.isSucceeded());
    }

    public void refresh() {
        // sync uses bReadLocal true, which turns off the account-error retry, and readOnly true.
        // onLogin on the ds.media manager of the same name runs right after sync returns, without
        // waiting for the request, even when sync skipped because one was already running.
        sync(true, true, new RssMediaChangeEvent(7, true));
        com.tencent.reading.subscription.ds.media.RssMediaSyncManager.getInstance().onLogin();
    }
}
