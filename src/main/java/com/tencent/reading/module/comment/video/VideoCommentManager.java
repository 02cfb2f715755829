package com.tencent.reading.module.comment.video;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.kkvideo.detail.comment.VideoCommentDelegate;
import com.tencent.reading.kkvideo.detail.view.VideoDetailSubscribeView;
import com.tencent.reading.kkvideo.model.KkVideoDetailData;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.view.VideoSearchResultItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.video.presenter.VideoCommentListPresenter;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.thinker.framework.base.helper.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the comment list of a video detail page: the list view and its adapter, the item and video
 * the comments belong to, and the time the user spends in the comments.
 */
public class VideoCommentManager implements CommentVideoPanel {

    /** Told when the comment panel opens or closes; true when it was opened from the top down. */
    public interface Callback {
        void onPanelOpened(boolean topDown);

        void onPanelClosed(boolean topDown);

        void setHideCommentNum(boolean hideCommentNum);
    }

    /**
     * Times spent on the comments, in milliseconds: in the open comment list ("commentsAreaTotalDuration")
     * and on the comment page started from the detail ("commentsPageTotalDuration").
     */
    public static class CommentReport {
        private boolean commentOpen;
        private boolean timing = true;
        private long openStart;
        private long areaDuration;
        private long pageDuration;

        public void setCommentOpen(boolean open) {
            if (open == this.commentOpen) {
                return;
            }
            long now = System.currentTimeMillis();
            if (open) {
                this.openStart = now;
            } else if (this.timing) {
                this.areaDuration += now - this.openStart;
            }
            this.commentOpen = open;
        }

        public void setCommentDuration(long duration) {
            this.pageDuration += duration;
        }

        /** Stops the timer and hands over the times since the last call, which then start again at zero. */
        public Map<String, Long> getStats() {
            if (this.commentOpen && this.timing) {
                this.areaDuration += System.currentTimeMillis() - this.openStart;
            }
            this.timing = false;
            Map<String, Long> stats = new HashMap<>();
            stats.put("commentsAreaTotalDuration", this.areaDuration);
            stats.put("commentsPageTotalDuration", this.pageDuration);
            this.areaDuration = 0;
            this.pageDuration = 0;
            return stats;
        }

        public void resumeTimer() {
            this.timing = true;
            this.openStart = System.currentTimeMillis();
        }
    }

    public Callback callback;
    public final CommentReport commentReport = new CommentReport();

    private final Context context;
    private final VideoCommentListPresenter presenter;
    private final Handler handler;
    private final CommentDelegate.FirstCommentShownListener firstCommentShownListener;
    private final CommentVideoHost videoHost;

    private final FrameLayout commentWrapper;
    private final RecyclerView listView;
    private final CommentListAdapter adapter;
    private final RelatedAdapter relatedAdapter = new RelatedAdapter();

    private Item item;
    private String channelId;
    private RssCatListItem card;
    private KkVideoDetailData.KKVideoInfo detail;
    private String playingVid;
    private String videoId;
    private int selectedPosition = -1;
    private boolean firstCommentShown;
    private boolean released;

