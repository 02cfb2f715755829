/*
 * Drives the film/TV playlist screen. loadAndPlay fetches the first batch through loadVideos,
 * appends it, records the category list and hands the current category back to the model.
 * loadMoreItems pages through requestPlaylist and passes each page to handleResponse. A listener
 * registered under TAG lets responses requested with other tags refresh this list too, while this
 * presenter's own requests are handled directly. A requesting flag blocks overlapping loads, and
 * each subscription is bound to fragment detach and kept in subscriptions.
 */
package com.tencent.reading.video.immersive.flimtv.playlist;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.flimtv.FilmTvChannel;
import com.tencent.reading.video.immersive.flimtv.data.ChannelState;
import com.tencent.reading.video.immersive.flimtv.data.FilmTvDataListener;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoPresenter;
import com.tencent.reading.video.immersive.model.ImmersiveVideoRepository;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 剧场列表页控制器
 */
public class FilmTvPlaylistPresenter extends ImmersiveVideoPresenter {
    /**
     * Used both as the listener's tag and as the request tag, so the listener can recognise and
     * skip this presenter's own responses.
     */
    private static String TAG = "FilmTvImmersiveVideoPresenter";
    /**
     * Built from the latest successful first load; null until one arrives.
     */
    private ChannelState categoryData;
    private FilmTvDataListener playlistListener;

    public FilmTvPlaylistPresenter(Context context, FilmTvImmersiveVideoFragment fragment, FilmTvPlaylistModel playlistModel) {
        super(context, fragment);
        // The model is assigned directly rather than through setVideoModel, so the listener is
        // registered explicitly on the next lines.
        videoModel = playlistModel;
        playlistListener = createListener();
        swapListeners(null, videoModel);
    }

    @Override
    public void setVideoModel(ImmersiveVideoRepository model) {
        // The old model is read before super replaces it, so its listener can be removed.
        ImmersiveVideoRepository old = getVideoModel();
        super.setVideoModel(model);
        swapListeners(old, model);
    }

    private void swapListeners(ImmersiveVideoRepository old, ImmersiveVideoRepository model) {
        if (old instanceof FilmTvPlaylistModel) {
            FilmTvPlaylistModel dataModel = (FilmTvPlaylistModel) old;
            dataModel.removeListener(playlistListener);
        }
        if (model instanceof FilmTvPlaylistModel) {
            FilmTvPlaylistModel dataModel = (FilmTvPlaylistModel) model;
            dataModel.addListener(playlistListener);
        }
    }

    @Override
    public ImmersiveVideoRepository getVideoModel() {
        if (videoModel == null) {
            throw new NullPointerException("mDataModel can not be null,please check your code");
        }
        return videoModel;
    }


    @Override
    public void loadAndPlay(Item item, String fromChannelId) {
        // Allows only one request at a time, and none without a view.
        if (isRequesting() || getView() == null) {
            return;
        }
        setRequesting(true);
        Subscription subscription = getVideoModel().loadVideos(item, fromChannelId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((ImmersiveVideoFragment) getView()).bindUntilEvent(FragmentEvent.DETACH))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setRequesting(false);
                    }
                })
                .doOnNext(new Action1<ImmersiveVideoResponse>() {
                    @Override
                    public void call(ImmersiveVideoResponse response) {
                        updateCategories(response);
                    }
                })
                .subscribe(new RxSubscriber<ImmersiveVideoResponse>() {
                    @Override
                    public void onNext(ImmersiveVideoResponse response) {
                        super.onNext(response);
                        if (response == null || !response.isSuccess() || (getAdapter() == null)) {

                            return;
                        }
                        // Appends the batch, then preloads from the position after the one
                        // playing.
                        getAdapter().appendItems(response.mItemList);
                        preloadVideos(getAdapter().getData(), playPosition + 1);
                        hasMore = videoModel.isLoading();
                        if (getView() != null) {
                            ((ImmersiveVideoFragment) getView()).showOrHideGuideView(true);
                            ((ImmersiveVideoFragment) getView()).onLoadComplete();
                        }
                    }

                });
        subscriptions.add(subscription);
    }


    @Override
    public void loadMoreItems(Item videoItem, String fromChannelId, String commentId) {
        // Also stops once the model reports that there is no more data.
        if (isRequesting() || !hasMoreData() || getView() == null) {
            return;
        }
        setRequesting(true);
        Subscription subscription = ((FilmTvPlaylistModel) getVideoModel())
                .requestPlaylist(TAG, videoItem, fromChannelId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((ImmersiveVideoFragment) getView()).bindUntilEvent(FragmentEvent.DETACH))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setRequesting(false);
                    }
                })
                .subscribe(new RxSubscriber<ImmersiveVideoResponse>() {
                    @Override
                    public void onNext(ImmersiveVideoResponse result) {
                        super.onNext(result);
                        handleResponse(result);
                    }
                });
        subscriptions.add(subscription);
    }

    private void handleResponse(ImmersiveVideoResponse result) {
        if (result == null || !result.isSuccess() || (getAdapter() == null)) {
            return;
        }
        // Passes the page to setData, whereas loadAndPlay appends; then hasMore is refreshed from
        // the model.
        getAdapter().setData(result.mItemList);
        preloadVideos(getAdapter().getData(), playPosition + 1);
        hasMore = videoModel.isLoading();
    }

    private void updateCategories(ImmersiveVideoResponse result) {
        if (result != null && result.isSuccess()) {
            // A new state is made on each success, so a response with no categoryList leaves
            // channels null.
            categoryData = new ChannelState();
            if (!CollectionUtils.isEmpty(result.categoryList)) {
                categoryData.channels = new ArrayList<>();
                for (FilmTvChannel tvData : result.categoryList) {
                    categoryData.channels.add(toChannel(tvData));
                }
            }
            // toChannel gives null when there is no category, and setCategory ignores a null
            // channel.
            categoryData.channel = toChannel(result.category);
            if (videoModel instanceof FilmTvPlaylistModel) {
                FilmTvPlaylistModel model = (FilmTvPlaylistModel) videoModel;
                model.setCategory(categoryData.channel);
            }
        }
    }

    /**
     * Copies only the server id and the name.
     */
    private Channel toChannel(FilmTvChannel channel) {
        if (channel == null) {
            return null;
        }
        Channel dest = new Channel();
        dest.setServerId(channel.categoryid);
        dest.setChannelName(channel.categoryName);
        return dest;
    }

    public ChannelState getCategoryData() {
        return categoryData;
    }

    public boolean hasMoreData() {
        return videoModel.isLoading();
    }

    private FilmTvDataListener createListener() {
        return new FilmTvDataListener() {
            @Override
            public String getTag() {
                return TAG;
            }

            @Override
            public void onDataChanged(String tag, ImmersiveVideoResponse response) {
                if (TextUtils.equals(tag, TAG)) {//自己不做处理
                    return;
                }
                // Responses requested under other tags go through the same handling as this
                // presenter's own pages, on the UI thread.
                handleResponse(response);
            }
        };
    }

}
