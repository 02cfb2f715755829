/*
 * A bar under a Weibo-style article that shows publish time, view count, comment count, a like
 * control and a share control. The constructor inflates the layout and wires the comment, like and
 * share views to forward taps to one OnFunctionClickListener. That listener is read at tap time,
 * so it may be set before or after binding. bindItem then fills every part from the same Item, and
 * only the like view receives the channel.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.kkvideo.view.ChannelCommentView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.view.CommonChannelLikeView;
import com.tencent.reading.rss.channels.view.CommonChannelShareView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 微博风格的文章下部的“功能条”
 */
public class WeiboStyleFunctionBar extends LinearLayout {
    public ChannelCommentView commentView;
    public CommonChannelLikeView likeView;
    public CommonChannelShareView shareView;
    /**
     * This is null until setOnFunctionClickListener is called, and taps are ignored while it stays
     * null.
     */
    private OnFunctionClickListener clickListener;
    protected TextView pubTimeView;
    protected TextView viewNumberView;

    public WeiboStyleFunctionBar(Context context) {
        this(context, null);
    }


    public WeiboStyleFunctionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboStyleFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.weibo_style_function_bar, this);
        pubTimeView = (TextView) findViewById(R.id.bar_pubtime_tv);
        viewNumberView = (TextView) findViewById(R.id.bar_view_number_tv);
        commentView = (ChannelCommentView) findViewById(R.id.commentview);
        likeView = (CommonChannelLikeView) findViewById(R.id.likeview);
        shareView = (CommonChannelShareView) findViewById(R.id.shareview);
        // Each tap goes through SafeClickListener. Each handler checks the listener field for null
        // when the tap happens, so it always uses whatever listener is current.
        commentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onCommentClick(v);
                }
            }
        });
        likeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onLikeClick(v);
                }
            }
        });
        shareView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onShareClick(v);
                }
            }
        });
    }

    /**
     * A null item returns at once and leaves the previous item's content on screen.
     */
    public void bindItem(Item item, String channel) {
        if (null == item) {
            return;
        }
        updatePubTime(item);
        updateViewNumber(item);
        commentView.setCommentNum(item);
        likeView.bindItem(item, channel);
        // ItemUtils.canShare decides share availability, and that one result chooses both the icon
        // and whether the share view is enabled.
        updateShareView(item, ItemUtils.canShare(item));
    }

    private void updateShareView(Item item, boolean isShareable) {
        if (shareView == null) {
            return;
        }
        // The same glyph code is passed for both icon arguments. Shareable items get the share
        // glyph, and all others get the prohibited-share glyph.
        if (isShareable) {
            String shareIconCode = Application.getInstance().getResources()
                    .getString(R.string.icon_share);
            shareView.setShareIconCode(shareIconCode, shareIconCode);
        } else {
            String prohibitShareIconCode = Application.getInstance().getResources()
                    .getString(R.string.icon_prohibitshare);
            shareView.setShareIconCode(prohibitShareIconCode, prohibitShareIconCode);
        }
        shareView.setEnabled(isShareable);
        shareView.bindItem(item);
    }

    private void updatePubTime(Item item) {
        if(pubTimeView == null){
            return;
        }
        if (item == null) {
            pubTimeView.setVisibility(View.GONE);
            return;
        }
        // The timestamp string is parsed as seconds and scaled to milliseconds before formatting,
        // so "120" becomes 120000.
        String pubTime = StringUtils.formatPublishTime(Long.parseLong(item.getTimestamp()) * 1000);
        // An empty formatted result hides the time view instead of showing blank text.
        if (!TextUtils.isEmpty(pubTime)) {
            pubTimeView.setVisibility(View.VISIBLE);
            pubTimeView.setText(pubTime);
        } else {
            pubTimeView.setVisibility(View.GONE);
        }
    }

    private void updateViewNumber(Item item){
        if(viewNumberView == null){
            return;
        }
        if (item == null) {
            viewNumberView.setVisibility(View.GONE);
            return;
        }
        // Only positive counts are shown: they are formatted by StringUtils.formatCount and
        // followed by the suffix 人看过. Zero or negative counts hide the view.
        if(item.viewNum > 0){
            viewNumberView.setVisibility(View.VISIBLE);
            String viewNumber = StringUtils.formatCount(item.viewNum);
            viewNumberView.setText(viewNumber + "人看过");
        }else{
            viewNumberView.setVisibility(View.GONE);
        }
    }

    public void setOnFunctionClickListener(OnFunctionClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 功能条里的三个功能的点击
     */
    public interface OnFunctionClickListener {
        /**
         * Each callback receives the tapped child view itself: commentView, likeView or shareView.
         */
        void onLikeClick(View v);

        void onCommentClick(View v);

        void onShareClick(View v);
    }
}
