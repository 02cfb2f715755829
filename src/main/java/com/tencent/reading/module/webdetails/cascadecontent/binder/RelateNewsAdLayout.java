/*
 * Row view for an ad in the related list, inflated from its own layout into itself in the
 * constructor. setData fills the thumbnail, title, topic and ad badge from a RelateNewsItem. It
 * colors the title by whether the article's read key is recorded in NewsReadPrefs.
 * updateImageLayout resizes the thumbnail to the current column width; RelateAdBinder calls it
 * from its width check.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeLayoutSizes;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class RelateNewsAdLayout extends RelativeLayout {
    /**
     * Screen width minus dp2px(150), fixed once when the class loads, so it does not follow later
     * screen-width changes.
     */
    public static final int CONTENT_WIDTH = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(150);
    /**
     * Read once from the application resources when the class loads, like the text size below.
     */
    public static final int TEXT_GRAY = Application.getInstance().getResources().getColor(R.color.cy_pi_item_text_gray);
    public static final int TEXT_SIZE_SMALL = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_list_item_small_textSize);
    protected TextView adIcon;
    protected Context context;
    protected View divider;
    /**
     * View type passed in by the binder and used to pick the item's cached title layout.
     */
    protected final int itemType;
    protected RelateNewsItem newsItem;
    protected View rootView;
    protected final String simpleName;
    protected ImageLoaderView thumbnailView;
    protected TextLayoutView titleView;
    protected TextLayoutView topicView;

    public RelateNewsAdLayout(Context context, int i) {
        super(context);
        this.simpleName = getClass().getSimpleName();
        this.context = context;
        this.itemType = i;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        this.rootView = inflate(this.context, R.layout.news_list_item_rss_related_ad, this);
        this.titleView = (TextLayoutView) findViewById(R.id.list_title_text);
        this.topicView = (TextLayoutView) findViewById(R.id.rss_topic);
        this.divider = findViewById(R.id.rss_divider);
        this.adIcon = (TextView) findViewById(R.id.txt_ad_icon);
        this.thumbnailView = (ImageLoaderView) findViewById(R.id.list_item_echelonimage);
        ImageLoaderView imageLoaderView = this.thumbnailView;
        if (imageLoaderView != null) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.related_single_image_item_img_corner);
            // The thumbnail gets its placeholder logo and scale type once here, so each bind only
            // needs to load a URL.
            imageLoaderView.placeholderDrawable(DefaultLogoProvider.createLogoImage(1)).scaleType(ScaleType.GOLDEN_SELECTION).thumbnail((float) dimensionPixelSize);
        }
    }

    public void setData(RelateNewsItem relateNewsItem, boolean z) {
        this.newsItem = relateNewsItem;
        // A null item leaves the previous content on screen.
        if (this.newsItem == null) {
            return;
        }
        View view = this.divider;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (this.thumbnailView != null) {
            String str = "";
            // Only the first thumbnail URL is used. With no URLs the load is skipped, and a
            // recycled view keeps its old image.
            if (relateNewsItem.getThumbnails_qqnews() != null && relateNewsItem.getThumbnails_qqnews().length > 0) {
                str = relateNewsItem.getThumbnails_qqnews()[0];
            }
            if (!TextUtils.isEmpty(str)) {
                this.thumbnailView.loadUrl(str).clearTarget();
            }
        }
        if (this.titleView != null) {
            Layout textLayout = this.newsItem.getTextLayout(this.itemType);
            // The color is set on the layout's own Paint before the view gets it, so the title is
            // drawn in the read or unread color. The change stays on that layout object.
            setTitleColor(textLayout);
            this.titleView.setLayout(textLayout);
        }
        TextLayoutView textLayoutView = this.topicView;
        if (textLayoutView != null) {
            textLayoutView.setLayout(this.newsItem.getTopicLayout());
        }
        if (this.adIcon != null) {
            RssExpressionInfo rssExpressionInfo = relateNewsItem.getRssExpressionInfo();
            // The ad badge shows only when the item's expression info has a non-empty title.
            if (rssExpressionInfo == null || StringUtils.isEmpty((CharSequence) rssExpressionInfo.getTitle())) {
                this.adIcon.setVisibility(View.GONE);
            } else {
                this.adIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setTitleColor(Layout layout) {
        if (layout == null) {
            return;
        }
        Paint paint = layout.getPaint();
        if (isRead(this.newsItem)) {
            paint.setColor(ChannelItemUtils.titleReadedColor);
        } else {
            paint.setColor(ChannelItemUtils.titleColor);
        }
    }

    protected boolean isRead(Item item) {
        String id = item.getId();
        // The read key is the item id, with a_ver appended when articletype is "100" and a_ver is
        // non-empty. For example, id "abc" with a_ver "2" is checked as "abc2".
        if ("100".equals(item.getArticletype()) && !StringUtils.isEmpty((CharSequence) item.getA_ver())) {
            id = id + item.getA_ver();
        }
        return NewsReadPrefs.isRead(id);
    }

    public void updateImageLayout() {
        ImageLoaderView imageLoaderView = this.thumbnailView;
        if (imageLoaderView != null) {
            ViewGroup.LayoutParams layoutParams = imageLoaderView.getLayoutParams();
            if (layoutParams != null) {
                // The parameters are changed in place, and the new size takes effect on the view's
                // next layout pass.
                layoutParams.width = CascadeLayoutSizes.getColumnWidth();
                layoutParams.height = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.related_single_image_item_img_height);
            }
        }
    }
}
