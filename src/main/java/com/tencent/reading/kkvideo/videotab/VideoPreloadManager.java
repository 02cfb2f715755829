/*
 * Drives background video preloading for a list of feed items through a VideoCacheManager, one
 * item at a time, up to a limit on queued tasks and a limit on total tasks. On a background task,
 * preloadList hands the list to PreloadFacade, resets state and stores the items with a start
 * index. preloadPending then walks forward from pendingIndex, enqueuing each item that passes
 * enqueueItem's checks and starting its cache job. When the cache manager reports success or
 * failure, the matching task leaves the queue and preloadPending runs again, resuming where it
 * stopped. Listener callbacks are posted to the UI thread through a weak reference.
 */
package com.tencent.reading.kkvideo.videotab;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory;
import com.tencent.reading.bixin.video.common.PlayTimeTracker;
import com.tencent.reading.bixin.video.common.VideoCoverUtil;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.kkvideo.detail.DetailPageState;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.DefinitionHelper;
import com.tencent.reading.kkvideo.request.VideoTaskRunner;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.video.preload.PreloadFacade;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.reading.login.model.HuaWeiUserInfo;
import com.tencent.thinker.framework.base.account.model.PhoneUserInfo;
import com.tencent.thinker.framework.base.account.model.QQUserInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.core.video.preload2.VideoPreloadConfig;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.legacy.cache.VideoCacheManager;
import com.tencent.thinker.framework.core.video.legacy.cache.VideoCacheManagerImpl;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频预加载管理器
 */
public class VideoPreloadManager implements NetStatusReceiver.NetStatusListener, VideoCacheManager.CacheListener {


    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is constructed only once.
     */
    private static class SingletonHolder {
        private static final VideoPreloadManager instance = new VideoPreloadManager();
    }

    public static final VideoPreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 预加载任务队列
     */
    private List<PreloadTask> queue;

    /**
     * 等待进入播放的内容
     */
    private List<Item> pendingItems;

    /**
     * 预加载回调
     */
    private WeakReference<PreloadListener> listenerRef;
    /**
     * 当前预下载形成的任务个数(成功失败都算)
     */
    private int preloadCount = 0;

    /**
     * 等待预下载的第一个位置
     */
    private int pendingIndex = 0;

    /**
     * 当前执行中的预加载任务
     */
    private CopyOnWriteArrayList<PreloadTask> activeTasks = new CopyOnWriteArrayList<>();

    /**
     * 是否启动预加载
     */
    private boolean enabled = false;

    /**
     * 与ui层隔离用于处理播放器其他事务的工作线程
     */
    private VideoTaskRunner taskRunner;

    /**
     * VM 预加载sdk管理实体
     */
    private VideoCacheManager cacheManager;

    /**
     * 预下载相关配置
     */
    private VideoPreloadConfig cacheConfig;

    /**
     * 应用context
     */
    private Context appContext;

