/*
 * Shows the author row beneath a list item: the avatar, the name with VIP marking, and a subscribe
 * button. init inflates the layout and takes the avatar and name views out of the bundle view. It
 * then wraps each of the three click targets in a SafeClickListener that forwards to the
 * SubscribeBarClickListener set by setOnClickListeners. setData fills the bundle and the button
 * state for the current item.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

/**
 * 列表item下面的订阅作者Bar, 包括作者信息和订阅按钮
 */
public class ListSubscribeBar extends LinearLayout {
    private Context context;
    private SubscribeImageAndBgView subscribeBtn;
    private ChannelAvatarVipNameBundleView avatarBundle;
    /**
     * Read at click time rather than captured in init, so it can be set or replaced after
     * construction.
     */
    private SubscribeBarClickListener clickListener;

    public ListSubscribeBar(Context context) {
        super(context);
        init(context);
    }

    public ListSubscribeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListSubscribeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ListSubscribeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_subscribe_bar, this, true);
        avatarBundle = (ChannelAvatarVipNameBundleView) findViewById(R.id.avatar_vip_name_bundle);

        // The avatar and name are the bundle's own child views, and wiring them here sends their
        // taps to this bar's listener.
        AsyncImageBroderView avatarView = avatarBundle.avatarView;
        TextView nameView = avatarBundle.nameView;
        subscribeBtn = (SubscribeImageAndBgView) findViewById(R.id.subscribe_btn);

        avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickListener.onAvatarClick(v);
            }
        });

        nameView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickListener.onNameClick(v);
            }
        });

        // The button takes its listener through setSubscribeClickListener rather than
        // setOnClickListener.
        subscribeBtn.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickListener.onSubscribeClick(v);
            }
        });
    }

    public void setIfShowSubscribeBtn(boolean b) {
        // GONE rather than INVISIBLE, so the row is laid out without the button's space.
        subscribeBtn.setVisibility(b ? VISIBLE : GONE);
    }

    public void setData(String avatarUrl, String name, boolean isVip, boolean isSubscribed) {
        avatarBundle.setData(avatarUrl, name, isVip);
        subscribeBtn.setSubscribedState(isSubscribed);
    }

    public SubscribeImageAndBgView getSubBtn() {
        return subscribeBtn;
    }

    public void setOnClickListeners(SubscribeBarClickListener l) {
        this.clickListener = l;
    }

    public SubscribeBarClickListener getOnClickListener() {
        return clickListener;
    }

    public interface SubscribeBarClickListener {
        void onAvatarClick(View v);
        void onNameClick(View v);
        void onSubscribeClick(View v);
    }

}
