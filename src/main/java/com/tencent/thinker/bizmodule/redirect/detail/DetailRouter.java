/*
 * Loads a full news article for the router. load checks and unpacks positional string extras,
 * signals onComplete, starts a weak-network tip timer and calls FullNewsLoader. Each
 * FullNewsLoader callback clears the timer before forwarding, so the tip shows only when the fetch
 * outlasts the timer. The CompositeSubscription is shared across calls and cleared, not replaced,
 * between loads.
 */
package com.tencent.thinker.bizmodule.redirect.detail;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.thinker.bizmodule.redirect.R;
import com.tencent.thinker.bizservice.router.task.Loader;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DetailRouter implements Loader<FullNewsLoader.Result> {
    final private Context context;
    /**
     * Created on the first load and reused after that; it holds at most the one timer subscription
     * added by scheduleWeakNetTip.
     */
    private CompositeSubscription subscriptions;

    public DetailRouter(Context context) {
        this.context = context;
    }

    @Override
    public void load(Listener<FullNewsLoader.Result> listener, final EventRecorder r, String... extras) {
        // newsId and newsSource are required; with fewer extras, or none, the listener gets 400
        // and onComplete is never called.
        if (extras == null || extras.length < 2) {
            listener.onError(400, RouterCallbackErrors.message(400));
            return;
        }

        final String newsId = extras[0];
        final String newsSource = extras[1];
        // Example: extras {"42", "push"} give channel news_news_top, a null reason, search key and
        // auth, authorType 0, and the PUSH_DETAIL_REQUEST report type.
        String channel = "news_news_top";
        if (extras.length > 2 && !TextUtils.isEmpty(extras[2])) {
            channel = extras[2];
        }
        final String recommendReason = extras.length > 3 ? extras[3] : null;
        final String searchKey = extras.length > 4 ? extras[4] : null;
        final String auth = extras.length > 5 ? extras[5] : null;
        final int authorType = extras.length > 6 ? StringUtils.parseInt(extras[6]) : 0;

        // onComplete is signalled before the fetch starts, so the listener hears it ahead of
        // onResult or onError.
        listener.onComplete();
        scheduleWeakNetTip();
        FullNewsLoader.getInstance().fetch(context,
                newsId,
                newsSource,
                channel,
                recommendReason,
                searchKey,
                auth,
                TextUtils.equals("push", newsSource) ? PerformanceReporter.ReportType.PUSH_DETAIL_REQUEST : PerformanceReporter.ReportType.NEWS_DETAIL_REQUEST,
                r,
                new FullNewsLoader.Callback() {
                    @Override
                    public void onSuccess(FullNewsLoader.Result newsResult) {
                        unsubscribeTimer();
                        listener.onResult(newsResult);
                    }

                    @Override
                    public void onError(Throwable e, String newsResult) {
                        unsubscribeTimer();
                        // Fetch failures reach the listener as code 800, with the loader's string
                        // as the message.
                        listener.onError(800, newsResult);
                    }

                    @Override
                    public void onCancelled() {
                        unsubscribeTimer();
                    }
                }, authorType);
    }

    /**
     * 弱网络情况提示逻辑
     */
    private void scheduleWeakNetTip() {
        // clear unsubscribes any earlier timer but keeps the composite usable, so repeated loads
        // leave at most one tip pending.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        } else {
            subscriptions.clear();
        }

        // Observable.timer emits a single value five seconds after subscription, and the toast is
        // shown on the main thread.
        Subscription tipsSubscription = Observable.timer(5, TimeUnit.SECONDS).take(4).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                TipsToaster.getInstance().showPlain(context.getString(R.string.string_net_tips_weak_notwork_text), 1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        subscriptions.add(tipsSubscription);
    }

    private void unsubscribeTimer() {
        // Does nothing before the first scheduleWeakNetTip call has created the composite.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    /** 参数错误信息 */
    private static final class RouterCallbackErrors {
        /**
         * Looks the code up in RouterCallback.sErrorMsg; load uses it for the 400 message.
         */
        static String message(int code) {
            return com.tencent.thinker.bizservice.router.interceptor.RouterCallback.sErrorMsg.get(code);
        }
    }
}
