/*
 * Loads a channel's video list through a VideoDataSource and delivers the outcome to a
 * VideoListView. loadData and loadMore refuse to start while a request is in flight, guarded by a
 * loading flag behind a lock. The model callbacks clear the flag and post a Message (what = result
 * code, arg1 = count, obj = data) to a Handler bound to the thread that created the presenter, so
 * the view is only touched there. Success and error refresh the view, and every result hides the
 * loading indicator.
 */
package com.tencent.reading.bixin.video.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.tencent.reading.bixin.video.model.VideoDataSource;
import com.tencent.reading.bixin.video.model.VideoDataSourceImpl;
import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.bixin.video.view.VideoListView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.rss.channels.support.ChannelRefreshPrefs;
import com.tencent.reading.system.Application;

public class VideoListPresenter implements VideoPresenter {
    protected VideoDataSource model;
    protected VideoListView view;
    private boolean loading = false;

    private final Object lock = new Object();

    protected String channelId;

    public VideoListPresenter(VideoListView view, String channelId) {
        this.view = view;
        this.channelId = channelId;
        createModel();
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own field
     * initializers. handler already exists at that point because this class's initializers run
     * first.
     */
    protected void createModel() {
        this.model = new VideoDataSourceImpl(channelId);
    }

    @Override
    public boolean isLoading() {
        synchronized (lock) {
            return loading;
        }
    }

    protected void setLoading(boolean loading) {
        synchronized (lock) {
            this.loading = loading;
        }
    }

    @Override
    public void loadData(String scheme) {
        if (isLoading()) {
            return;
        }

        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markListLoadStart();
        }

        // The flag is set before model.load, so a second call made while the request is running
        // gets rejected.
        setLoading(true);

        model.load(new VideoLoadCallback() {
            @Override
            public void onSuccess(final RssItemsData data, int count) {
                // Only loadData sets the start mark, so only this path records the end mark.
                reportLoadTime();
                ChannelRefreshPrefs.saveLastRefreshTime(System.currentTimeMillis(), channelId, "");
                // The flag is cleared on the callback's thread before the result is queued, so a
                // new load can begin before the view has been refreshed.
                setLoading(false);
                sendResult(MSG_ON_SUCCESS, data, count);
            }

            @Override
            public void onError(final int errCode, int count) {
                setLoading(false);
                sendResult(MSG_ON_ERROR, null, count);
            }

            @Override
            public void onEmpty(int count) {
                setLoading(false);
                sendResult(MSG_ON_EMPTY, null, count);
            }
        }, true);

        // Reported as soon as the request is issued, whatever its result turns out to be.
        reportChannelShow(scheme);
    }

    private void reportLoadTime() {
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markListLoadEnd();
        }
    }

    @Override
    public void loadMore(int count, boolean load, Item item, String scheme) {
        if (isLoading()) {
            return;
        }

        setLoading(true);

        model.loadMore(new VideoLoadCallback() {
            public void onSuccess(RssItemsData data, int count) {
                ChannelRefreshPrefs.saveLastRefreshTime(System.currentTimeMillis(), channelId, "");
                setLoading(false);
                sendResult(MSG_ON_SUCCESS, data, count);
            }
            public void onError(int errCode, int count) {
                setLoading(false);
                sendResult(MSG_ON_ERROR, null, count);
            }

            public void onEmpty(int count) {
                setLoading(false);
                sendResult(MSG_ON_EMPTY, null, count);
            }
        }, count, load, channelId, item);

        reportChannelShow(scheme);
    }

    /**
     * Every result goes through handler, so view updates happen on its thread even when the model
     * calls back from another thread.
     */
    protected void sendResult(int resultCode, RssItemsData resultData, int count) {
        Message message = new Message();
        message.what = resultCode;
        message.arg1 = count;
        message.obj = resultData;
        handler.sendMessage(message);
    }

    @Override
    public void cancelPending() {
        // Drops queued results the view hasn't received yet; the loading flag was already cleared
        // by the callback.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void reportChannelShow(String scheme) {
        RssListReporter.reportElementClick(scheme, "list_article", null);
    }

    @Override
    public void onItemSelected(Item item) {

    }

    private static final int MSG_ON_SUCCESS = 0;
    private static final int MSG_ON_ERROR = 1;
    private static final int MSG_ON_EMPTY = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ON_SUCCESS:
                    RssItemsData data = (RssItemsData) msg.obj;
                    Integer count = msg.arg1;
                    // A success with null data leaves the view unchanged apart from hideLoading.
                    if (null != data) {
                        view.refresh(data, count);
                    }
                    break;
                case MSG_ON_ERROR:
                    view.refresh(null, msg.arg1);
                    break;
            }

            view.hideLoading();
        }
    };
}
