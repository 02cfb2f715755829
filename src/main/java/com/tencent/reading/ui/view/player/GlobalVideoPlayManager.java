/*
 * Keeps one lazily created scroll video holder view and decides which feed item it plays, either
 * from an explicit play request or from the view's callback when a video ends. Callers supply the
 * item list, a video entity map keyed by item id and the channel id. The channel id and channel
 * list together fix the playing channel's index, and the view stops when no channel matches. play
 * and startPlayItem start a chosen item. onPlayNext and playNextIfAvailable walk forward through
 * itemPosition, skip unsuitable items and step through special items' sub-items via
 * specialItemIndex.
 */
package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.channel.report.ArticleReport;
import com.tencent.reading.darkmode.view.multiplayer.ScrollVideoHolderViewMultiPlayer;
import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.player.KkScrollVideoHolderView;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.shareprefrence.PicSlideReportPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 为视频播放做准备，同一时间只有一个视频播放器的实例被使用
 */
public class GlobalVideoPlayManager implements MobileNetworkPlayPrefs.PlayCallback, ScrollVideoHolderView.PlayActionListener{

    /**
     * 视频自动播放开关
     */
    private static boolean autoPlayEnabled = true;
    /**
     * 是否手动暂停
     */
    private static boolean pausedByUser = false;

    /**
     * Created the first time ensurePlayerView runs and never cleared here, which is why most
     * methods check it for null before that point.
     */
    private ScrollVideoHolderView videoView;

    private Context context;
    private String channelId;
    /**
     * Keyed by item id; startPlayItem and updateVideoEntity read it to attach the matching entity,
     * and a KkItemInfo built from its alginfo, to the item.
     */
    private Map<String, VideosEntity> videoEntityMap;

    private List<Item> itemList;
    private Item currentItem;
    /**
     * Index in itemList of the item now playing, or -1 after onReset; while a special item's
     * sub-items play, it stays at the index just before that special item.
     */
    private int itemPosition;
    /**
     * When set, playVideoItem only resets the cover's play button instead of starting playback,
     * and hasNextItem stops one item earlier.
     */
    private boolean skipAutoPlay = false;
    /**
     * 特殊类型 item 中当前播放子项的位置
     */
    public int specialItemIndex;
    /**
     * 播放中的视频在卡片块里的位置
     */
    public int blockPosition;
    /**
     * Only read by isDarkModePlaying.
     */
    private boolean darkMode;

    /**
     * Must be set before the first ensurePlayerView call, because the new view is handed over to
     * be added to a page only when it is created.
     */
    private PlayerAddListener playerAddListener;
    /**
     * Passed to setCurPlayData as the holder of the played item; playVideoItem replaces it with
     * the view's fake view at the played position, and getCurrentItemView returns whichever is
     * current.
     */
    private CommonActionListener videoTabChannel;

    /**
     * Together with channelId, decides videoPlayingChannel.
     */
    List<Channel> channelList;

    /**
     * Keeps the context for creating the player view and for reports; no view exists until
     * ensurePlayerView runs.
     */
    public GlobalVideoPlayManager(Context context){
        this.context = context;
    }

    /**
     * Binds the manager to its host activity, which adds the player view to its page.
     */
    public void init(SplashActivity activity) {
        // SplashActivity acts as the PlayerAddListener here, so this should run before init() for
        // the created view to be added to the page.
        setPlayerAddListener(activity);
    }

    /**
     * Readies the player view now, before a list hooks itself to the scroll video holder.
     */
    public void init() {
        ensurePlayerView();
    }

    /**
     * @param playerAddListener 用于添加视频播放器
     */
    public void setPlayerAddListener(PlayerAddListener playerAddListener) {
        this.playerAddListener = playerAddListener;
    }

    public void setVideoHolder(CommonActionListener videoTabChannel) {
        this.videoTabChannel = videoTabChannel;
    }

    public CommonActionListener getCurrentItemView() {
        return videoTabChannel;
    }