    /**
     * Builds the cache manager over the player SDK's cache component after initSdk. Registers this
     * object for cache callbacks and for network status changes.
     */
    public VideoPreloadManager() {
        appContext = Application.getInstance().getApplicationContext();
        VideoPlayManager.initSdk();
        NetStatusReceiver.getInstance().registerListener(this);
        cacheManager = new VideoCacheManagerImpl(MediaPlayerFactory.getProxyFactoryInstance().getCacheMgr(appContext));
        cacheManager.setCacheListener(this);
        taskRunner = new VideoTaskRunner();
        queue = new ArrayList();
        cacheConfig = new VideoPreloadConfig();
        NetStatusReceiver.getInstance().registerListener(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(PreloadListener listener) {
        // The listener is held weakly, so one that is no longer referenced elsewhere stops
        // receiving callbacks without having to unregister.
        listenerRef = new WeakReference<>(listener);
    }

    private boolean canPreload() {
        return DetailPageState.getInstance().isPreloadAllowed();
    }

    /**
     * 将所有的视频序列提交给预加载系统的策略方法
     *
     * @param items
     * @param current 当前播放位置
     */
    public void preloadList(final List<Item> items, final int current) {
        // Does nothing unless preloading is allowed, current is not negative and the list is not
        // empty.
        if (canPreload() && current >= 0 && items != null && items.size() > 0) {
            TaskExecutor.runTask(new NamedTask("PlayerPreLoadManager") {
                @Override
                public void run() {
                    PreloadFacade.INSTANCE.stop();
                    // Passes a copy, so later changes to the caller's list do not reach the
                    // facade.
                    PreloadFacade.INSTANCE.preload(new ArrayList<Item>(items));
                    // Resetting the counter makes belowMaxPreloadCount and getCacheDuration start
                    // over for the new list.
                    preloadCount = 0;
                    // resetQueue clears pendingItems and pendingIndex, so setPendingItems must
                    // come after it to install the new list and start index.
                    resetQueue();
                    // 其次将这些items存入本地的等待列表
                    setPendingItems(items, current);
                    //复位重新预加载
                    preloadPending();
                }
            },1);
        }
    }

    /**
     * 重置当前预下载任务队列
     */
    private synchronized void resetQueue() {
        //step1:清空正在排队的视频
        if (queue != null) {
            queue.clear();
        }
        pendingIndex = 0;
        if (pendingItems != null) {
            pendingItems.clear();
        }
        // Also cancels whatever the cache manager is downloading right now.
        stopPreload();
    }

    /**
     * 将items存入等待队列
     *
     * @param items
     * @param start
     */
    private synchronized void setPendingItems(final List<Item> items, int start) {
        pendingIndex = start;
        // The list is copied, so the caller's list can change without affecting the walk.
        pendingItems = new ArrayList<>(items);
    }

    /**
     * 开启预加载--主要是在网络链接并且数据更新或减少的情况下执行
     */
    private synchronized void preloadPending() {
        if (pendingItems != null) {
            // Example: 10 items, start 3, a queue limit of 2, an empty queue, and both items
            // accepted. Items 3 and 4 are enqueued and pendingIndex becomes 5. The loop then
            // breaks at index 5 because the queue is full. A later success or failure frees a
            // slot, and the walk resumes at 5.
            for (int index = pendingIndex; index < pendingItems.size(); index++) {
                //只有队列未满，而且预下载数量达到最大值前才执行预下载任务
                if (!hasQueueRoom() || !belowMaxPreloadCount()) {
                    break;
                }
                preloadItem(pendingItems.get(index));//每次只对一个item进行预下载
                // Advances even when enqueueItem rejected the item, so later calls do not retry a
                // rejected item.
                pendingIndex = index + 1;
            }
        }
    }

    private boolean hasQueueRoom() {
        // The limit comes from VideoPreloadConfig. It bounds unfinished tasks, because success and
        // failure callbacks remove them from the queue.
        return queue != null && queue.size() < getMaxPreloadCount();
    }

    /**
     * 用于判断预下载的数量没有达到最大的阈值
     */
    private boolean belowMaxPreloadCount() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null) {
            int maxVideoPreloadSize = config.getVideoPreloadMaxSize();
            // preloadCount counts every task accepted since the last preloadList, finished ones
            // included. So this caps the total per list, while hasQueueRoom caps only the tasks
            // still queued.
            return preloadCount < maxVideoPreloadSize;
        }
        // With no remote config, no preload is allowed.
        return false;
    }

    /**
     * 提交预加载Task到执行队列
     *
     * @param item
     */
    private void preloadItem(final Item item) {
        //先进入预下载队列
        if (enqueueItem(item)) {
            //再开始预下载
            startPreload(item);
        }
    }

