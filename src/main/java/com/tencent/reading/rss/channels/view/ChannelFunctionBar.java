package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.readingplus.R;

/**
 * 频道列表条目底部的功能条：评论、点赞、分享和不感兴趣。
 */
public class ChannelFunctionBar extends LinearLayout {

    /**
     * 功能条上各个按钮的点击，只需要覆盖关心的那几个。
     */
    public abstract static class ClickListener {

        public void onCommentClick(View view) {
        }

        public void onCommentCountClick(View view) {
        }

        public void onVideoCommentClick(View view) {
        }

        public void onLikeClick(View view) {
        }

        public void onLikeCountClick(View view) {
        }

        public void onShareClick(View view) {
        }

        public void onDislikeClick(View view) {
        }
    }

    public TextView commentIconView;
    public TextView commentCountView;
    /** 评论按钮；没有评论时文字是“评论” */
    public TextView commentView;
    public LottieAnimationView likeAnimationView;
    public TextView likeCountView;
    public View shareView;
    public View dislikeView;
    /** 不感兴趣按钮的点击区域 */
    public View touchTarget;

    private boolean showCommentCount = true;

    public ChannelFunctionBar(Context context) {
        this(context, null);
    }

    public ChannelFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.channel_function_bar, this, true);
        commentIconView = (TextView) findViewById(R.id.cfb_comment_icon);
        commentCountView = (TextView) findViewById(R.id.cfb_comment_count);
        commentView = commentIconView;
        likeAnimationView = (LottieAnimationView) findViewById(R.id.cfb_like_anim);
        likeCountView = (TextView) findViewById(R.id.cfb_like_count);
        shareView = findViewById(R.id.cfb_share);
        dislikeView = findViewById(R.id.cfb_dislike);
        touchTarget = findViewById(R.id.cfb_touch_target);
    }

    public void setOnClickListener(final ClickListener listener) {
        commentIconView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(v);
            }
        });
        commentCountView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentCountClick(v);
            }
        });
        likeAnimationView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeClick(v);
            }
        });
        likeCountView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeCountClick(v);
            }
        });
        shareView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(v);
            }
        });
        touchTarget.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDislikeClick(v);
            }
        });
    }

    public void setCommentCount(Item item) {
        if (showCommentCount) {
            ChannelItemUtils.bindCommentCount(commentView, commentCountView, item, null, false);
        } else {
            commentCountView.setVisibility(GONE);
        }
    }

    public void setLikeCount(Item item, String channelId) {
        WeiboCellHelper.bindLikeState(likeCountView, likeAnimationView, false, item, channelId);
    }

    public void setLikeState(boolean canLike) {
        likeAnimationView.setVisibility(canLike ? VISIBLE : GONE);
        likeCountView.setVisibility(canLike ? VISIBLE : GONE);
    }

    public void setIfCanComment(boolean canComment) {
        commentIconView.setVisibility(canComment ? VISIBLE : GONE);
        commentCountView.setVisibility(canComment && showCommentCount ? VISIBLE : GONE);
    }

    public void setIfShowCommentCount(boolean show) {
        showCommentCount = show;
        commentCountView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShareViewShow(boolean show) {
        shareView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIfShowDislikeBtn(boolean show) {
        touchTarget.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The glyph the close (dislike) button shows, from the icon font.
     */
    public void setCloseBtnCode(String code) {
        if (dislikeView instanceof TextView) {
            ((TextView) dislikeView).setText(code);
        }
    }

    /**
     * Replaces the dislike handling of the close button's touch area.
     */
    public void setCloseClickListener(OnClickListener listener) {
        touchTarget.setOnClickListener(listener);
    }
}