    /**
     * set channelId from server
     * @param channelId channelServerId
     */
    public void setChannelId(String channelId) {
        // Both this and setChannelList recompute the playing channel, so they may be called in
        // either order; whichever comes last sees both values.
        this.channelId = channelId;
        updateVideoPlayingChannel();
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
        updateVideoPlayingChannel();
    }

    /**
     * Index of channelId within channelList, or -1 when there is no match, no list or an empty id.
     */
    int videoPlayingChannel = -1;

    /**
     * update video playing channel
     */
    private void updateVideoPlayingChannel(){
        // Reset first so a stale index never survives a failed lookup. Example: server ids [a, b,
        // c] with channelId b give 1; channelId d gives -1.
        videoPlayingChannel = -1;
        if (channelList != null && !StringUtils.isEmpty((CharSequence) channelId)) {
            for (int i = 0; i < channelList.size(); i++) {
                if(channelId.equals(channelList.get(i).getServerId())) {
                    videoPlayingChannel = i;
                    break;
                }
            }
        }
        if(videoView != null) {
            // No matching channel means nothing should play there, so the view is stopped and
            // released before it learns the index.
            if(videoPlayingChannel < 0) {
                videoView.stopAndRelease();
            }
            videoView.setVideoPlayingChannel(videoPlayingChannel);
            videoView.validateVideoPlayerPosition();
        }
    }

    public void setItemList(List<Item> itemList) {
        // A null list is ignored and the previous one kept; setPlayContext, in contrast, assigns
        // whatever it is given, null included.
        if (itemList != null) {
            this.itemList = itemList;
        }
    }

    public void setVideoEntityMap(Map<String, VideosEntity> videoEntityMap) {
        this.videoEntityMap = videoEntityMap;
    }

    public void setPlayContext(List<Item> itemList, Item currentItem, int itemPosition) {
        this.itemList = itemList;
        this.currentItem = currentItem;
        this.itemPosition = itemPosition;
    }

    public Item getCurrentItem() {
        return currentItem;
    }

    public Item getPlayingItem() {
        // Same value as getCurrentItem.
        return currentItem;
    }

    public void setPlayList(List<Item> itemList) {
        setItemList(itemList);
    }

    public ScrollVideoHolderView getCurrentVideoView() {
        return videoView;
    }

    /** The player now in use. */
    public ScrollVideoHolderView getCurrentPlayer() {
        return videoView;
    }

    public ScrollVideoHolderView getScrollVideoHolder() {
        return videoView;
    }

    public VideoPlayer getPlayerController() {
        // Null until ensurePlayerView has created the view; ensurePlayerView also initializes the
        // player whenever this controller is null.
        return videoView != null ? videoView.getPlayerController() : null;
    }

    /**
     * 列表里还有下一条可以接着播放
     */
    public boolean canPlayNext() {
        return hasNextItem();
    }

