/*
 * A mixed feed list adapter for video tabs. Every public method forwards to the VideoTabAdapter
 * returned by getChannelAdapter, so the videos map, auto-play flag, per-id flags and item play
 * state all live in that adapter. It also serves as the exposure callback and the video event
 * listener, and it turns each video event into an item update at the event's position.
 */
package com.tencent.reading.rss.feedlist.factory;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.videotab.VideoExposureTracker;
import com.tencent.reading.kkvideo.videotab.VideoTabAdapter;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.kkvideo.widget.listener.VideoEventListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.feedlist.FeedSectionMapper;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.ArrayList;
import java.util.Map;

public class VideoFeedPresenter<Adapter extends VideoTabAdapter>
        extends MixedFeedListAdapter<Adapter>
        implements VideoExposureTracker.ExposureCallback, VideoEventListener {

    /**
     * The mapper and the adapter go unchanged to MixedFeedListAdapter, and every later call is
     * routed through getChannelAdapter.
     */
    public VideoFeedPresenter(Context context, FeedSectionMapper<Cell<Item>, Item> mapper, Adapter channelAdapter) {
        super(context, mapper, channelAdapter);
    }


    public Map<String, VideosEntity> getVideosMap() {
        return getChannelAdapter().getVideosEntityMap();
    }

    /**
     * This only triggers the adapter's onResumeLoad.
     */
    public void clearVideoState() {
        getChannelAdapter().onResumeLoad();
    }

    public void updateChannelItem(int position, Channel channel,
                                  Item item) {
        getChannelAdapter().handleChannelEvent(position, channel, item);
    }

    /**
     * This pairs with isAutoPlaying: this method writes through setDisplayFlag, and that one reads
     * through isDisplayFlag.
     */
    public void setAutoPlay(boolean autoPlay) {
        getChannelAdapter().setDisplayFlag(autoPlay);
    }

    public void setVideosMap(Map<String, VideosEntity> map) {
        getChannelAdapter().putVideosEntities(map);
    }

    /**
     * All three arguments pass straight to the adapter's setupListView.
     */
    public void attachListView(ListView listView, VideoChannelListItemView.DeleteCellCallback callback, Handler handler) {
        getChannelAdapter().setupListView(listView, callback, handler);
    }

    public void releaseResources() {
        getChannelAdapter().releaseResources();
    }

    @Override
    public void onVisibleItems(ArrayList<Integer> list, boolean isVioliated, boolean isOutter) {
        getChannelAdapter().onVisibleItems(list, isVioliated, isOutter);
    }

    public void notifyItemChanged(int pos, Item item) {
        getChannelAdapter().updateItem(pos, item);
    }

    /**
     * This reads the adapter's per-id flag through isItemFlag; setVideoMuted writes that flag
     * through setItemFlag, and stopVideo resets it.
     */
    public boolean hasVideo(String id) {
        return getChannelAdapter().isItemFlag(id);
    }

    @Override
    public void onVideoEvent(int position, Object event) {
        // The event object must be an Item; anything else throws ClassCastException before the
        // adapter is reached.
        notifyItemChanged(position, (Item) event);
    }

    public boolean isAutoPlaying() {
        return getChannelAdapter().isDisplayFlag();
    }

    public void stopVideo(String cellId) {
        getChannelAdapter().resetItemFlag(cellId);
    }

    /**
     * All four arguments pass straight to updateItemState, with no checks on the offset or the
     * flags here.
     */
    public void playVideo(String cellId, int offset, boolean autoPlay, boolean force) {
        getChannelAdapter().updateItemState(cellId, offset, autoPlay, force);
    }

    public void setVideoMuted(String id, boolean muted) {
        getChannelAdapter().setItemFlag(id, muted);
    }

    /**
     * No position is stored here; the adapter gets a postItemTask for it.
     */
    public void setSelectedPosition(int position) {
        getChannelAdapter().postItemTask(position);
    }

    /**
     * Returns whatever ItemState the adapter currently holds for this id.
     */
    public VideoTabAdapter.ItemState getVideoItemState(String id) {
        return getChannelAdapter().getItemState(id);
    }
}
