package com.tencent.reading.life.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;

/**
 * The bar under a life video cell: the channel it comes from, and its comment, like, share and
 * more buttons. In the expanded state the share button shows its extra share targets entry.
 */
public class LoveLifeFunctionBar extends LinearLayout {

    private final TextView channelView;
    private final TextView commentView;
    private final TextView likeView;
    private final TextView shareView;
    private final TextView exShareView;
    private final TextView moreView;

    private VideoChannelListItemView.ShareClickListener shareClickListener;
    private VideoChannelListItemView.ShareClickListener exShareClickListener;

    public LoveLifeFunctionBar(Context context) {
        this(context, null);
    }

    public LoveLifeFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        channelView = addText(context, 1);
        commentView = addText(context, 0);
        likeView = addText(context, 0);
        shareView = addText(context, 0);
        shareView.setText("分享");
        exShareView = addText(context, 0);
        exShareView.setText("微信");
        exShareView.setVisibility(GONE);
        moreView = addText(context, 0);
        moreView.setText("\u00d7");
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(v, "function_bar");
                }
            }
        });
        exShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exShareClickListener != null) {
                    exShareClickListener.onShareClick(v, "function_bar");
                }
            }
        });
    }

    private TextView addText(Context context, float weight) {
        TextView view = new TextView(context);
        view.setTextColor(Color.parseColor("#ff707076"));
        view.setTextSize(12);
        view.setSingleLine(true);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams params = weight > 0 ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);
        return view;
    }

    public void setData(Item item, String channelId) {
        setCommentNum(item);
        setLikeLayout(item);
    }

    public void setCommentNum(Item item) {
        long count = item == null ? 0 : StringUtils.parseLong(item.getCommentNum(), 0L);
        commentView.setText(count > 0 ? StringUtils.formatCount(count) : "评论");
    }

    public void setLikeLayout(Item item) {
        long count = item == null ? 0 : StringUtils.parseLong(item.getLikeCount(), 0L);
        likeView.setText(count > 0 ? StringUtils.formatCount(count) : "赞");
    }

    /**
     * Shows the item's channel name as an entry; a click goes to the listener. Without an entry
     * the name is left out.
     */
    public void setChannelEntry(boolean showEntry, Item item, String entryType, OnClickListener listener) {
        String name = item == null ? null : item.getChlname();
        channelView.setText(showEntry && !TextUtils.isEmpty(name) ? name : "");
        channelView.setOnClickListener(showEntry ? listener : null);
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        commentView.setOnClickListener(listener);
    }

    public void setOnShareClickListener(VideoChannelListItemView.ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setOnExShareClickListener(VideoChannelListItemView.ShareClickListener listener) {
        this.exShareClickListener = listener;
    }

    public void setxIconClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setExpanded(boolean expanded) {
        exShareView.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * The cell sets the bar's state as it plays; resetFunctionBar takes it back to collapsed.
     */
    public void setState(boolean state) {
        setExpanded(state);
    }
}
