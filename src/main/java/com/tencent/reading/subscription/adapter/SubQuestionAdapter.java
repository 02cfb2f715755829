/*
 * Shows subscribed question items as MySubQuestionItemView rows and removes a row with a
 * collapsing animation when its item is unsubscribed. A shared deleting flag, handed to each row
 * through tryLockDeleting and unlockDeleting, lets only one deletion hold the lock at a time. A
 * main-looper handler clears that flag 600 ms after each removal starts. When a removal leaves the
 * list empty, the registered OnAllItemsDeletedListener is told.
 */
package com.tencent.reading.subscription.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import com.tencent.reading.anim.AnimationEndListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.subscription.fragment.OnAllItemsDeletedListener;
import com.tencent.reading.subscription.view.MySubQuestionItemView;
import com.tencent.reading.subscription.view.SubscribeActionListener;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubQuestionAdapter extends PullRefreshListAdapter<Item> {

    private OnAllItemsDeletedListener listener;
    /**
     * Set by a successful compareAndSet and cleared either by unlockDeleting or by the delayed
     * handler message.
     */
    private AtomicBoolean deleting;
    private Handler handler;

    public SubQuestionAdapter(ListView listView) {
        this.context = listView.getContext();
        this.listView = listView;
        deleting = new AtomicBoolean(false);
        // Bound to the main looper, so the reset runs on the UI thread whichever thread sends the
        // message; every message simply clears the flag.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                deleting.set(false);
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MySubQuestionItemView itemView;
        // Only a MySubQuestionItemView is reused; any other recycled view is replaced with a new
        // row.
        if (convertView == null || !(convertView instanceof MySubQuestionItemView)) {
            itemView = new MySubQuestionItemView(context);
        } else {
            itemView = (MySubQuestionItemView) convertView;
        }

        itemView.setData(getItem(position));
        // A fresh listener is set on every bind, so the captured position matches the item now
        // shown in this row.
        itemView.setOnSubscribeActionListener(new SubscribeActionListener<Item>() {
            @Override
            public void onSubscribeAction(boolean isSubscribe, Item item, View view) {
                // Only an unsubscribe starts a removal, and only while the position still lies
                // inside the current list.
                if (!isSubscribe && !CollectionUtils.isEmpty(getItems()) && position < getItems().size()) {
                    removeItemWithAnimation(position, view);
                }
            }

            @Override
            public boolean tryLockDeleting() {
                return deleting.compareAndSet(false, true);
            }

            @Override
            public void unlockDeleting() {
                deleting.set(false);
            }
        });
        return itemView;
    }

    private void removeItemWithAnimation(final int position, final View view) {
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves the list change out of the animation callback; the data edit and
                // notifyDataSetChanged run on a later pass of the list view's message queue.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        List<Item> items = getItems();
                        if (items != null && !items.isEmpty()) {
                            items.remove(position);
                            notifyDataSetChanged();
                        }

                        // Checked after the removal, so the listener fires when that removal
                        // empties the list or when the list was already empty.
                        if ((items == null || items.isEmpty()) && SubQuestionAdapter.this.listener != null) {
                            SubQuestionAdapter.this.listener.onAllItemsDeleted();
                        }
                    }
                });
            }
        };

        if (view == null) {
            return;
        }
        // The height animation starts from the row's measured height; the layout height, or -1
        // when there are no layout params, fills the other two arguments.
        Animation heightAnimation = null;
        int initialHeight = view.getMeasuredHeight();
        if (view.getLayoutParams() == null) {
            heightAnimation = new RssChannelFormatter.HeightAnimation(view, initialHeight, -1, -1);
        } else {
            heightAnimation = new RssChannelFormatter.HeightAnimation(view, initialHeight,
                    view.getLayoutParams().height, view.getLayoutParams().height);
        }
        heightAnimation.setAnimationListener(listener);
        heightAnimation.setDuration(300);
        // Dropping any pending reset restarts the 600 ms window, twice the 300 ms animation, so
        // the flag is cleared once, counted from the latest removal.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 600);
        view.startAnimation(heightAnimation);
    }

    @Override
    public void onItemVisible(int index, int childnum) {

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setAllItemsDeletedListener(OnAllItemsDeletedListener listener) {
        this.listener = listener;
    }
}
