/*
 * Receives welfare requests posted on the shared EventBus and passes each request's WelfareInfo to
 * the data sink when the request's type value equals this model's type; errors from the stream are
 * only logged. subscribe keeps the resulting Subscription, and unsubscribe ends it and clears the
 * field.
 */
package com.tencent.reading.guide.dialog.welfare.model;

import com.tencent.reading.guide.dialog.base.FloatContract;
import com.tencent.reading.log.LogUploader;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class WelfareDataModel implements FloatContract.Model<WelfareInfo> {

    /**
     * Compared with WelfareType.value of each request: createActive gives 1 and createInactive
     * gives 0.
     */
    private int type;

    private Subscription subscription;

    /**
     * Bus event carrying the info to show and the type of page it is meant for.
     */
    public static class WelfareRequest extends BaseEvent {

        public WelfareInfo info;
        public WelfareType type;

        public WelfareRequest(WelfareInfo info, WelfareType type) {
            this.info = info;
            this.type = type;
        }
    }

    public WelfareDataModel(int type) {
        this.type = type;
    }

    @Override
    public void subscribe(final FloatContract.DataSink<WelfareInfo> sink) {
        this.subscription = EventBus.getInstance().observe(WelfareRequest.class).subscribe(new Action1() {
            /* Only requests for this model's welfare type are passed on. */
            private void handleRequest(WelfareRequest data) {
                if (data != null && sink != null && WelfareDataModel.this.type == data.type.value) {
                    sink.onDataReady(data.info);
                }
            }

            @Override
            public void call(Object t) {
                handleRequest((WelfareRequest) t);
            }
        }, new Action1() {
            private void handleError(Throwable error) {
                LogUploader.error("WelfareInfo-DataModel", "Welfare load Data failed.", error);
            }

            @Override
            public void call(Object t) {
                handleError((Throwable) t);
            }
        });
    }

    @Override
    public void unsubscribe() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        // Cleared even when already unsubscribed, so a repeated unsubscribe does nothing.
        this.subscription = null;
    }
}
