package com.tencent.reading.kkvideo.detail.comment;

import android.view.View;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * The data behind a video detail page: it loads the page's videos for the current item and hands
 * what arrives to the page. Subclasses know the form of the data.
 */
public abstract class BaseDetailPanel implements HttpCallback<Object> {

    /** The page told of new data; null once released, so late answers go nowhere. */
    protected CommentVideoHost detailFragment;
    protected View fragmentView;
    protected Item currentItem;
    protected String channelId;
    protected boolean commentShown;

    public BaseDetailPanel(CommentVideoHost host, View fragmentView, Item item, String channelId) {
        this.detailFragment = host;
        this.fragmentView = fragmentView;
        this.currentItem = item;
        this.channelId = channelId;
    }

    public void setCurrentItem(Item item) {
        this.currentItem = item;
    }

    public abstract void loadVideoData(Item item, String articleType, boolean isCache, int pageNo);

    public abstract void onDataReceived(Object data, boolean isCache);

    public abstract int getVideoCount();

    public abstract VideosEntity getVideoEntity(int index);

    public abstract Item getItemById(String id);

    public abstract int getIndexById(String id);

    /**
     * Called after new data is in place; a panel that shows the data itself redraws here.
     */
    protected void notifyDataChanged() {
    }

    /** Whether the comment page lies over the video page. */
    public void setPanelCommentShown(boolean shown) {
        this.commentShown = shown;
    }

    public void release() {
        this.detailFragment = null;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        onDataReceived(result, false);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }
}
