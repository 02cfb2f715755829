/*
 * Adds per-state background switching on iconFont to SubscribeImageView, with backgrounds that
 * setBgRes can replace. The subscribed and secondary states share one background. State 3 is not
 * overridden here or in SubscribeImageView, so it runs the base hook, which hides loading and
 * shows the image.
 */
package com.tencent.reading.ui.view.subscribe;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 带背景图切换的订阅按钮
 *
 * @see SubscribeImageView 主要变现为图片和背景图的切换
 */
public class SubscribeImageAndBgView extends SubscribeImageView {

    protected static int largeOffset = (int) Application.getInstance().getResources().getDimension(R.dimen.dp13);
    protected static int smallOffset = (int) Application.getInstance().getResources().getDimension(R.dimen.dp3);

    /**
     * 订阅按钮点击后的背景
     */
    protected int subscribedBgRes = R.drawable.shape_list_subscribed_btn_bg;
    /**
     * 未订阅状态下的背景
     */
    protected int unsubscribedBgRes = R.drawable.shape_list_unsubscribe_btn_bg;

    public SubscribeImageAndBgView(Context context) {
        this(context, null);
    }

    public SubscribeImageAndBgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SubscribeImageAndBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after SubscribeImageView's constructor, so these loading backgrounds replace its
        // transparent ones.
        setLoadingConfig(R.drawable.loading_gray, R.drawable.subscribe_red_bg, R.drawable.loading_red, R.drawable.subscribe_gray_bg);
    }

    /**
     * Takes effect at the next state change; nothing is redrawn now.
     */
    public void setBgRes(int subscribedBgRes, int unsubscribedBgRes) {
        this.subscribedBgRes = subscribedBgRes;
        this.unsubscribedBgRes = unsubscribedBgRes;
    }

    @Override
    protected void showSubscribedState() {
        super.showSubscribedState();
        // Skipped while iconFont is null; the icon image itself is still set by updateIcon.
        if (iconFont != null){
            iconFont.setBackgroundResource(this.subscribedBgRes);
        }
    }

    @Override
    protected void showUnsubscribedState() {
        super.showUnsubscribedState();
        if (iconFont != null){
            iconFont.setBackgroundResource(this.unsubscribedBgRes);
        }
    }

    @Override
    protected void showSecondaryState() {
        // The secondary state, reached when subscribed with subscribe type 2, reuses the
        // subscribed background.
        super.showSecondaryState();
        if (iconFont != null){
            iconFont.setBackgroundResource(this.subscribedBgRes);
        }
    }

}
