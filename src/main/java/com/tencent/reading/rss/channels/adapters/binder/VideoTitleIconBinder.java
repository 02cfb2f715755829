package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * Article binder for video items that carry a title icon and a topic (zhuanti) bar. initView runs
 * the parent setup and then finds two icons: a small video glyph and an image icon that gets a
 * placeholder. bindItem only acts on article types "401" and "405". Type 405 with a bar icon URL
 * loads that image and hides the glyph. Type 401 shows the glyph instead. After that, the topic
 * bar text and title are updated.
 */
public class VideoTitleIconBinder extends ArticleBinder {
    private IconFont smallVideoIcon;
    private ImageLoaderView worldCupIcon;

    public VideoTitleIconBinder(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // With a null itemView the whole setup is skipped, including the parent's initView.
        if (this.itemView != null) {
            super.initView();
            if (this.itemView != null) {
                this.smallVideoIcon = (IconFont) this.itemView.findViewById(R.id.small_video_icon);
                this.worldCupIcon = (ImageLoaderView) this.itemView.findViewById(R.id.world_cup_icon);
                if (this.worldCupIcon != null) {
                    // The placeholder is decoded at dp18 by dp18 and drawn centered inside the
                    // view without cropping.
                    this.worldCupIcon.placeholderDrawable(new BitmapDrawable(this.context.getResources(), BitmapLoader.loadBitmap(R.drawable.world_cup_default, (int) this.context.getResources().getDimension(R.dimen.dp18), (int) this.context.getResources().getDimension(R.dimen.dp18)))).scaleType(ScaleType.CENTER_INSIDE);
                }
            }
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Other article types only get the parent's binding, and both icons keep whatever state
        // they had before.
        if ("401".equals(item.getArticletype()) || "405".equals(item.getArticletype())) {
            updateZhuantiIcon(item);
            updateZhuantiBar(item, true);
        }
    }

    private void updateZhuantiIcon(Item item) {
        if (item != null) {
            // The image icon needs all three conditions: the view exists, the type is 405, and the
            // item has a bar icon URL.
            if (this.worldCupIcon != null && "405".equals(item.getArticletype()) && !TextUtils.isEmpty(item.getZhuantiBarIcon())) {
                this.worldCupIcon.setVisibility(View.VISIBLE);
                if (this.smallVideoIcon != null) {
                    this.smallVideoIcon.setVisibility(View.GONE);
                }
                // The icon image is loaded from the item's bar icon URL.
                this.worldCupIcon.errorResId((int) this.context.getResources().getDimension(R.dimen.dp18)).loadUrl(item.getZhuantiBarIcon()).clearTarget();
                return;
            }
            // For type 405 without an icon URL, neither icon is made visible here, and
            // smallVideoIcon keeps its earlier visibility.
            if (this.worldCupIcon != null) {
                this.worldCupIcon.setVisibility(View.GONE);
            }
            if ("401".equals(item.getArticletype()) && this.smallVideoIcon != null) {
                this.smallVideoIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Despite the parameter name, neither branch hides anything; they differ only in whether the
     * title text is set.
     */
    private void updateZhuantiBar(Item item, boolean hideZhuanti) {
        if (item != null) {
            // An empty bar string leaves the previous text in place on a recycled view.
            if (this.zhuantiBarView != null && !StringUtils.isEmpty(item.getZhuantiBar())) {
                this.zhuantiBarView.setText(item.getZhuantiBar());
            }
            // bindItem always passes true, so this branch only runs when the title is empty; the
            // title view is then shown with whatever text it already held.
            if (!hideZhuanti || TextUtils.isEmpty(item.getZhuantiTitle())) {
                if (this.zhuantiBarLayout != null) {
                    this.zhuantiBarLayout.setVisibility(View.VISIBLE);
                }
                if (this.zhuantiTitleView != null) {
                    this.zhuantiTitleView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.zhuantiBarLayout != null) {
                this.zhuantiBarLayout.setVisibility(View.VISIBLE);
            }
            // A non-empty title replaces the title view's text.
            if (this.zhuantiTitleView != null) {
                this.zhuantiTitleView.setVisibility(View.VISIBLE);
                this.zhuantiTitleView.setText(item.getZhuantiTitle());
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_rss_video_title_with_icon;
    }
}
