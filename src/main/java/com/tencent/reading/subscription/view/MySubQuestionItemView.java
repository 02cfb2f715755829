package com.tencent.reading.subscription.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One followed question in "my followed questions": its title and a button that unfollows it.
 * The listener is told after a successful unfollow, so that the row can be removed.
 */
public class MySubQuestionItemView extends FrameLayout {
    private TextView titleText;
    private TextView unsubscribeButton;
    private Item data;
    private SubscribeActionListener<Item> listener;

    public MySubQuestionItemView(Context context) {
        this(context, null);
    }

    public MySubQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_sub_question_item, this, true);
        titleText = (TextView) findViewById(R.id.my_sub_question_title);
        unsubscribeButton = (TextView) findViewById(R.id.my_sub_question_unsubscribe);
        unsubscribeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                unsubscribe();
            }
        });
    }

    public void setData(Item data) {
        this.data = data;
        titleText.setText(data != null ? data.getTitle() : "");
    }

    public void setOnSubscribeActionListener(SubscribeActionListener<Item> listener) {
        this.listener = listener;
    }

    /**
     * Only one row is removed at a time: a click while another removal runs is dropped. The
     * request's op 1 means the question is followed now and is to be unfollowed.
     */
    private void unsubscribe() {
        final Item item = data;
        if (item == null || (listener != null && !listener.tryLockDeleting())) {
            return;
        }
        FollowManager.getInstance().requestJson(item.getChlid(), item.getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (listener != null) {
                            listener.onSubscribeAction(false, item, MySubQuestionItemView.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.unlockDeleting();
                        }
                    }
                });
    }
}