    public boolean isPlayerVisible() {
        return videoView != null && videoView.isShowing();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * 筛选（暗色）模式下正在播放
     */
    public boolean isDarkModePlaying() {
        return darkMode && videoView != null && videoView.isPlayerPlaying();
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * 获取界面状态
     * @return 状态
     */
    public int getViewState2() {
        // Only the Kk holder type exposes a view state; any other view, or no view, gives -1.
        if (videoView != null && videoView instanceof KkScrollVideoHolderView) {
            return ((KkScrollVideoHolderView) videoView).getCurrentViewState();
        }
        return -1;
    }

    /**
     * 播放 item
     *
     * @param currItem     current item
     * @param itemPosition position
     */
    public void play(Item currItem, int itemPosition) {
        // Any explicit play request clears the shared user-pause flag, which canAutoPlay later
        // hands to the auto-play config.
        setPausedByUser(false);
        if (currItem != null) {

            // The same item by reference and already playing means nothing restarts; a different
            // item, or the same one not playing, goes through startPlayItem.
            if (currItem == currentItem &&  videoView != null && videoView.isPlayerPlaying()) {
                return;
            }
            // Reset so that startPlayItem sets tabPosition to -1 for a top-level item rather than
            // a sub-item.
            specialItemIndex = 0;
            startPlayItem(currItem, itemPosition, channelId);
        }
    }

    /**
     * 播放视频
     * @param currentItem 当前视频item
     * @param currItemPosition 视频 postion
     * @param channelId 频道 id
     */
    public void startPlayItem(Item currentItem, int currItemPosition, String channelId){
        ensurePlayerView();
        if(videoView == null){
            return;
        }
        // Stops whatever was playing before the new data is set on the view.
        videoView.stopAndRelease();
        if (videoEntityMap != null) {
            // Whenever the map is set, currentItem must be non-null here, since its id is read.
            VideosEntity entity = videoEntityMap.get(currentItem.getId());
            videoView.setVideoEntity(entity);
            if (entity != null) {
                currentItem.setKkItemInfo(new KkItemInfo(entity.getAlginfo()));
            }
        }
        videoView.setCurPlayData(videoTabChannel, currentItem, currItemPosition, channelId, false);
        // specialItemIndex is one past the sub-item now playing, so this yields that sub-item's
        // index, or -1 when the index is 0.
        videoView.tabPosition = specialItemIndex - 1;
        videoView.darkModeController.reset();
        videoView.startPlayVideo2();
        // Recorded only after starting, so an early return for a missing view leaves the previous
        // item and position unchanged.
        this.currentItem = currentItem;
        this.itemPosition = currItemPosition;
    }

    // ScrollVideoHolderView 的 playNextVideo 逻辑
    @Override
    public void onPlayNext() {
        // Auto-play switched off, an unplayable channel or no next item all leave the player
        // paused instead of advancing.
        if (!canAutoPlay()) {
            pauseVideoView();
            return;
        }

        Item item = null;
        if (itemList != null && itemPosition + 1 < itemList.size()) {
            item = itemList.get(itemPosition + 1);
        }
        if (ChannelItemUtils.isZhuantiItem(item) || RadUtils.isCardImageItem(item)) {
            // 当前 item 为专题力荐 item 不在自动播放
            pauseVideoView();
        }else {
            String articleType = item != null ? item.getArticletype() : "";
            // Type 19 items are skipped: the position moves past the item, and the whole check,
            // canAutoPlay included, runs again for the item after it.
            if ("19".equals(articleType)) {
                itemPosition ++;
                // 跳过 articletype 为 19 的 item
                onPlayNext();
                return;
            }
            if (videoView != null) {
                videoView.setFakeViewPlayBtnEnable(true);
            }
            if (itemList != null){
                // Example: itemPosition 3, and item 4 is a type 121 item with two sub-items. The
                // first two calls play sub-items 0 and 1 at position 3, and specialItemIndex
                // becomes 1, then 2. The third call finds index 2 out of range, resets it to 0,
                // moves itemPosition to 4 and then 5, and plays item 5.
                if (hasSpecialItems(item)) {
                    if (item.specialListItems.length > specialItemIndex && specialItemIndex >= 0) {
                        currentItem = item.specialListItems[specialItemIndex];
                        if (currentItem != null) {
                            updateVideoEntity();
                            specialItemIndex++;
                            playVideoItem(currentItem, itemPosition, channelId);
                            return;
                        }
                    }
                    // The sub-items are used up, or the next one is null. This extra step moves
                    // past the special item so that the increment below lands on the item after
                    // it.
                    specialItemIndex = 0;
                    itemPosition ++;
                }
                itemPosition ++;
                // The bounds check covers the double step past a special item, which can run
                // beyond the list.
                if (itemPosition >= 0 && itemPosition < itemList.size()) {
                    currentItem = itemList.get(itemPosition);
                    if (currentItem != null) {
                        updateVideoEntity();
                        playVideoItem(currentItem, itemPosition, channelId);
                    }
                }
            }
        }
    }

    /**
     * 播放下一个视频
     * @return true 播放了下一个videoItem
     */
    public boolean playNextIfAvailable() {
        // 没有下一项时不播放
        if (!hasNextItem()) {
            return false;
        }

        Item nextItem = null;
        if (itemList != null && itemPosition + 1 < itemList.size()) {
            nextItem = itemList.get(itemPosition + 1);
        }

        //专题和力荐 item 不在自动播放
        if (ChannelItemUtils.isZhuantiItem(nextItem) || RadUtils.isCardImageItem(nextItem)) {
            return false;
        }

        //  没数据
        if (nextItem != null && (TextUtils.isEmpty(nextItem.getId()) || TextUtils.equals("divider_id", nextItem.getId()))) {
            return false;
        }

        // Uses the same sub-item walk as onPlayNext. When the sub-items are used up, itemPosition
        // moves onto the special item and nextItem is re-read as the item after it, and the step
        // below then plays that item.
        if (hasSpecialItems(nextItem)) {
            if (nextItem.specialListItems.length > specialItemIndex && specialItemIndex >= 0) {
                currentItem = nextItem.specialListItems[specialItemIndex];
                if (currentItem != null) {
                    updateVideoEntity();
                    specialItemIndex++;
                    playVideoItem(currentItem, itemPosition, channelId);
                    return true;
                }
            }
            specialItemIndex = 0;
            itemPosition++;
            if (itemList != null && itemPosition + 1 < itemList.size()) {
                nextItem = itemList.get(itemPosition + 1);
            }
        }

        // Runs after the special-item step, so it judges whichever item would actually play.
        if (!VideoItemHelper.isPlayableVideo(nextItem)) {
            return false;
        }

        if (videoView != null) {
            videoView.setFakeViewPlayBtnEnable(true);
        }

        itemPosition++;
        if (itemList != null && itemList.size() > itemPosition) {
            currentItem = itemList.get(itemPosition);
            if (currentItem != null) {
                updateVideoEntity();
                playVideoItem(currentItem, itemPosition, channelId);
                return true;
            }
        }
        return false;
    }

    //检查 item， 特殊 item 情况
    private boolean hasSpecialItems(Item item) {
        // Special items are those with article type 121 and a non-null sub-item array.
        return item != null && item.specialListItems != null && item.articletype.equals("121");
    }

    /**
     * Like playNextIfAvailable but without the sub-item walk or the hasNextItem check. It returns
     * the item at itemPosition + 1 only when that item has a usable id, is neither a topic nor a
     * card image item, and is a playable video. It changes no state.
     */
    public Item getNextItem() {
        Item nextItem = null;
        if (itemList != null && itemPosition + 1 < itemList.size()) {
            nextItem = itemList.get(itemPosition + 1);
        }

        if (nextItem != null && (TextUtils.isEmpty(nextItem.getId()) ||
                TextUtils.equals("divider_id", nextItem.getId()))) {
            return null;
        }

        //专题 item 不在自动播放
        if (ChannelItemUtils.isZhuantiItem(nextItem) || RadUtils.isCardImageItem(nextItem)) {
            return null;
        }


        if (!VideoItemHelper.isPlayableVideo(nextItem)) {
            return null;
        }
        return nextItem;
    }

    /**
     * 视频的自动播放的逻辑判断
     * @return 是否可以播放
     */
    private boolean canAutoPlay() {
        // The auto-play config for type 2 receives the shared user-pause flag, and all three
        // conditions must hold for auto-advance.
        boolean isAutoPlayValid = com.tencent.reading.kkvideo.autoplay.AutoPlayConfig
                .forType(2)
                .canAutoPlay(pausedByUser);

        boolean channelNotPlayable = !isChannelPlayable();
        boolean videoEnd = !hasNextItem();

        return isAutoPlayValid && !channelNotPlayable && !videoEnd;
    }

    /**
     * 频道是否可播放
     * @return 是否可以播放
     */
    private boolean isChannelPlayable() {
        // Any one of these suffices: the channel looked up by server id is an auto-play channel,
        // the id itself is an auto-play id, the view's videoMode is 1, or the id is the discovery
        // channel.
        return ChannelUtils.isAutoPlayChannel(ChannelsDatasManager.getInstance().getChannelByServerId(getChannelId()))
                || ChannelUtils.isAutoPlayChannelId(channelId)
                || videoView.videoMode == 1
                || isChannelSubscribed();
    }

    /**
     * 是否有下一项待播放项目
     * @return 是否有下一项
     */
    private boolean hasNextItem() {
        // With 10 items, positions 0 to 8 qualify, or 0 to 7 when skipAutoPlay is set. After
        // onReset the position is -1 and this is false.
        return itemList != null && itemPosition < (isSkipAutoPlay() ? itemList.size() - 2 : itemList.size() - 1) && itemPosition > -1;
    }

    private boolean isChannelSubscribed(){
        return com.tencent.reading.channel.ChannelUtils.isDiscoveryChannel(getChannelId());
    }

    private void pauseVideoView() {
        if (videoView != null) {
            videoView.onFullScreenFlag(true);
        }
    }

    /**
     * 更新当前 item 对应的视频信息
     */
    private void updateVideoEntity() {
        // Needs both the map and the item; an entity that is absent from the map is passed to the
        // view as null.
        if (videoEntityMap != null && currentItem != null) {
            VideosEntity entity = videoEntityMap.get(currentItem.getId());
            if (videoView != null) {
                videoView.setVideoEntity(entity);
            }
            if (entity != null) {
                currentItem.setKkItemInfo(new KkItemInfo(entity.getAlginfo()));
            }
        }
    }

    /**
     * 播放 position 处的 item video 信息
     *
     * @param item item 数据
     * @param position item 所在位置
     * @param channelId item 所在频道
     */
    public void playVideoItem(Item item, int position, String channelId) {
        // After this call the view is non-null for the steps below.
        ensurePlayerView();
        videoView.resetPlayerState();
        // The holder now follows the played position, so later setCurPlayData calls and
        // getCurrentItemView refer to the fake view at that row.
        videoTabChannel = videoView.getFakeViewAt(position);
        videoView.setItem(item);
        videoView.setDataPosition(position);
        videoView.setPlayingChannelId(channelId);
        if (videoView.isInlineMode()) {
            videoView.setListPlaySize();
        }
        videoView.tabPosition = specialItemIndex - 1;
        // In skip mode only the cover's play button is changed; a null controller, view or cover
        // anywhere in that chain is ignored, and nothing plays or is reported.
        if (isSkipAutoPlay()) {
            try {
                videoView.getPlayerController().getPlayerView().getCover().setPlayButtonState(false,0);
            } catch (NullPointerException ignore) {}
        } else {
            // Passes true here, while startPlayItem passes false. Each auto-advance also sends the
            // list auto-play event below, next to reportAutoPlay.
            videoView.setCurPlayData(videoTabChannel, item, position, channelId, true);
            videoView.startPlayVideo2();
            reportAutoPlay(item, channelId);

            ArticleReport.builder(context).setArticleId(item.getId())
                    .setArticleType(item.getArticletype())
                    .setChannelId(channelId)
                    .setEventName("boss_list_item_video_auto_play")
                    .build().report();
        }
    }

    // 播放视频上报
    private void reportAutoPlay(Item item, String channelId){
        // Nothing is reported unless both the played item and currentItem are set; the channel
        // property uses the field, while the interest request uses the parameter.
        if(item != null && currentItem != null) {
            Properties p = new PropertiesSafeWrapper();
            p.put("channelId", this.channelId);
            if(currentItem.getSeq_no() != null){
                p.put("seq_num", item.getSeq_no());
            }
            // vid 字段
            if (currentItem.getVideo_channel().getVideo() != null) {
                p.put("vid", VideoItemHelper.getVid(item));
            }
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_video_next_play", p);
            // A per-id marker in PicSlideReportPrefs guards the interest request, and the marker
            // is saved before the request is queued on TaskExecutor.
            if (!PicSlideReportPrefs.isVideoPlayReported(item.getId())) {
                PicSlideReportPrefs.setVideoPlayReported(item.getId());
                TaskExecutor.execute(NewsApiRequests.getInstance().createVideoInterestRequest(
                        item.getId(),
                        "video_play",
                        channelId,
                        item.getAlg_version(),
                        item.getSeq_no(),
                        VideoItemHelper.getVid(item),
                        "normal", ""), null
                );
            }
        }
    }

    /**
     * 确保播放器视图存在
     */
    public void ensurePlayerView() {
        // On first creation only, the view is handed to playerAddListener, and this manager
        // registers as its play action listener so the view's callbacks come back here.
        if (videoView == null) {
            videoView = new ScrollVideoHolderViewMultiPlayer(context);
            if(playerAddListener != null) {
                playerAddListener.onAddPlayer(videoView);
            }
            videoView.setPlayActionListener(this);
        }
        // Runs on every call, so a view whose controller is null gets its player set up again.
        if (videoView.getPlayerController() == null) {
            videoView.initPlayer();
        }
    }

    @Override
    public void onReset() {
        // Position -1 makes hasNextItem false, so auto-advance stops until a play call sets a real
        // position.
        currentItem = null;
        itemPosition = -1;
    }

    @Override
    public void startPlay(String channelId,boolean isFullScreen) {
        // Both arguments are ignored; the remembered item restarts at itemPosition under the
        // manager's own channel id.
        startPlayItem(currentItem, itemPosition, this.channelId);
    }

    public ScrollVideoHolderView getVideoView() {
        return videoView;
    }

    /**
     * Recomputes the playing channel first, then records the shown one; playback stops whenever
     * the shown channel is not the playing channel.
     */
    public void setCurrentShowChannel(List<Channel> channelList, int channelIndex) {
        setChannelList(channelList);
        if(videoView != null) {
            videoView.setCurrentShowChannel(channelIndex);
            videoView.setLastX(0);
            videoView.validateVideoPlayerPosition();
            if(videoView.getVideoPlayingChannel() != videoView.getCurrentShowChannel()) {
                videoView.stopAndRelease();
            }
        }
    }

    public void releasePlayer() {
        if (videoView != null) {
            // The view itself is kept, so a later ensurePlayerView reuses it and initializes the
            // player again only if its controller is null.
            videoView.onDetachInternal();
        }
    }

    /**
     * Static, so one switch is shared by every manager.
     */
    public static boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public static void setAutoPlayEnabled(boolean autoPlayEnabled) {
        GlobalVideoPlayManager.autoPlayEnabled = autoPlayEnabled;
    }

    /**
     * Static and shared; canAutoPlay reads it and play clears it.
     */
    public static boolean isPausedByUser() {
        return pausedByUser;
    }

    public static void setPausedByUser(boolean pausedByUser) {
        GlobalVideoPlayManager.pausedByUser = pausedByUser;
    }

    @Override
    public boolean canShowNextTip() {
        // True while at least two items follow the current one: with 10 items, positions up to 7
        // qualify.
        return itemList.size() - 2 > itemPosition;
    }

    public void setSkipAutoPlay(boolean skipAutoPlay) {
        this.skipAutoPlay = skipAutoPlay;
    }

    public boolean isSkipAutoPlay() {
        return skipAutoPlay;
    }

    public interface PlayerAddListener {
        /**
         * Receives the view once, when ensurePlayerView first creates it.
         */
        void onAddPlayer(ScrollVideoHolderView videoView);
    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void stopPlay() {
    }
}
