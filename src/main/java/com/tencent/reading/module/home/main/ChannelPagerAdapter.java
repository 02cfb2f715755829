/*
 * Feeds a ViewPager with one page per channel. Each page is either a loading placeholder from
 * HomeLoadingController or the content view of a ChannelController built for that channel.
 * Controllers are kept by channel server id. When a page is destroyed, its controller's content
 * holder goes back to a RenderPool for its render key, so a later page with the same key can reuse
 * it. setChannels must run before pages are built. setPrimaryItem then tracks the selected
 * channel, moves footer visibility to its controller, posts leave and enter events and schedules a
 * delayed ChannelLoadTask.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.rapidview.event.RapidViewHelper;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelControllerFactory;
import com.tencent.reading.rss.channels.support.ItemClickDispatcher;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.RenderPool;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelPagerAdapter extends PagerAdapter {
    /**
     * Callbacks the adapter fires. onChannelAttached receives the channel at the previously
     * selected position. onControllerCreated receives the new controller plus a pooled holder or
     * null. onItemDestroyed runs at the end of every destroyItem, and onItemSelected runs after
     * the current controller is switched.
     */
    public interface ChannelPagerListener {
        void onChannelAttached(Channel channel);

        void onControllerCreated(ChannelController controller, Channel channel, ContentHolder<? extends RssContentView> holder);

        void onItemDestroyed(int position, Object object);

        void onItemSelected(Object object, int position);
    }

    private List<Channel> channels;

    /**
     * Supplies loading placeholder pages and maps a page object back to its RssContentView.
     */
    private HomeLoadingController viewRecycler;

    private ChannelPagerListener callback;

    private RssContentView currentView;

    /**
     * Handle returned by TaskScheduler for the ChannelLoadTask still waiting to run, kept so the
     * next selection can cancel it.
     */
    private String pendingStayTask;

    /**
     * Controller of the selected page, whose footer is set visible while the previous one's is
     * hidden.
     */
    private ChannelController currentController;
    /**
     * One controller per channel server id; creating another for the same id replaces the map
     * entry.
     */
    private HashMap<String, ChannelController> controllers = new HashMap<>();
    /**
     * Recycled content holders keyed by getRenderKey; each pool's capacity is fixed when
     * recycleView first creates it.
     */
    private HashMap<String, RenderPool<ContentHolder<? extends RssContentView>>> renderPools = new HashMap<>();
    private Context context = null;
    /**
     * Server id to index in channels, rebuilt by setChannels and read by getItemPosition.
     */
    private HashMap<String, Integer> channelPositions = new HashMap<>(64);

    /**
     * Server id of the page last handled by setPrimaryItem; null until the first selection.
     */
    private String currentChannelId = null;

    public ChannelPagerAdapter(Context context) {
        this.context = context;
        viewRecycler = new HomeLoadingController();
    }

    /**
     * Replaces the list and listener, then rebuilds channelPositions. Channels with an empty
     * server id get no entry, so their pages report POSITION_NONE. indexOf gives a channel equal
     * to an earlier one that earlier index, and a later channel with the same server id overwrites
     * the entry. A null list returns before notifyDataSetChanged.
     */
    public void setChannels(List<Channel> channels, ChannelPagerListener listener) {
        this.channels = channels;
        this.callback = listener;
        channelPositions.clear();
        if (this.channels == null) {
            return;
        }

        for (Channel channel : this.channels) {
            if(!StringUtils.isEmpty(channel.getServerId())){
                channelPositions.put(channel.getServerId(), this.channels.indexOf(channel));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * createItem returns the page view itself (placeholder or content view), so equality of view
     * and object identifies the page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Tells the pager where a kept page belongs after a data change. An untagged view stays put
     * and a sub channel is dropped so it gets rebuilt. Otherwise the stored index is returned:
     * channels [A, B, C] with tag B gives 1. Unknown ids and objects without an RssContentView
     * give POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        RssContentView contentView = viewRecycler.findRssContentView(object);
        if(contentView != null){
            Object tag = contentView.getTag();
            if(tag == null){
                return PagerAdapter.POSITION_UNCHANGED;
            }
            else if(tag instanceof Channel){
                Channel channel = (Channel)tag;
                if(com.tencent.reading.rss.channels.channel.ChannelUtils.isSubChannel(channel)){
                    return PagerAdapter.POSITION_NONE;
                }
                String channelId = channel.getServerId();
                if(channelId != null && channelPositions.containsKey(channelId)){
                    int position = channelPositions.get(channelId);
                    return position;
                }
            }
        }
        return POSITION_NONE;
    }

    public void onPositionChanged(int position) {
        viewRecycler.onTabChanged(position);
    }

    public ChannelController getCurrentController() {
        return currentController;
    }

    public HashMap<String, ChannelController> getControllers() {
        return controllers;
    }

    /**
     * The pager calls this repeatedly, so it returns early while the same channel stays primary;
     * only the id checked below continues when its controller has been replaced.
     */
    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        super.setPrimaryItem(viewGroup, position, object);
        String serverId = getServerIdAt(position); // 新频道ID

        // A null id means the list is null or the position lies outside it, which also keeps the
        // channels.size() call below from seeing a null list.
        if(serverId == null) return;
        if(serverId.equals(currentChannelId)) {
            if("kb_news_sub".equals(serverId)) { // 订阅页需特殊判断controller变化
                if(currentController == controllers.get(serverId)) return;
            } else { // 非订阅
                return;
            }
        }
        //rapid_view 切换逻辑
        EventBus.getInstance().post(RapidViewHelper.buildLeaveEvent(currentChannelId, "kuaibao"));
        EventBus.getInstance().post(RapidViewHelper.buildEnterEvent(serverId, "kuaibao"));
        currentChannelId = serverId;

        viewRecycler.finishLoading(position);

        if (callback != null) {
            // PageTracker.sourceType still holds the previous position here, so the attach
            // callback gets the channel being left; it is overwritten with the new position just
            // after.
            int type = PageTracker.sourceType;
            if (type >= 0 && type < channels.size()) {
                callback.onChannelAttached(channels.get(PageTracker.sourceType));
            }
        }
        // 记录当前频道的信息
        PageTracker.sourceType = position;

        currentView = viewRecycler.findRssContentView(object);
        // 修改频道的视图
        Channel channel = null;
        if (channels != null && position >= 0 && position < channels.size()) {
            channel = channels.get(position);
            // Footer moves from the old controller to the new one; a page still showing a
            // placeholder has no controller yet, so no footer is shown.
            if (currentController != null) {
                currentController.setFooterVisible(false);
            }

            currentController = controllers.get(channel.getServerId());
            if (currentController != null) {
                currentController.setFooterVisible(true);
            }
        } else if (DisplayUtils.isDebug()) {
            LogUploader.error("ViewPagerSetPrimaryError", "mRssChannelList = null ? " + (channels == null ? "true" : "false") + "  position = " + position);
        }


        if (callback != null) {
            callback.onItemSelected(object, position);
        }

        if(channel != null) {
            String channelId = channel.getServerId();
            // Cancelling first keeps at most one ChannelLoadTask pending, so quick swipes only
            // load for the channel that stays selected.
            if ( pendingStayTask !=  null) {
                TaskScheduler.getInstance().cancel(pendingStayTask);
                pendingStayTask = null;
            }

            // The remote value is multiplied by 1000: 2.5 becomes 2500; zero, negative or missing
            // config keeps 1000.
            int minStay = 1000; // 默认1秒
            if (RemoteConfigHelper.getInstance().getRemoteConfig() != null &&
                    RemoteConfigHelper.getInstance().getRemoteConfig().getChannelReadMinStay() > 0) {
                minStay = (int)(RemoteConfigHelper.getInstance().getRemoteConfig().getChannelReadMinStay() * 1000);
            }

            pendingStayTask = TaskScheduler.getInstance().schedule(new ChannelLoadTask( channelId),
                    minStay);
        }
    }

    /**
     * Returns null for a null list or an index outside it.
     */
    private String getServerIdAt(int index) {
        if (index >= 0 && channels != null && index < channels.size()) {
            return channels.get(index).getServerId();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return createItem(viewGroup, position, true);
    }

    /**
     * Builds the page at position. A pooled holder for the channel's render key is fetched first
     * and its plugin cleared. With no holder and reuse set, a placeholder from the recycler is
     * returned if one exists, added at index 0 only when it has no parent. Otherwise a new
     * controller is created and its content view added at index 0. The result may be null, as for
     * a null list or a position past the end.
     */
    public Object createItem(ViewGroup container, int position, boolean reuse) {
        if (channels == null || position >= channels.size())
            return null;

        Channel channel = channels.get(position);

        ContentHolder<? extends RssContentView> reusableRenderer = getPooledView(getRenderKey(channel));
        if (reusableRenderer != null) {
            // A reused page drops the plugin view of the channel it showed before.
            ((RssContentView) reusableRenderer.getView()).clearPlugin();
        }

        if (reusableRenderer == null && reuse) {
            View tab = viewRecycler.getOrShowLoadingView(context, container, position, this);
            if (tab != null) {
                if (tab.getParent() == null) {
                    container.addView(tab, 0);
                }
                return tab;
            }
        }

        ChannelController controller = ChannelControllerFactory.createController(context,
                channel, "channel_list", "kuaibao");
        // An existing controller for this id has loading turned off before its map entry is
        // replaced and it is no longer tracked.
        if (controllers.containsKey(channel.getServerId())) {
            ChannelController repeatController = controllers.get(channel.getServerId());
            if (repeatController != null) {
                LogUploader.warn("重复创建Controller", "频道Id= " + channel.getServerId());
                repeatController.setLoading(false);
            }
        }

        controllers.put(channel.getServerId(), controller);
        if (callback != null) {
            // The pooled holder, possibly null, is handed to the listener with the new controller;
            // createItem itself does nothing more with it.
            callback.onControllerCreated(controller, channels.get(position), reusableRenderer);
        }
        RssContentView view = controller.getContentView();
        if (view != null) {
            container.addView(view, 0);
        }
        return view;
    }

    /**
     * Removes the page, then drops its controller and click registration by channel id and returns
     * the controller's holder to the pool. Exceptions in that cleanup are caught so the listener
     * is still told. Placeholder pages without an RssContentView go straight to the callback.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object view) {
        viewGroup.removeView((View) view);

        RssContentView contentView = viewRecycler.findRssContentView(view);
        if (contentView != null) {
            try {
                String id = null;
                ChannelController controller = null;
                Channel channel = contentView.getmChannel();
                if (channel != null) {
                    id = channel.getServerId();
                    controller = controllers.remove(id);
                    ItemClickDispatcher.getInstance().unregister(id);
                }
                if (controller != null) {
                    ContentHolder holder = controller.getFormatter().getContentHolder();
                    controller.setLoading(false);
                    recycleView(holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onItemDestroyed(position, view);
        }
    }

    /**
     * Pool key is the channel's render value, except a sub channel uses "rss_empty" when an empty
     * sub channel should show; a null channel gives the empty string.
     */
    private String getRenderKey(Channel channel) {
        if (channel == null) return "";
        return ChannelUtils.isSubChannel(channel)
                ? (SubscriptionUtils.shouldShowEmptySubChannel() ? "rss_empty" : channel.getRender().getValue())
                : channel.getRender().getValue();
    }

    /**
     * 回收
     */
    private void recycleView(ContentHolder<? extends RssContentView> renderer) {
        // Detaches the holder's view from its parent so it can join another page, then files it
        // under its render key. Webview holders are not pooled. Capacity is 1 for "rss_empty" and
        // the single-instance types listed, 2 for SUBCITY and PHOTO, and 3 otherwise.
        if (renderer == null) {
            return;
        }
        RssContentView contentView = (RssContentView) renderer.getView();
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        String key = contentView == null ? "" : getRenderKey(contentView.getmChannel());
        if (key.equals(ChannelRenderType.WEBVIEW.getValue())) {
            return;
        }
        RenderPool<ContentHolder<? extends RssContentView>> renderPool = renderPools.get(key);
        if (renderPool != null) {
            renderPool.add(renderer);
        } else {
            int size = 3;
            if ("rss_empty".equals(key)) {
                size = 1;
            } else {
                // Turns the key back into its enum so the capacity can be chosen per render type.
                ChannelRenderType type = ChannelRenderType.format(key);
                switch (type) {
                    case CLASSIC:
                    case GIF:
                    case VIDEO:
                    case RSS_MEDIA:
                    case DAILY_HOT:
                    case LIVE:
                    case STORY:
                        size = 1;
                        break;
                    case SUBCITY:
                    case PHOTO:
                        size = 2;
                        break;
                    default:
                        break;
                }
            }
            renderPool = new RenderPool<>(size);
            renderPool.add(renderer);
            renderPools.put(key, renderPool);
        }
    }

    /**
     * Returns null when no pool exists yet for the key or the pool gives nothing.
     */
    private ContentHolder<? extends RssContentView> getPooledView(String key) {
        ContentHolder<? extends RssContentView> target = null;
        RenderPool<ContentHolder<? extends RssContentView>> renderPool = renderPools.get(key);
        if (renderPool != null) {
            target = renderPool.get();
        }
        return target;
    }

    /**
     * Turns loading on for every held controller and resets the recycler's placeholders; the
     * controllers stay in the map.
     */
    public void releaseAll() {
        if (controllers != null) {
            Set<Map.Entry<String, ChannelController>> entrySet = controllers.entrySet();
            if (entrySet != null) {
                for (Map.Entry<String, ChannelController> entry : entrySet) {
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().setLoading(true);
                    }
                }
            }
        }
        viewRecycler.resetLoading();
    }

    @Override
    public void notifyDataSetChanged() {
        // The recycler is paused before the pager re-queries getItemPosition for every kept page.
        viewRecycler.onPause();
        super.notifyDataSetChanged();
    }

    /**
     * Ends every loading placeholder the recycler holds.
     */
    public void clearCache() {
        if (viewRecycler != null) {
            viewRecycler.finishAllLoading();
        }
    }
}
