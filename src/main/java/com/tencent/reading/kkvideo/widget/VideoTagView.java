package com.tencent.reading.kkvideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * The tag of the account a video comes from, at the left of a video card's bar: its icon, and its
 * name while expanded.
 */
public class VideoTagView extends LinearLayout {

    private final ImageLoaderView iconView;
    private final TextView nameView;
    private boolean expanded = true;

    public VideoTagView(Context context) {
        this(context, null);
    }

    public VideoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = (int) (20 * getResources().getDisplayMetrics().density);
        iconView = new ImageLoaderView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = iconSize / 4;
        addView(nameView, nameParams);
    }

    /**
     * The channel and the account's vip level are the bar's to use; the tag shows name and icon.
     *
     * @param showIcon whether the account's icon shows before its name
     */
    public void setData(String name, String iconUrl, String channelId, int vipLevel, boolean showIcon) {
        nameView.setText(name);
        if (showIcon && !TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(VISIBLE);
            iconView.loadUrl(iconUrl);
            iconView.clearTarget();
        } else {
            iconView.setVisibility(GONE);
        }
        nameView.setVisibility(expanded || iconView.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    /** Collapsed, the tag shows only the icon, to leave room for the bar's buttons. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        nameView.setVisibility(expanded || iconView.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }
}
