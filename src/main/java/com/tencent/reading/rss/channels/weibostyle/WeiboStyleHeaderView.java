/*
 * A header container that inflates its layout and exposes the subscribe bar. showOnly makes one
 * child visible and sets every other direct child to GONE, and showSubscribeBar uses this for the
 * subscribe bar.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.rss.channels.view.ListSubscribeBar;
import com.tencent.readingplus.R;

public class WeiboStyleHeaderView extends FrameLayout {


    public ListSubscribeBar subscribeBar;

    public WeiboStyleHeaderView(Context context) {
        this(context, null);
    }

    public WeiboStyleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboStyleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_weibo_style_header, this);
        subscribeBar = (ListSubscribeBar) findViewById(R.id.media);
    }


    public void showSubscribeBar() {
        showOnly(subscribeBar);
    }

    /**
     * A null view changes nothing. If the view is not a direct child, it is made visible while
     * every child is hidden.
     */
    public void showOnly(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(VISIBLE);
        hideOthers(view);
    }

    private void hideOthers(View view) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child == view) {
                continue;
            }
            child.setVisibility(GONE);
        }
    }

    /**
     * 隐藏订阅按钮
     */
    public void hideSubscribeButton() {
        // Only the subscribe button is turned off, and the bar's own visibility is left as it is.
        if (subscribeBar != null) {
            subscribeBar.setIfShowSubscribeBtn(false);
        }
    }

}
