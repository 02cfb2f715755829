package com.tencent.reading.module.comment.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.reading.kkvideo.detail.view.ViewActionListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentListState;
import com.tencent.reading.widget.TitleBar;

/**
 * The contract a video detail screen provides to the comment presenters and its title bars: player
 * state, title, loading UI, navigation and comment list updates.
 */
public interface CommentVideoHost {
    Activity getHostActivity();

    ViewActionListener getActionListener();

    int getCommentListType();

    View getCommentView();

    Item getItem();

    TitleBar getTitleBar();

    String getTitleText();

    String getCommentTitle();

    String getVideoId();

    String getVideoUrl();

    /**
     * Has the same shape as Context.registerReceiver. Each receiver should later be passed to
     * unregisterReceiver.
     */
    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void unregisterReceiver(BroadcastReceiver receiver);

    void setPlayerMuted(boolean isMuted);

    void setTitle(String videoTitle);

    void setVideoId(String videoId);

    boolean isVisibleToUser();

    boolean isLoading();

    boolean isPlaying();

    boolean isCompleted();

    boolean isAutoPlay();

    /** Whether the next video starts by itself when one ends. */
    boolean isContinuousPlay();

    void playNextVideo();

    void reloadVideo(boolean autoPlay, boolean fromStart);

    /** Puts the floating player back where it was before the comment panel moved it. */
    void restoreFloatVideo();

    void updatePlayState();

    void resumeCommentPlayer();

    void setLoadingState(boolean isLoading, boolean isCompleted);

    void showNetworkError();

    void refreshComments();

    void setCommentVisible(boolean visible);

    void setCommentReadState(boolean visible);

    void setCommentShown(boolean shown);

    void onShowCommentView(boolean show);

    void dismissCommentPanel();

    /**
     * Receives the state of the first page once it is loaded.
     */
    void onCommentCountChanged(CommentListState commentListState);

    void onDataChanged(Object data, boolean isRefresh);

    void onBackClick();

    void onMoreClick();

    void onCommentClick();

    void onTitleClickBack();

    void onCommentBack();

    void onBackPressed();

    void share();

    void saveIntentExtras();

    void quitPage();

    void handleQuit();
}
