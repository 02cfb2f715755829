package com.tencent.reading.rss.channels.support;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.event.ItemClickInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.ManuStickHeaderContainer;
import com.tencent.reading.ui.view.ManualStickHeaderView;
import com.tencent.readingplus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表条目置顶的调度：点置顶时，条目的影子从它在列表里的位置飞到顶部，然后按频道登记的展开任务把置顶头展开。
 * 每个频道最多登记一个展开任务。
 */
public class ItemClickDispatcher {

    private static final ItemClickDispatcher INSTANCE = new ItemClickDispatcher();

    private static final int FLY_DURATION = 350;

    private final Map<String, ClickJob> jobs = new HashMap<>();

    public static ItemClickDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 一个频道的置顶头展开任务：把置顶头从 1 像素展开到 height，并刷新列表。
     */
    public static class ClickJob implements Runnable {
        final boolean withHeader;
        final ListView listView;
        final Handler handler;
        final int height;
        final String channelId;
        final int type;
        final Item stickItem;
        final BaseAdapter adapter;
        final ManualStickHeaderView headerView;
        final ManuStickHeaderContainer container;
        final boolean firstStick;
        final int position;
        private boolean enabled;

        ClickJob(boolean withHeader, ListView listView, Handler handler, int height, String channelId, int type,
                 Item stickItem, BaseAdapter adapter, ManualStickHeaderView headerView,
                 ManuStickHeaderContainer container, boolean firstStick, int position) {
            this.withHeader = withHeader;
            this.listView = listView;
            this.handler = handler;
            this.height = height;
            this.channelId = channelId;
            this.type = type;
            this.stickItem = stickItem;
            this.adapter = adapter;
            this.headerView = headerView;
            this.container = container;
            this.firstStick = firstStick;
            this.position = position;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * 只在任务开着时展开；展开后列表刷新一次。
         */
        @Override
        public void run() {
            if (!enabled) {
                return;
            }
            if (withHeader && headerView != null) {
                int from = headerView.getHeight() > 0 ? headerView.getHeight() : 1;
                getInstance().animateStick(headerView, from, height, null, FLY_DURATION);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public synchronized ClickJob createExpandJob(boolean withHeader, ListView listView, Handler handler, int height,
                                                 String channelId, int type, Item stickItem, BaseAdapter adapter,
                                                 ManualStickHeaderView headerView, ManuStickHeaderContainer container,
                                                 boolean firstStick, int position) {
        ClickJob job = new ClickJob(withHeader, listView, handler, height, channelId, type, stickItem, adapter,
                headerView, container, firstStick, position);
        if (channelId != null) {
            jobs.put(channelId, job);
        }
        return job;
    }

    public synchronized ClickJob findDispatcher(String channelId) {
        return channelId != null ? jobs.get(channelId) : null;
    }

    /**
     * 带置顶头的展开任务；只登记了不带头的任务时为 null。
     */
    public synchronized ClickJob getStickJob(String channelId) {
        ClickJob job = findDispatcher(channelId);
        return job != null && job.headerView != null ? job : null;
    }

    public synchronized boolean isStickEnabled(String channelId) {
        ClickJob job = findDispatcher(channelId);
        return job != null && job.isEnabled();
    }

    public synchronized void unregister(String channelId) {
        if (channelId != null) {
            jobs.remove(channelId);
        }
    }

    /**
     * channelId 为 null 时清掉所有频道的任务。
     */
    public synchronized void resetChannel(String channelId) {
        if (channelId == null) {
            jobs.clear();
        } else {
            jobs.remove(channelId);
        }
    }

    /**
     * 标成用户手动置顶的条目。
     */
    public Item prepareItem(Item item) {
        Item stickItem = item != null ? item : new Item();
        stickItem.setManuStick(true);
        return stickItem;
    }

    /**
     * 置顶头多于一条时下面那一栏的高度。
     */
    public int getStickHeight() {
        return Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channels_stick_footer_height);
    }

    /**
     * 点击后的置顶：影子（titleView）从条目的位置飞到顶部，飞完交给频道的展开任务。
     * info.position / info.count 是条目的 left / top。
     */
    public void dispatch(ItemClickInfo info, ListView listView, BaseAdapter adapter, RssContentView contentView,
                         final HomeContentManager.StickCallback stickCallback, boolean isHeadForbidden,
                         final ChannelListAdapter.ItemEventListener listener, ManualStickHeaderView headerView,
                         ManuStickHeaderContainer container, boolean showDislike, boolean firstStick, boolean isLive) {
        if (info == null || info.item == null) {
            return;
        }
        String channelId = info.channel != null ? info.channel.getServerId() : null;
        final ClickJob job = findDispatcher(channelId);
        View ghost = info.titleView;
        if (ghost == null || stickCallback == null || isHeadForbidden) {
            finishDispatch(job, listener);
            return;
        }
        stickCallback.onStickShown(ghost);
        Float[] from = {(float) info.position, (float) info.count};
        Float[] to = {0f, 0f};
        TranslateAnimation animation = new TranslateAnimation(from[0], to[0], from[1], to[1]);
        animation.setDuration(FLY_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stickCallback.onStickHidden();
                finishDispatch(job, listener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ghost.startAnimation(animation);
    }

    private void finishDispatch(ClickJob job, ChannelListAdapter.ItemEventListener listener) {
        if (job != null) {
            job.run();
        }
        if (listener != null) {
            listener.onLoadEvent(false);
        }
    }

    /**
     * 影子从 from 飞到 to（x, y），飞的时候挂在置顶回调给的位置上，飞完收起。
     */
    public void animateView(View ghost, Float[] from, Float[] to, final HomeContentManager.StickCallback stickCallback) {
        if (ghost == null) {
            return;
        }
        if (stickCallback != null) {
            stickCallback.onStickShown(ghost);
        }
        TranslateAnimation animation = new TranslateAnimation(from[0], to[0], from[1], to[1]);
        animation.setDuration(FLY_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stickCallback != null) {
                    stickCallback.onStickHidden();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ghost.startAnimation(animation);
    }

    /**
     * 置顶头的高度从 fromHeight 变到 toHeight。
     */
    public void animateStick(final View view, final int fromHeight, final int toHeight,
                             Animation.AnimationListener listener, int duration) {
        if (view == null) {
            return;
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                setHeight(view, (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime));
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }

    /**
     * view 的高度从 fromHeight 变到 toHeight 的动画，时长由调用方设。
     */
    public ValueAnimator createHeightAnimator(int toHeight, int fromHeight, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
