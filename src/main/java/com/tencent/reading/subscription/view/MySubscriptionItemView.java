package com.tencent.reading.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One followed media or topic in the my-subscription list: its name and a button that unfollows
 * it. The listener is told after a successful unfollow, so that the row can be removed.
 */
public class MySubscriptionItemView extends FrameLayout {
    /** Source of the unfollow: the my-subscription list. */
    private static final int SOURCE_MY_SUBSCRIPTION = 9;

    private TextView nameText;
    private TextView unsubscribeButton;
    private Subscribable data;
    private SubscribeActionListener<Subscribable> listener;

    public MySubscriptionItemView(Context context) {
        this(context, null);
    }

    public MySubscriptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_subscription_item, this, true);
        nameText = (TextView) findViewById(R.id.my_sub_item_name);
        unsubscribeButton = (TextView) findViewById(R.id.my_sub_item_unsubscribe);
        unsubscribeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                unsubscribe();
            }
        });
    }

    public void setData(Subscribable data) {
        this.data = data;
        nameText.setText(data != null ? data.getShowName() : "");
    }

    public void setOnSubscribeActionListener(SubscribeActionListener<Subscribable> listener) {
        this.listener = listener;
    }

    /**
     * Only one row is removed at a time: a click while another removal runs is dropped.
     */
    private void unsubscribe() {
        final Subscribable item = data;
        if (item == null || (listener != null && !listener.tryLockDeleting())) {
            return;
        }
        Observable<?> request;
        if (item instanceof RssCatListItem) {
            request = RssMediaManager.getInstance().fetchItemsWhenReady((RssCatListItem) item, SOURCE_MY_SUBSCRIPTION);
        } else if (item instanceof FocusTag) {
            request = FocusTagManager.getInstance().unfollowTag((FocusTag) item, SOURCE_MY_SUBSCRIPTION);
        } else {
            unlock();
            return;
        }
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Object>() {
            private boolean done;

            @Override
            public void onNext(Object result) {
                if (!done && listener != null) {
                    done = true;
                    listener.onSubscribeAction(false, item, MySubscriptionItemView.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                unlock();
            }

            @Override
            public void onCompleted() {
                // A request that emitted nothing (no network, already unfollowed) frees the lock.
                if (!done) {
                    unlock();
                }
            }
        });
    }

    private void unlock() {
        if (listener != null) {
            listener.unlockDeleting();
        }
    }
}
