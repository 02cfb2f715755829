/*
 * Binds a banner row that shows one image from the item's image-slide map. The image is sized to
 * the list's single-image width while keeping its aspect ratio. The row is hidden when the map is
 * null or empty. onViewCreated points marginView at the divider and applies margins before
 * bindItem calls updateBottomView.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.ImageSlideItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.Map;

/**
 * 首页banner
 */
public class RssBannerBinder extends BaseChannelListItemBinder {

    private ImageLoaderView bannerImage;

    public RssBannerBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // marginView must be assigned before updateMargins so the margins apply to the divider.
        marginView = itemView.findViewById(R.id.rss_divider);
        updateMargins();
        bannerImage = (ImageLoaderView) itemView.findViewById(R.id.image);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 84;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_rss_banner;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);

        // 设置是否显示底部分隔线
        updateBottomView(item.isRssHead(), item.isRssSecond());

        // 取第一张宽高有效的图片
        Map<String, ImageSlideItem> img_slide = item.getImg_slide();
        if (img_slide != null && img_slide.size() > 0) {
            this.itemView.setVisibility(View.VISIBLE);
            int width = 0, height = 0;
            String bannerUrl = "";
            // Takes the first entry with a non-empty key, a non-null value and a positive width
            // and height. If no entry qualifies, the values of the last non-null entry remain and
            // fail the check below. Which entry counts as first depends on the map's iteration
            // order.
            for (Map.Entry<String, ImageSlideItem> entry : img_slide.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    width = entry.getValue().getWidth();
                    height = entry.getValue().getHeight();
                    bannerUrl = entry.getKey();
                    if (height > 0 && width > 0) {
                        break;
                    }
                }
            }
            // When the map is non-empty but has no entry with a positive size, the row stays
            // visible and nothing is resized or loaded.
            if (height > 0 && width > 0) {
                float cornerRadius = ChannelListStyle.getCornerRadius();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
                lp.width = ChannelListStyle.singleImageWidth;
                // Example: a singleImageWidth of 1000 and a 600x300 image give a height of
                // 1000/600*300 = 500.
                lp.height = (int) (((float) ChannelListStyle.singleImageWidth) / width * height);
                bannerImage.setLayoutParams(lp);
                // The layout params have already been changed before this return.
                if (StringUtils.isEmpty(bannerUrl)) {
                    return;
                }
                // Loads with a placeholder logo, GOLDEN_SELECTION scaling and thumbnail corners
                // set to the list's corner radius.
                bannerImage.placeholderDrawable(DefaultLogoProvider.createLogoImage(1))
                        .scaleType(ScaleType.GOLDEN_SELECTION)
                        .thumbnail(cornerRadius)
                        .loadUrl(bannerUrl)
                        .clearTarget();
            }
        } else {
            this.itemView.setVisibility(View.GONE);
        }
    }
}
