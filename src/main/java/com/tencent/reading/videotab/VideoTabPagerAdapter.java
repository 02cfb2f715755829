/*
 * Supplies the video tab's ViewPager with one RssContentView per channel and creates a controller
 * for each page, keyed by server id. When a page is destroyed, its content holder is recycled into
 * a pool chosen by its cache key. Page 0 is always treated as the recommended channel and keyed by
 * defaultChannel's server id, so setDefaultChannel and setChannels must both be called before the
 * pager asks for items. When a page becomes primary, the adapter moves footer visibility to that
 * page's controller and posts hide/show events. It then notifies the PageListener and schedules a
 * channel load task one second later, cancelling any task still pending.
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.reading.kkvideo.videotab.VideoTabController;
import com.tencent.reading.kkvideo.videotab.VideoTabDelegateController;
import com.tencent.reading.kkvideo.view.VideoRssContentView;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.module.home.main.ChannelLoadTask;
import com.tencent.reading.module.home.main.HomeLoadingController;
import com.tencent.reading.rapidview.event.RapidViewHelper;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelControllerFactory;
import com.tencent.reading.rss.channels.source.ChannelListSource;
import com.tencent.reading.rss.channels.source.VideoChannelSource;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ViewPool;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 视频栏目pageradapter
 */
public class VideoTabPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * A null list means zero pages; an index in this list is the pager position.
     */
    private ArrayList<Channel> channels;
    /**
     * 当前的controller
     */
    private ChannelController currentController;

    /**
     * 栏目对应的controller
     */
    private HashMap<String, ChannelController> controllers = new HashMap<String, ChannelController>();

    /**
     * 默认视图缓存池
     */
    private ViewPool<RssContentView> viewPool = new ViewPool<>(3);

    /**
     * Handle returned by TaskScheduler for the pending ChannelLoadTask, kept so that the next page
     * switch can cancel it; it is null when nothing has been scheduled.
     */
    private String delayedTask;

    private PageListener listener;

    /**
     * 预置频道
     */
    private Channel defaultChannel;

    /**
     * 根据频道获取ContentHolder的缓存池<br/>
     */
    private HashMap<String, ViewPool<ContentHolder<? extends RssContentView>>> cachedViews = new HashMap<String, ViewPool<ContentHolder<? extends RssContentView>>>();

    /**
     * 当前页面的频道id
     */
    private String currentServerId = null;

    //当前视图
    private RssContentView currentView;
    /**
     * Used here only to find the RssContentView inside the primary item object.
     */
    private HomeLoadingController loadingController;

    public VideoTabPagerAdapter(Context context) {
        this.context = context;

        loadingController = new HomeLoadingController();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself as the page key, so an equality check is enough.
        return view.equals(obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The controller is removed by the view's channel server id (the default channel's id for
        // page 0), so the map holds only pages
        // that are still alive. It is torn down, as the home pager does, and its holder goes back
        // to the pool for its render type.
        container.removeView((View) object);
        // The object is the RssContentView that instantiateItem returned for this page.
        RssContentView rssContentView = (RssContentView) object;
        rssContentView.onPageHidden();

        try {
            Channel channel = rssContentView.getmChannel();
            ChannelController controller = null;
            if (channel != null) {
                String serverId = position == 0 ? defaultChannel.getServerId() : channel.getServerId();
                controller = controllers.remove(serverId);
            }
            //缓存
            if (controller != null) {
                ContentHolder holder = controller.getFormatter().getContentHolder();
                // The loading state is cleared before the formatter's holder is detached and
                // pooled.
                controller.setLoading(false);
                cacheView(holder);
            }
        } catch (Exception e2) {
            // Failures are only printed, so the listener below is still told that the page was
            // destroyed.
            e2.printStackTrace();
        }

        if (null != listener)
            listener.onPageDestroyed(position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page. The server-id comparison below makes
        // repeat calls return early, so events and the load task are issued once per change.
        // Out-of-range positions give null and skip everything.
        String serverId = getServerIdAt(position);
        if (serverId == null)
            return;
        if (serverId.equals(currentServerId))
            return;
        // On the first selection currentServerId is still null, so the hide event carries null.
        EventBus.getInstance().post(RapidViewHelper.buildHideEvent(currentServerId, "video"));
        EventBus.getInstance().post(RapidViewHelper.buildShowEvent(serverId, "video"));
        currentServerId = serverId;

        //当前视图
        currentView = loadingController.findRssContentView(object);

        // The raw page position is recorded as the source type.
        PageTracker.sourceType = position;
        Channel channel = null;
        if (channels != null && (position >= 0 && position < channels.size())) {

            channel = channels.get(position);

            // The footer is hidden on the previous controller before the lookup. If the new page's
            // controller has been destroyed or not yet created, currentController becomes null and
            // no footer is shown.
            if (null != currentController) {
                currentController.setFooterVisible(false);
            }

            //根据频道id拿到对应的Controller
            if (position == 0)
                currentController = controllers.get(defaultChannel.getServerId());
            else
                currentController = controllers.get(channel.getServerId());
            if (null != currentController) {
                currentController.setFooterVisible(true);
            }
        }

        if (null != listener)
            listener.onPageSelected(object, position);

        if (null != channel) {
            //延迟1s加载
            String serverID = channel.getServerId();
            // Cancelling first means rapid swipes keep only the task for the last selected page;
            // for example, switching twice within 1000 ms leaves a single pending task.
            if (delayedTask != null) {
                TaskScheduler.getInstance().cancel(delayedTask);
                delayedTask = null;
            }
            delayedTask = TaskScheduler.getInstance().schedule(new ChannelLoadTask(serverID), 1000);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Positions past the end add nothing and return null.
        if (channels == null || position >= channels.size()) {
            return null;
        }

        ChannelController controller = null;

        ContentHolder<? extends RssContentView> holder;
        Channel chl = channels.get(position);

        //尝试从缓存池中取
        holder = this.getCachedView(this.getCacheKey(chl));
        if (holder != null) {
            holder.getContent().applyTheme();
        }
        // Page 0 always builds a VideoTabController from defaultChannel, whatever channels.get(0)
        // holds. Later pages whose render is VIDEO get a VideoTabDelegateController, and every
        // other render type goes through ChannelControllerFactory.
        if (position == 0) {//推荐频道
            ChannelListSource source = new ChannelListSource(context, defaultChannel, "video");
            VideoTabController ctrl = new VideoTabController(new VideoChannelSource(source));

            controllers.put(defaultChannel.getServerId(), ctrl);
            attachChannelView(position, ctrl, defaultChannel);
            controller = ctrl;
        } else {
            // Render types are compared by their string form.
            if (TextUtils.equals(ChannelRenderType.VIDEO.toString(), chl.getRender().toString())) {
                Channel channel = channels.get(position);
                ChannelListSource source = new ChannelListSource(context, channel, "video");
                VideoTabDelegateController ctrl = new VideoTabDelegateController(new VideoChannelSource(source));
                // A second channel with the same server id replaces the earlier entry, and that
                // entry is then no longer paused or pooled through the map.
                controllers.put(channel.getServerId(), ctrl);
                controller = ctrl;

            } else {
                controller = ChannelControllerFactory.createController(context, chl, "channel_list", "video");
                controllers.put(chl.getServerId(), controller);
            }
            attachChannelView(position, controller, chl);
        }
        if (listener != null) {
            listener.onViewCreate(controller, channels.get(position), holder);
        }
        // If the controller has no view, nothing is added and null is handed to ViewPager as the
        // page key.
        RssContentView view = controller.getContentView();

        if (view != null) {
            // Only video content views get the search header.
            if (view instanceof VideoRssContentView) {
                ((VideoRssContentView) view).setNeedSearchHeader(true);
                ((VideoRssContentView) view).addSearchHeader();
            }

            // Each page starts hidden. setmChannel stores the list entry, even at position 0,
            // which is why destroyItem maps page 0 back to the default channel's id.
            view.onPageHidden();
            view.setmChannel(channels.get(position));
            // Inserted at index 0 of the container.
            container.addView(view, 0);
        }

        return view;
    }

    private void attachChannelView(int position, ChannelController ctrl, Channel v) {
        DisplayUtils.isDebug();
    }

    /**
     * 根据位置获取当前channelid
     */
    private String getServerIdAt(int position) {
        if (position >= 0 && channels != null && position < channels.size()) {
            return channels.get(position).getServerId();
        }
        return null;
    }

    /**
     * 立即挂起所有contoller
     */
    public void pauseAllControllers() {
        // Pauses every controller still in the map, that is, every page created and not yet
        // destroyed.
        if (null != controllers) {
            Set<Map.Entry<String, ChannelController>> set = controllers.entrySet();
            if (set == null) return;
            for (Map.Entry<String, ChannelController> entry : set) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().onPause();
                }
            }
        }
    }

    /**
     * 设置频道列表及监听
     */
    public void setChannels(ArrayList<Channel> channels, PageListener listener) {
        // The list is kept by reference, so getCount and page positions follow any later changes
        // made to it.
        this.channels = channels;
        this.listener = listener;
    }

    public ChannelController getCurrentController() {
        return currentController;
    }

    public void setDefaultChannel(Channel defaultChannel) {
        this.defaultChannel = defaultChannel;
    }


    /**
     * 获取指定缓存key的缓存内容视图
     *
     * @param cacheKey 缓存key
     * @return 没有则返回null
     */
    private ContentHolder<? extends RssContentView> getCachedView(String cacheKey) {
        // Returns null when no pool exists yet for the key; otherwise it returns whatever the pool
        // yields.
        ViewPool<ContentHolder<? extends RssContentView>> pool = cachedViews.get(cacheKey);
        return pool != null ? pool.get() : null;
    }

    /**
     * 回收内容视图到对应的缓存池
     *
     * @param holder 内容视图holder
     */
    private void cacheView(ContentHolder<? extends RssContentView> holder) {
        if (holder == null) {
            return;
        }
        RssContentView rssContentView = holder.getContent();
        // The view is detached from its parent before pooling so it can be added to a container
        // again later.
        if (rssContentView != null && rssContentView.getParent() != null) {
            ((ViewGroup) rssContentView.getParent()).removeView(rssContentView);
        }
        // A holder with no content is pooled under "", the same key that getCacheKey gives a null
        // channel.
        String cacheKey = rssContentView == null ? "" : this.getCacheKey(rssContentView.getmChannel());
        ViewPool<ContentHolder<? extends RssContentView>> pool = cachedViews.get(cacheKey);
        if (pool != null) {
            pool.put(holder);
        } else {
            // The first holder for a key creates that key's pool, built with the same argument 3
            // as viewPool.
            pool = new ViewPool<>(3);
            pool.put(holder);
            cachedViews.put(cacheKey, pool);
        }
    }

    /**
     * 获取缓存的key
     *
     * @param channel 频道
     */
    private String getCacheKey(Channel channel) {
        if (channel == null) {
            return "";
        }
        // While shouldShowEmptySubChannel holds, RSS channels share the separate "rss_empty" pool.
        // Other channels are keyed by render value, so two channels with the same render type
        // share one pool.
        if (ChannelUtils.isRssChannel(channel) && SubscriptionUtils.shouldShowEmptySubChannel()) {
            return "rss_empty";
        }
        return channel.getRender().getValue();
    }

    /**
     * onPageSelected fires only when the primary page's server id changes. onPageDestroyed fires
     * after destroyItem's cleanup. onViewCreate fires in instantiateItem after the controller is
     * built and before its view is added.
     */
    public static interface PageListener {

        public void onPageSelected(Object obj, int position);

        public void onPageDestroyed(int position, Object obj);

        public void onViewCreate(ChannelController controller, Channel channel, ContentHolder<? extends RssContentView> holder);
    }
}
