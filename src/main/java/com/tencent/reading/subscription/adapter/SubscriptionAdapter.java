/*
 * Displays the user's subscriptions as a mixed list whose row kind comes from each SubItem's type:
 * 0 subscription rows, 1 group dividers, 2 a count row. Unsubscribing from a subscription row
 * collapses it with a height animation, then removes it along with a divider it leaves stranded,
 * and reports when the list becomes empty. A deleting flag shared by all rows, and reset by a
 * main-looper handler 600 ms after each removal starts, lets only one deletion take the lock at a
 * time. The count row shows how many type-0 items remain, or an empty layout at zero.
 */
package com.tencent.reading.subscription.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.anim.AnimationEndListener;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.subscription.fragment.OnAllItemsDeletedListener;
import com.tencent.reading.subscription.model.NameSubItem;
import com.tencent.reading.subscription.model.SubItem;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.subscription.view.MySubscriptionCountView;
import com.tencent.reading.subscription.view.MySubscriptionDividerView;
import com.tencent.reading.subscription.view.MySubscriptionItemView;
import com.tencent.reading.subscription.view.SubscribeActionListener;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubscriptionAdapter extends PullRefreshListAdapter<SubItem> {

    /**
     * Created on the main looper, so the reset runs on the UI thread; every message clears
     * deleting.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            deleting.set(false);
        }
    };
    private OnAllItemsDeletedListener listener;
    /**
     * 删除进行中的标志, 防止频繁点击取消订阅时重复删除; 延时后由handler复位为false.
     */
    private AtomicBoolean deleting = new AtomicBoolean(false);

    public SubscriptionAdapter(ListView listview1) {
        this.context = listview1.getContext();
        this.listView = listview1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item gets back the recycled view unchanged.
        final SubItem item = getItem(position);
        if (item == null) {
            return convertView;
        }

        // The same type codes drive getItemViewType, so the list hands each builder a recycled
        // view of its own kind and the casts in the builders hold.
        switch (item.getMySubItemType()) {
            case 2:
                return getCountView(position, convertView);
            case 1:
                return getDividerView(position, convertView);
            case 0:
                return getSubscriptionView(position, convertView);
            default:
                return convertView;
        }
    }

    private View getSubscriptionView(final int position, View convertView) {
        MySubscriptionItemView itemView;
        if (convertView == null) {
            itemView = new MySubscriptionItemView(context);
        } else {
            itemView = (MySubscriptionItemView) convertView;
        }
        itemView.setData((Subscribable) getItem(position));
        // A new listener is attached on each bind, so the captured position tracks the item now in
        // this row.
        itemView.setOnSubscribeActionListener(new SubscribeActionListener<Subscribable>() {
            @Override
            public void onSubscribeAction(boolean isSubscribe, Subscribable item, View view) {
                // Only an unsubscribe removes a row, and only while the position is inside the
                // current list.
                if (!isSubscribe && !CollectionUtils.isEmpty(getItems()) && position < getItems().size()) {
                    animateRemove(position, view);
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

    private View getDividerView(int position, View convertView) {
        MySubscriptionDividerView dividerView;
        if (convertView == null) {
            dividerView = new MySubscriptionDividerView(context);
        } else {
            dividerView = (MySubscriptionDividerView) convertView;
        }
        dividerView.setData((NameSubItem) getItem(position));
        return dividerView;
    }

    private View getCountView(int position, View convertView) {
        MySubscriptionCountView countView;
        if (convertView == null) {
            countView = new MySubscriptionCountView(context);
        } else {
            countView = (MySubscriptionCountView) convertView;
        }
        // getRealCount scans the whole list each time this row binds; a result of zero swaps the
        // number for the empty layout.
        if (getRealCount() == 0) {
            countView.getmCountTv().setVisibility(View.GONE);
            countView.getmCount0_layout().setVisibility(View.VISIBLE);
        } else {
            countView.getmCountTv().setVisibility(View.VISIBLE);
            countView.getmCount0_layout().setVisibility(View.GONE);
            countView.setCount(String.valueOf(getRealCount()));
        }
        return countView;
    }

    @Override
    public void onItemVisible(int index, int childnum) {
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Null items fall back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        SubItem item = getItem(position);
        if (item != null) {
            return item.getMySubItemType();
        } else {
            return 0;
        }
    }

    private void animateRemove(final int position, final View view) {
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the list edit and redraw run after the animation callback returns, on
                // the list view's message queue.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDividerIfNeeded(position);
                        notifyDataSetChanged();

                        // 如果全部item都删除了,通知监听者
                        List<SubItem> items = getItems();
                        if ((items == null || items.isEmpty()) && SubscriptionAdapter.this.listener != null) {
                            SubscriptionAdapter.this.listener.onAllItemsDeleted();
                        }
                    }
                });
            }
        };

        if (view == null) {
            return;
        }
        // Starts from the measured height; the layout-params height, or -1 when there are none,
        // fills the other two arguments.
        Animation heightAnimation = null;
        int initialHeight = view.getMeasuredHeight();
        if (view.getLayoutParams() == null) {
            heightAnimation = new RssChannelFormatter.HeightAnimation(view, initialHeight, -1,
                    -1);
        } else {
            heightAnimation = new RssChannelFormatter.HeightAnimation(view, initialHeight,
                    view.getLayoutParams().height, view.getLayoutParams().height);
        }
        heightAnimation.setAnimationListener(listener);
        heightAnimation.setDuration(300);
        // Cancelling the pending reset restarts the 600 ms window, twice the 300 ms animation,
        // counted from this removal.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 600);
        view.startAnimation(heightAnimation);
    }

    /**
     * Removes the item at removalPosition and, when it was the only row between two dividers or
     * the divider sits just before the second-to-last slot, the divider before it. Nothing is
     * removed unless removalPosition is below the last index, so the final entry is not removed
     * here. Example: [D1, S, D2, S, S, C] with last index 5: removing 1 sees dividers on both
     * sides and leaves [D2, S, S, C]; removing 4 sees a subscription before it and drops only
     * index 4.
     */
    private void removeDividerIfNeeded(int removalPosition) {
        LogUploader.info("FocusTagSync", "removeDividerItemIfNeed removalPosition = " + removalPosition);
        List<SubItem> items = getItems();
        if (items != null && removalPosition < (items.size() - 1)) {
            int size = items.size() - 1;
            LogUploader.info("FocusTagSync", "removeDividerItemIfNeed size = " + size);
            // Index 0 has no predecessor, so only the item itself goes.
            if (removalPosition == 0) {
                items.remove(removalPosition);
            } else if (removalPosition == size - 1) {
                SubItem preItem = items.get(removalPosition - 1);
                if (preItem.getMySubItemType() == 1) {
                    // The item is removed first so that removalPosition - 1 still addresses the
                    // divider.
                    items.remove(removalPosition);
                    items.remove(removalPosition - 1);
                } else {
                    items.remove(removalPosition);
                }
            } else {
                SubItem preItem = items.get(removalPosition - 1);
                SubItem nextItem = items.get(removalPosition + 1);
                if (preItem.getMySubItemType() == 1 && nextItem.getMySubItemType() == 1) {
                    items.remove(removalPosition);
                    items.remove(removalPosition - 1);
                } else {
                    items.remove(removalPosition);
                }
            }
        }
    }

    public void setAllItemsDeletedListener(OnAllItemsDeletedListener listener) {
        this.listener = listener;
    }

    /**
     * 获取真实的count数，因为此处getItem有"占位"的item类
     */
    private int getRealCount() {
        int count = 0;

        List<SubItem> items = getItems();
        if (items != null) {
            LogUploader.info("FocusTagSync", "getRealCount size = " + items.size());

            for (int i = 0; i < items.size(); i++) {
                // Only type-0 entries count; dividers and the count row are skipped.
                if (items.get(i).getMySubItemType() == 0) {
                    count++;
                }
            }
        }
        LogUploader.info("FocusTagSync", "getRealCount count = " + count);
        return count;
    }
}
