/*
 * Binds a feature card that shows the first of an item's special sub-items as a full-width image
 * with a title, plus the item's subtitle and a Lottie animation. The item's lottieID picks one of
 * three bundled animation files. The animation is reloaded and played only when the chosen path
 * differs from the current one, so rebinding the same choice does not restart it.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

public class YoungLottieBinder extends BaseChannelListItemBinder {
    private static final String[] ANIMATION_FILES = new String[]{"lottie/young/TLYoung1.json", "lottie/young/TLYoung2.json", "lottie/young/TLYoung3.json"};
    private LottieAnimationView animationView;
    private String currentAnimationPath;
    private SingleImageView imageView;
    private TextView subTitleView;

    public YoungLottieBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
    }

    @Override
    protected void onViewCreated() {
        this.imageView = (SingleImageView) this.itemView.findViewById(R.id.image_layout);
        int imageWidth = DisplayUtils.getScreenWidth();
        // The image is one third of the screen width; for example, a 1080px-wide screen gives a
        // 360px image height.
        int imageHeight = imageWidth / 3;
        this.imageView.layoutImageFull(imageWidth, imageHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1, ScaleType.GOLDEN_SELECTION, true, R.drawable.tl_young_image_mask);
        this.textLayoutView = (TextLayoutView) this.itemView.findViewById(R.id.list_title_text);
        this.subTitleView = (TextView) this.itemView.findViewById(R.id.sub_title);
        this.animationView = (LottieAnimationView) this.itemView.findViewById(R.id.lottie_view);
    }

    /**
     * Left empty, so this card has no bottom divider handling.
     */
    @Override
    protected void updateBottomView(boolean hasRssHead, boolean hasRssSecond) {
    }

    @Override
    public void bindItem(Item e, int pos) {
        // Items without special sub-items leave the views unchanged.
        if (e != null && e.getSpecialListItems() != null && e.getSpecialListItems().length > 0) {
            Item subItem = e.getSpecialListItems()[0];
            this.imageView.setImage(subItem);
            ChannelItemUtils.bindTitleLayout(this.textLayoutView, subItem);
            this.subTitleView.setText(e.subTitle);
            updateAnimation(e);
        }
    }

    private void updateAnimation(Item e) {
        String path = getAnimationPath(e);
        if (!path.equals(this.currentAnimationPath)) {
            this.currentAnimationPath = path;
            this.animationView.setAnimation(this.currentAnimationPath);
            this.animationView.playAnimation();
        }
    }

    private String getAnimationPath(Item e) {
        int size = ANIMATION_FILES.length;
        // lottieID is 1-based, and out-of-range values fall back to the first file. For example, 2
        // gives index 1 (TLYoung2.json), while 0 or 4 gives index 0.
        int animationID = e.lottieID - 1;
        if (animationID < 0 || animationID >= size) {
            animationID = 0;
        }
        return ANIMATION_FILES[animationID];
    }

    public void setAnimationPaused(boolean paused) {
        // Does nothing before onViewCreated, because the view has not been looked up yet.
        if (this.animationView != null) {
            if (paused) {
                this.animationView.cancelAnimation();
            } else {
                this.animationView.playAnimation();
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_tl_young_core;
    }
}