    /**
     * 将视频提交到待预下载队列:对于预下载策略的所有限制都应该在这里实现
     *
     * @param item
     */
    public boolean enqueueItem(final Item item) {
        synchronized (queue) {
            //实际业务需要的item
            if (!VideoItemHelper.isValidVideoItem(item)) {
                // Rejections before the listener step return false without notifying the listener
                // or counting toward preloadCount.
                return false;
            }
            String vid = VideoItemHelper.getVid(item);
            //非法的vid直接返回
            if (TextUtils.isEmpty(vid)) {
                return false;
            }
            //拿到这条视频item配置的definition
            String definition = DefinitionHelper.getDefaultDefinition(item);
            //本地已经存在了相同definition和vid的预下载任务
            if (containsTask(queue, vid, definition)) {
                // For the "auto" definition containsTask returns false, so the same vid can be
                // queued more than once at auto.
                return false;
            }
            if (listenerRef != null) {
                final PreloadListener listener = listenerRef.get();
                if (listener != null) {
                    // The listener is told about the item before the cache checks below, so it is
                    // notified even for items that are then rejected as already cached.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemAddToPreloadQueue(item);
                        }
                    });
                }
            }
            //查询本地缓存并存入队列
            PlayerVideoInfo videoInfo = buildPlayerInfo(item);
            String path = getCachePath(videoInfo, definition);
            //是否已经下载过
            boolean cached = isCached(videoInfo, definition);
            boolean fullyCached = isItemCached(item, path);
            //已经缓存过或缓存完成,返回false
            if (cached || fullyCached) {
                return false;
            }
            // Incremented as the task is accepted. startPreload runs right after, so
            // getCacheDuration for this item uses index preloadCount - 1, which is 0 for the first
            // accepted item.
            preloadCount += 1;
            PreloadTask task = new PreloadTask(definition, vid);//添加一个预下载任务
            queue.add(task);
            return true;
        }
    }

    /**
     * 开始预加载
     */
    private void startPreload(Item item) {
        //获取配置信息并进行策略处理
        String definition = DefinitionHelper.getDefaultDefinition(item);
        VideoUserInfo userInfo = buildUserInfo();//构建用户参数信息
        PlayerVideoInfo playerInfo = buildPlayerInfoWithConfig(item);
        // Retry info is attached only for items that VideoPlayPolicy allows to play.
        if (VideoPlayPolicy.getInstance().canPlayItem(item)) {
            playerInfo.setRetryInfo(VideoPlayManager.buildRetryInfo(definition, item));
        }
        //提交缓存
        cacheManager.startPreload(appContext, userInfo, playerInfo, definition);
    }

    /**
     * 检测当前预下载队列中是否存在相同任务
     *
     * @param queue
     * @param vid
     * @param definition
     */
    public static boolean containsTask(List<PreloadTask> queue, String vid, String definition) {
        //对自动清晰度的视频放行，不加入队列
        if (TextUtils.equals(definition, "auto")) {
            return false;
        }
        if (queue != null && queue.size() > 0) {
            for (PreloadTask task : queue) {
                // A match needs both the vid and the definition, so the same vid at another
                // definition does not count as a duplicate.
                if (task != null && TextUtils.equals(task.vid, vid) && TextUtils.equals(task.definition, definition)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取消正在运行的预下载
     */
    public void stopPreload() {
        if (cacheManager != null) {
            cacheManager.stopPreload();
        }
    }


    /**
     * 构建播放器参数
     *
     * @param item Item.
     */
    public PlayerVideoInfo buildPlayerInfo(Item item) {
        String vid = VideoItemHelper.getVid(item);
        PlayerVideoInfo videoInfo = new PlayerVideoInfo();
        videoInfo.setPlayType(2);
        videoInfo.setVid(vid);
        if (VideoPlayPolicy.getInstance().canPlayItem(item)) {
            String definition = DefinitionHelper.getDefaultDefinition(item);
            //播放器参数信息
            Map<String, VideoFormatSize> sizeMap = DefinitionHelper.getFormatSizes(item);
            if (sizeMap != null) {
                // The URL comes from the format-size entry that matches the item's default
                // definition.
                videoInfo.setUrl(VideoItemHelper.getUrl(sizeMap.get(definition)));//设置sdk的预加载链接
                videoInfo.setCurrentDefinition(definition);//设置definition
            }
        }
        // Copies the manager's enabled flag as it stands now, which setEnabled can change.
        videoInfo.useVideoInfoService = enabled;
        videoInfo.item = item;
        return videoInfo;
    }

    /**
     * 为sdk构建包含缓存时长的播放器参数
     *
     * @param item
     */
    private PlayerVideoInfo buildPlayerInfoWithConfig(Item item) {
        PlayerVideoInfo info = buildPlayerInfo(item);
        // The duration is stored as a string, so a duration of 10 becomes "10".
        info.setConfigMap("cache_duration", "" + getCacheDuration());
        return info;
    }

    /**
     * 构造交由SDK处理的用户信息
     */
    public VideoUserInfo buildUserInfo() {
        VideoUserInfo userInfo = new VideoUserInfo();
        UserInfo userData = AccountCenter.AccountManager.getInstance().getUserInfo();
        // WeChat users put their uin in the open-id field and leave uin empty. QQ, phone and
        // Huawei users do the reverse. Any other type, including a null user, gets both fields
        // empty.
        if (userData instanceof QQUserInfo) {
            userInfo.setUin(userData.getUin());
            userInfo.setWx_openID("");
        } else if (userData instanceof WXUserInfo) {
            userInfo.setWx_openID(userData.getUin());
            userInfo.setUin("");
        } else if (userData instanceof PhoneUserInfo) {
            userInfo.setUin(userData.getUin());
            userInfo.setWx_openID("");
        } else if (userData instanceof HuaWeiUserInfo) {
            userInfo.setUin(userData.getUin());
            userInfo.setWx_openID("");
        } else {
            userInfo.setWx_openID("");
            userInfo.setUin("");
        }
        return userInfo;
    }

    /**
     * 运行在工作线程
     *
     * @param run
     */
    public void runOnWorker(Runnable run) {
        if (taskRunner != null) {
            taskRunner.post(run);
        }
    }

    /**
     * 是否有本地缓存
     *
     * @param videoInfo
     * @param definition
     */
    public boolean isCached(PlayerVideoInfo videoInfo, String definition) {
        return cacheManager.isCached(appContext, "", videoInfo, definition);
    }

    /**
     * 提交缓存请求
     */
    public void cacheVideo(Context context, PlayerVideoInfo info, String definition) {
        cacheManager.cacheVideo(context, info, definition);
    }

    /**
     * 获取当前播放的缓存路径
     */
    public String getCachePath(PlayerVideoInfo info, String definition) {
        return cacheManager.getCachePath(appContext, "", info, definition);
    }

    public boolean isFullyCached(PlayerVideoInfo info, String definition) {
        // Only state 2 counts as full. A partial preload (state 1) returns false here.
        return "cached_full".equals(getCacheState(info, definition));
    }

    /**
     * 检查Item是否已经缓存到本地
     */
    public boolean isItemCached(Item item, String filePath) {
        PlayerVideoInfo videoInfo = buildPlayerInfo(item);
        String state = getCacheState(videoInfo, filePath);
        return TextUtils.equals(state, "cached_full") || TextUtils.equals(state, "cached_preload");
    }

    /**
     * 不创建item实体查询文件缓存
     *
     * @param vid
     * @param filePath
     */
    public boolean isCachedByVid(String vid, String filePath) {
        String state = getCacheStateByVid(vid, filePath);
        return TextUtils.equals(state, "cached_full") || TextUtils.equals(state, "cached_preload");
    }

    /**
     * 获取当前的缓存状态
     *
     * @param videoInfo
     * @param definition
     */
    private String getCacheState(PlayerVideoInfo videoInfo, String definition) {
        int state = cacheManager.getCacheState(appContext, "", videoInfo, definition);
        // Maps cache-manager codes 0, 1 and 2 to names. Any other code is treated as no cache.
        switch (state) {
            case 0:
                return "no_cache";
            case 1:
                return "cached_preload";
            case 2:
                return "cached_full";
            default:
                break;
        }
        return "no_cache";
    }

    private String getCacheStateByVid(String vid, String definition) {
        // Queries by vid with no video info object. getCacheState instead passes an empty vid
        // together with the info.
        int state = cacheManager.getCacheState(appContext, vid, null, definition);
        switch (state) {
            case 0:
                return "no_cache";
            case 1:
                return "cached_preload";
            case 2:
                return "cached_full";
            default:
                break;
        }
        return "no_cache";
    }

    @Override
    public void onCacheSuccess(final String vid, String definition, String extraInfo) {
        // 发送耗时数据
        PlayTimeTracker.getInstance().stopTimer("preload", vid);
        //打点埋点上报
        KkVideoReporter.reportPreloadResult("0", vid, extraInfo, "ok");
        //移除任务
        removeTask(vid, definition);
        //预加载下一个任务
        preloadPending();
        // Posting happens after preloadPending, so the next item may already be enqueued by the
        // time the listener runs.
        if (listenerRef != null) {
            final PreloadListener listener = listenerRef.get();
            if (listener != null) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //回调给外部接口
                        listener.onPreloadSuccess(new PreloadTask(definition, vid, extraInfo));
                    }
                });
            }
        }

        // In debug builds, the offset field of extraInfo is recorded as the preload size. If
        // extraInfo is not valid JSON, only the stack trace is printed.
        if (DisplayUtils.isDebugEnabled()) {
            try {
                JSONObject object = new JSONObject(extraInfo);
                int size = object.optInt("offset");
                PlayTimeTracker.getInstance().putCount("preload_size", vid, size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cover loading reads the same extraInfo JSON.
        VideoCoverUtil.getInstance().loadCoverByJson(vid, definition, extraInfo);
    }

    private synchronized void removeTask(String vid, String definition) {
        if (queue != null && queue.size() > 0) {
            Iterator<PreloadTask> iterator = queue.iterator();
            while (iterator.hasNext()) {
                PreloadTask task = iterator.next();
                // Only the vid is compared, so the first queued task for that vid is removed
                // whatever its definition.
                if (task != null && TextUtils.equals(task.vid, vid)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onCacheFailed(String vid, int errorType, String errorMsg, String definition) {
        LogUploader.error("KkPlayerPreLoadManager", "onPreLoadFailed vid = " + vid + " error = " + errorType + " " + errorMsg);
        //移除失败的，进行下一个预加载
        removeTask(vid, definition);
        // Runs before reporting and the listener post, so the freed slot is filled at once.
        preloadPending();
        KkVideoReporter.reportPreloadResult("1", vid, errorMsg, errorType + "");
        if (listenerRef != null) {
            final PreloadListener listener = listenerRef.get();
            if (listener != null) {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPreloadFailed(new PreloadTask(definition, vid));
                    }
                });
            }
        }
    }

    @Override
    public void onCacheStarted(String vid, String definition) {
        PlayTimeTracker.getInstance().startTimer("preload", vid);
        // Starting a cache job stops the "cgi" timer and starts the "preload" timer for the same
        // vid. onCacheSuccess later stops the "preload" timer.
        PlayTimeTracker.getInstance().stopTimer("cgi", vid);
    }

    /**
     * 获取当前最大视频预加载数量.
     */
    private int getMaxPreloadCount() {
        return cacheConfig.getMaxPreloadCount();
    }

    /**
     * 获得预加载时长
     */
    private int getCacheDuration() {
        // Uses the 0-based index of the latest accepted task. For example, after the third
        // accepted item preloadCount is 3 and index 2 is used.
        return cacheConfig.getCacheDuration(preloadCount - 1);
    }

    @Override
    public void onStatusChanged(int status, int oldStatus, int oldSubStatus, int subStatus) {
        //如果网络断了，取消下载
        if (!NetworkState.isNetworkAvailable()) {
            // Only stops the current download. Queue entries and pendingIndex stay, and nothing
            // here restarts preloading when the network returns.
            stopPreload();
        }
    }

    /**
     * 预加载任务结构
     */
    public class PreloadTask {
        public String definition;
        public String vid;
        public String extraInfo;

        /**
         * The two-argument form leaves extraInfo null. Queued tasks and failure callbacks use it.
         */
        public PreloadTask(String definition, String vid) {
            this(definition, vid, null);
        }

        public PreloadTask(String definition, String vid, String extraInfo) {
            this.definition = definition;
            this.vid = vid;
            this.extraInfo = extraInfo;
        }
    }

    /**
     * 回调接口
     */
    public interface PreloadListener {
        /**
         * 预加载成功回调
         */
        void onPreloadSuccess(PreloadTask task);

        /**
         * 预加载失败回调
         */
        void onPreloadFailed(PreloadTask task);

        /**
         * Item进入预加载队列回调
         */
        void onItemAddToPreloadQueue(Item item);
    }
}