    public VideoCommentManager(Context context, DetailPageHost detailCallback, VideoCommentListPresenter presenter,
                               LoadingHelper loadingHelper, Handler handler,
                               CommentDelegate.FirstCommentShownListener firstCommentShownListener,
                               CommentVideoHost videoHost, VideoCommentDelegate commentDelegate,
                               NewPlayerVideoView playerView, int listType) {
        this.context = context;
        this.presenter = presenter;
        this.handler = handler;
        this.firstCommentShownListener = firstCommentShownListener;
        this.videoHost = videoHost;
        this.commentWrapper = new FrameLayout(context);
        this.listView = new RecyclerView(context);
        this.listView.setLayoutManager(new LinearLayoutManager(context));
        this.commentWrapper.addView(this.listView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.adapter = new CommentListAdapter(context, this.listView, listType);
        this.listView.setAdapter(new ConcatAdapter(this.relatedAdapter, this.adapter));
    }

    public CommentListAdapter getAdapter() {
        return this.adapter;
    }

    public View getCommentWrapper() {
        return this.commentWrapper;
    }

    public void loadItem(Item item, String channelId) {
        this.item = item;
        this.channelId = channelId;
        this.firstCommentShown = false;
        if (this.presenter != null) {
            this.presenter.loadItem(item, channelId);
        }
    }

    /** Loads the comments of the current item again from the first page. */
    public void reload() {
        if (this.released || this.presenter == null) {
            return;
        }
        this.presenter.reset();
        this.presenter.setData(this.item, this.channelId);
        this.presenter.loadComments();
    }

    /**
     * The video's detail arrived: the comments are bound to its item and loaded, from the first
     * page again on a refresh; already loaded comments are shown as they are.
     */
    public void bindData(ArrayList<Item> recommendItems, KkVideoDetailData.KKVideoInfo detail, Item item, String albumId,
                         boolean isRefresh, boolean needLocationComment, RssCatListItem card, String relateDebugInfo) {
        this.detail = detail;
        this.card = card;
        if (item != null) {
            this.item = item;
        }
        this.relatedAdapter.bind(recommendItems);
        if (this.presenter != null) {
            this.presenter.setData(this.item, this.channelId);
            if (isRefresh) {
                this.presenter.reset();
            }
            if (isRefresh || this.presenter.shouldRenderComments()) {
                this.presenter.loadComments();
            } else {
                this.presenter.renderComments();
            }
            if (needLocationComment) {
                this.presenter.scrollToTargetComment();
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setCard(RssCatListItem card) {
        this.card = card;
    }

    public void setPlayingVid(String vid) {
        this.playingVid = vid;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** The title over the comment list. */
    public void setTitleText(String title) {
        TitleBar titleBar = this.presenter != null ? this.presenter.getTitleBar() : null;
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    /** The id of the video the comments are shown for: the one set, else the playing one, else the item's. */
    public String getVideoId() {
        if (this.videoId != null) {
            return this.videoId;
        }
        if (this.playingVid != null) {
            return this.playingVid;
        }
        if (this.detail != null && this.detail.videoInfo != null) {
            return this.detail.videoInfo.getId();
        }
        return this.item != null ? this.item.getId() : "";
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        if (smooth) {
            this.listView.smoothScrollToPosition(position);
        } else {
            this.listView.scrollToPosition(position);
        }
    }

    public void setCommentVisible(boolean visible) {
        this.commentWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.commentReport.setCommentOpen(visible);
        if (this.presenter != null) {
            this.presenter.setVisible(visible);
        }
        if (visible && !this.firstCommentShown) {
            this.firstCommentShown = true;
            if (this.firstCommentShownListener != null) {
                this.firstCommentShownListener.onFirstCommentShown();
            }
        }
    }

    /** An open comment list is closed by back. */
    public void onBackPressed() {
        if (this.commentWrapper.getVisibility() == View.VISIBLE && this.videoHost != null) {
            this.videoHost.onShowCommentView(false);
        }
    }

    public boolean isImmersive() {
        return this.context instanceof ImmersiveUtils.ImmersiveActivity
                && ((ImmersiveUtils.ImmersiveActivity) this.context).isImmersiveEnabled();
    }

    /** The callers don't say what a player control changes in the list: it stays as it is. */
    @Override
    public void onControllerAction() {
    }

    /** After the share panel closes, the list is shown as it is now. */
    public void onShareDismissed() {
        this.adapter.notifyDataSetChanged();
    }

    public void resume() {
        if (this.presenter != null) {
            this.presenter.onResume();
        }
        this.commentReport.resumeTimer();
    }

    public void clearData() {
        this.detail = null;
        this.card = null;
        this.playingVid = null;
        this.videoId = null;
        this.selectedPosition = -1;
        if (this.presenter != null) {
            this.presenter.reset();
        }
        this.relatedAdapter.bind(null);
        this.adapter.notifyDataSetChanged();
    }

    public void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.presenter != null) {
            this.presenter.release();
        }
        this.listView.setAdapter(null);
    }

    /**
     * The head of the list, above the comments: the video (title, likes, plays, its media) and the
     * related videos, each with the list item of the same vid; a tapped one plays in the page.
     */
    private class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<VideosEntity> videos = new ArrayList<>();
        private final List<Item> items = new ArrayList<>();

        void bind(List<Item> recommendItems) {
            this.videos.clear();
            this.items.clear();
            if (detail != null && detail.recVideos != null && recommendItems != null) {
                for (VideosEntity video : detail.recVideos) {
                    for (Item related : recommendItems) {
                        if (related != null && related.getVideo_channel() != null && related.getVideo_channel().getVideo() != null
                                && TextUtils.equals(related.getVideo_channel().getVideo().getVid(), video.getId())) {
                            this.videos.add(video);
                            this.items.add(related);
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return detail == null || detail.videoInfo == null ? 0 : this.videos.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = viewType == 0 ? new VideoDetailSubscribeView(context) : new VideoSearchResultItemView(context);
            if (viewType == 1) {
                int padding = DisplayUtils.dpToPx(12);
                row.setPadding(padding, padding / 2, padding, padding / 2);
            }
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                ((VideoDetailSubscribeView) holder.itemView).setData(detail.videoInfo, item, null, null, card);
                return;
            }
            final VideosEntity video = this.videos.get(position - 1);
            VideoSearchResultItemView row = (VideoSearchResultItemView) holder.itemView;
            row.setData(video, this.items.get(position - 1));
            row.setTitleColor(TextUtils.equals(video.getId(), getVideoId()), video.getId());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoHost != null && videoHost.getActionListener() != null) {
                        videoHost.getActionListener().onViewActionClick(257, v, video);
                    }
                }
            });
        }
    }
}
