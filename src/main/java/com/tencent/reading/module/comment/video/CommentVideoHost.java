package com.tencent.reading.module.comment.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.reading.kkvideo.detail.view.VideoController;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.widget.TitleBar;

/**
 * The contract a video detail screen provides to the comment presenters: player state, title,
 * loading UI and comment list updates.
 */
public interface CommentVideoHost {
    Activity getHostActivity();

    int getCommentListType();

    View getCommentView();

    VideoController getVideoController();

    Item getItem();

    TitleBar getTitleBar();

    String getTitleText();

    String getVideoId();

    String getVideoUrl();

    /**
     * Has the same shape as Context.registerReceiver. Each receiver should later be passed to
     * unregisterHostReceiver.
     */
    Intent registerHostReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void resetState();

    void setFullScreen(boolean fullScreen);

    void setPlayerMuted(boolean isMuted);

    void setTitle(String videoTitle);

    void setVideoId(String videoId);

    void unregisterHostReceiver(BroadcastReceiver receiver);

    boolean isVisibleToUser();

    boolean isLoading();

    boolean isPlaying();

    boolean isCompleted();

    boolean isAutoPlay();

    void showLoading();

    void hideLoading();

    void onResume();

    void onPause();

    void onDestroy();

    void onVideoStart();

    void onVideoStop();

    void onVideoEnd();

    void setLoadingState(boolean isLoading, boolean isFullScreen);

    void refreshCommentList();

    void setCommentVisible(boolean visible);

    /**
     * Receives the state of the first page once it is loaded.
     */
    void notifyCommentChanged(CommentListState commentlistState);

    void onDataChanged(Object data, boolean hasMore);
}
