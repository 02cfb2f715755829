/*
 * Drives a ViewParser's resume and pause from EventBus RapidViewHelper events while a view is
 * attached to a window. Registered as an attach-state listener, it subscribes on attach and
 * unsubscribes on detach, and events are delivered on the main thread. Each event is matched
 * against the current targetKey and extraKey; updateKeys can swap these when the view is rebound,
 * because the fields are read when each event arrives.
 */
package com.tencent.reading.rapidview.binding;

import android.text.TextUtils;
import android.view.View;

import com.tencent.rapidview.deobfuscated.IRapidParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.rapidview.event.RapidViewHelper;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RapidVisibilityListener implements View.OnAttachStateChangeListener {
    private ViewParser parser;
    private Subscription subscription;
    private String targetKey;
    private String extraKey;

    public RapidVisibilityListener(ViewParser parser, String targetKey, String extraKey) {
        this.parser = parser;
        this.targetKey = targetKey;
        this.extraKey = extraKey;
    }

    public void updateKeys(String targetKey, String extraKey) {
        this.targetKey = targetKey;
        this.extraKey = extraKey;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        subscribe();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        unsubscribe();
    }

    /**
     * Unsubscribing first keeps only one live subscription if attach is reported twice without a
     * detach in between.
     */
    private void subscribe() {
        unsubscribe();
        this.subscription = EventBus.getDefault().toObservable(RapidViewHelper.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RapidViewHelper>() {
            @Override
            public void call(RapidViewHelper rapidViewHelper) {
                onEvent(rapidViewHelper);
            }

            public void onEvent(RapidViewHelper rapidViewHelper) {
                RapidVisibilityListener.this.dispatchEvent(rapidViewHelper);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            // Stream errors are dropped here; under RxJava a terminated stream delivers no more
            // events until the next attach subscribes again.
            public void onError(Throwable throwable) {
            }
        });
    }

    private void unsubscribe() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Mode 1 matches a single key and mode 0 matches a group key plus a key; other modes are
     * ignored, and so is every event when parser is null.
     */
    private void dispatchEvent(RapidViewHelper event) {
        if (this.parser == null) {
            return;
        }
        int mode = event.getMode();
        int state = event.getState();
        String key = event.getKey();
        String groupKey = event.getGroupKey();
        if (mode == 1) {
            notifyByKey(state, key);
        } else if (mode == 0) {
            notifyByKeys(state, key, groupKey);
        }
    }

    /**
     * Fires only when the event key equals targetKey; state 1 resumes, state 0 pauses, and other
     * states do nothing.
     */
    private void notifyByKey(int state, String key) {
        if (TextUtils.isEmpty(key) || !key.equals(this.targetKey)) {
            return;
        }
        if (state == 1) {
            this.parser.notify(IRapidParser.EVENT.enum_resume, null);
        } else if (state == 0) {
            this.parser.notify(IRapidParser.EVENT.enum_pause, null);
        }
    }

    /**
     * Here targetKey is compared with the event's group key and extraKey with its key, e.g.
     * targetKey "feed" and extraKey "card3" react only to events with groupKey "feed" and key
     * "card3".
     */
    private void notifyByKeys(int state, String key, String groupKey) {
        if (!groupKey.equals(this.targetKey) || TextUtils.isEmpty(key) || !key.equals(this.extraKey)) {
            return;
        }
        if (state == 1) {
            this.parser.notify(IRapidParser.EVENT.enum_resume, null);
        } else if (state == 0) {
            this.parser.notify(IRapidParser.EVENT.enum_pause, null);
        }
    }
}
