/*
 * Sends the visitor-to-account merge request at most once at a time and only while logged in and
 * not yet merged, recording the outcome through RssMediaHelper. refresh and onLogin both call
 * requestMerge, and onUserChanged clears the stored flag so the next login can merge again. A
 * successful merge triggers a full resync through the data package's sync manager.
 */
package com.tencent.reading.subscription.ds.media;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 负责将游客订阅源合并到登录账号
 */
public class RssMediaSyncManager {

    private static final RssMediaSyncManager instance = new RssMediaSyncManager();

    /**
     * The last merge request; while it is subscribed and not finished, new requests are skipped.
     */
    private Subscription subscription;

    public static RssMediaSyncManager getInstance() {
        return instance;
    }

    private RssMediaSyncManager() {
        super();
    }

    /**
     * 控制刷新时机
     */
    public void refresh() {
        requestMerge();
    }

    public void onUserChanged() {
        RssMediaHelper.resetMergeFlag();
    }

    public void onLogin() {
        requestMerge();
    }

    private void requestMerge() {
        // Three guards run in order: not logged in, merge already recorded as successful, or a
        // request still in flight each return without sending.
        if (!AccountManager.isLoggedIn()) {// 非登录状态不触发合并
            return;
        }
        if (RssMediaHelper.getMergeResult()) {// 已经合并成功
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // The request runs on the IO scheduler and its result is handled on the main thread.
        subscription = new DeviceRssMediaMergeRequest()
                .sendAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<DeviceRssMediaMergeResponse>() {
                    @Override
                    public void onNext(DeviceRssMediaMergeResponse deviceRssMediaMergeResponse) {
                        handleResponse(deviceRssMediaMergeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 合并请求失败，标记为未合并
                        RssMediaHelper.setMergeResult(false);
                    }

                    public void handleResponse(DeviceRssMediaMergeResponse response) {
                        super.onNext(response);
                        // The server's success flag is stored as the merge result, so an
                        // unsuccessful response also allows another attempt.
                        RssMediaHelper.setMergeResult(response.isSuccess());

                        if (response.isSuccess()) {
                            // 重新同步一次
                            RssMediaChangeEvent event = new RssMediaChangeEvent(36, true);
                            // Event type 36 tags the full sync that reloads the account's
                            // subscriptions after merging.
                            com.tencent.reading.subscription.data.RssMediaSyncManager.getInstance().sync(true, true, event);
                        }
                    }
                });
    }
}
