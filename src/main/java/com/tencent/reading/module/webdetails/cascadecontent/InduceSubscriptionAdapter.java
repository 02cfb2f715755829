/*
 * Shows at most one subscription prompt row, described by a PropInfo, in a RecyclerView. setInfo
 * supplies the PropInfo and the host activity; the row count is 1 while info is set, and its
 * showtype picks one of six holder layouts in BaseViewHolder.create. Every holder's bind reads the
 * adapter's info directly, so info must be set before binding. The multi-link layout makes one
 * clickable row per multi_media item and tags it with that Item; onClick then opens the item's URL
 * externally or routes to its detail page, and reports the click. The measuring paint and the icon
 * spans are cached on the adapter and shared by all link rows.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.rad.model.PropInfo;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.Properties;

public class InduceSubscriptionAdapter extends BaseRecyclerAdapter<InduceSubscriptionAdapter.BaseViewHolder, PropInfo>
        implements View.OnClickListener {

    protected CommentViewPool viewPool;
    protected Context context;
    /**
     * The single PropInfo the row shows; while it is null the adapter reports zero rows.
     */
    private PropInfo info;
    /**
     * Host whose detail params supply the channel id, title and list item for the detail-page path
     * in onClick; it is set and cleared together with info.
     */
    private AbsNewsActivity detailActivity;
    /**
     * Created lazily in getTextPaint and reused for every link-title measurement.
     */
    private TextPaint textPaint;
    /**
     * Icon spans cached by alignment type: iconSpan0 for single-line link titles, iconSpan1 for
     * multi-line ones.
     */
    private ImageSpan iconSpan0;
    private ImageSpan iconSpan1;

    public InduceSubscriptionAdapter(Context context, CommentViewPool viewPool, RecyclerView recyclerView) {
        this.context = context;
        this.viewPool = viewPool;
    }


    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public int getDataCount() {
        // One PropInfo makes one row. getItemViewType2 and the holders' bind dereference info, so
        // they rely on this count being 0 whenever info is null.
        return info == null ? 0 : 1;
    }

    @Override
    public int getItemViewType2(int position) {
        // The position is ignored: the single row's type is the PropInfo's showtype, which
        // BaseViewHolder.create maps to layouts 1 to 6.
        return info.showtype;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Holders pull everything from the adapter: the info and, for link rows, the shared paint,
        // the icon spans and the click listener.
        holder.bind(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(viewType, context, parent);
    }

    public CommentViewPool getViewPool() {
        return viewPool;
    }

    /**
     * Drops both references, after which getDataCount returns 0.
     */
    public void clearInfo() {
        info = null;
        detailActivity = null;
    }

    /**
     * Only stores the two values; no change notification is issued here.
     */
    public void setInfo(PropInfo info, AbsNewsActivity detailActivity) {
        this.info = info;
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // Only views that carry the link layout id and an Item tag react;
        // MultiLinkViewHolder.bindLink sets that tag.
        if (R.id.detail_end_link_layout == view.getId() && view.getTag() instanceof Item) {
            Item item = (Item) view.getTag();
            // An Item without an article type opens nothing, but its click is still reported
            // below.
            if (item.getArticletype() != null) {
                // Article type "14" with a non-empty URL opens through an ACTION_VIEW intent. If
                // no activity can handle it, the exception is printed and the click is still
                // reported.
                if ("14".equals(item.getArticletype()) && !"".equals(item.getUrl())) {
                    try {
                        Uri uri = Uri.parse(item.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Appends "1" to the host's list-item value. The same string goes to the
                    // detail cache and into the bundle, so both agree.
                    String listItem = detailActivity.getDetailParams().getListItem() + "1";
                    DetailCacheManager.getInstance().cacheDetail(detailActivity.getDetailParams().getChannelId(), item, listItem, null, null, false, true, null);

                    // Set on the item before it is added to the bundle and routed.
                    item.boss_ref_area = "article";
                    // 启动新闻详情
                    Bundle data = new Bundle();
                    data.putString("com.tencent.reading.detail.id", item.getId());
                    data.putParcelable("com.tencent.reading.detail", item);
                    data.putString("com.tencent_news_detail_chlid", detailActivity.getDetailParams().getChannelId());
                    data.putString("com.tencent.reading.newsdetail", detailActivity.getDetailParams().getNewsTitle());
                    data.putString("com.tencent_news_list_item", listItem);

                    // Routes to the detail page built from the item and passes the bundle as
                    // extras.
                    Router.buildItemRequest(this.context, ItemDetailModelMapper.fromItem(item))
                            .withExtras(data)
                            .start();
                }
            }
            // Reported for every Item-tagged link click, whichever branch ran.
            reportInduceClick(item);
        }
    }

    public void reportInduceView() {
        // Reports the prompt's showtype as induce_type. getItemViewType2 reads info, so this may
        // only be called while info is set.
        Properties p = new PropertiesSafeWrapper();
        p.put("induce_type", getItemViewType2(0));
        BossReporter.trackEventWithProps(context, "boss_detail_induce_subscription_view", p);
    }

    public void reportInduceClick(Item item) {
        Properties p = new PropertiesSafeWrapper();
        p.put("article_id", item.getId());
        p.put("article_type", item.getArticletype());
        BossReporter.trackEventWithProps(context, "boss_detail_induce_subscription_click", p);
    }


    /**
     * Holder for type 1 and base of the other holders: it shows boot_texts in the first text view.
     * Subclasses find further views in their constructors and extend bind.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected final TextView titleView;

        /**
         * Maps showtype to a holder class and layout. Types 3, 4 and 5 all use the picture holder,
         * each with its own sizing and placeholder rules.
         */
        public static RecyclerView.ViewHolder create(int viewType, Context context, ViewGroup parent) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 1:
                    // 纯文字，无简介
                    holder = new BaseViewHolder(context, parent, R.layout.detail_end_induce_subscription1);
                    break;
                case 2:
                    // 纯文字，有简介
                    holder = new ProfileViewHolder(context, parent, R.layout.detail_end_induce_subscription2);
                    break;
                case 3:
                    // 横幅图片
                    holder = new PicViewHolder(context, parent, R.layout.detail_end_induce_subscription3);
                    break;
                case 4:
                    holder = new ImageRatioViewHolder(context, parent, R.layout.detail_end_induce_subscription4);
                    break;
                case 5:
                    // 自媒体
                    holder = new WeMediaViewHolder(context, parent, R.layout.detail_end_induce_subscription5);
                    break;
                case 6:
                    // 多个文字链接
                    holder = new MultiLinkViewHolder(context, parent, R.layout.detail_end_induce_subscription6);
                    break;
                default:
                    break;
            }
            return holder;
        }

        public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
            // Inflates without attaching to the parent, because RecyclerView attaches item views
            // itself.
            this(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.induce_subscription_text1);
        }

        public void bind(InduceSubscriptionAdapter adapter) {
            titleView.setText(adapter.info.boot_texts);
        }

    }

    /**
     * Loads the first multi_media URL into an image view sized by adjustPicSize.
     */
    static class PicViewHolder extends BaseViewHolder {
        private final ImageLoaderView picView;

        public PicViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            picView = itemView.findViewById(R.id.induce_subscription_pic);
            // These setup calls run inside the constructor, so overrides of getPlaceholder,
            // isPicCropEnabled and adjustPicSize must not rely on subclass fields, which are not
            // yet assigned.
            picView.placeholderDrawable(getPlaceholder(context)).scaleType(ScaleType.CENTER_CROP);
            if (isPicCropEnabled()) {
                picView.skipMemoryCache(true);
            }
            adjustPicSize(picView);
        }

        protected Drawable getPlaceholder(Context context) {
            return DefaultLogoProvider.createLogoImage(7);
        }

        protected void adjustPicSize(View picView) {
            ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
            // Uses the full screen width and a fixed 3:1 ratio. For a 1080 px screen the height is
            // 1080 / 3 = 360 px.
            layoutParams.width = DisplayUtils.getScreenWidth();
            //固定宽高比
            layoutParams.height = (int) (layoutParams.width / (336f / 112f));
        }

        @Override
        public void bind(InduceSubscriptionAdapter adapter) {
            super.bind(adapter);
            titleView.setText(adapter.info.boot_texts);
            // Expects multi_media to hold at least one item; only the first URL is shown.
            picView.loadUrl(adapter.info.multi_media.get(0).url).clearTarget();
        }

        /**
         * When this returns true, the constructor turns off memory caching for the image; only
         * WeMediaViewHolder returns true.
         */
        protected boolean isPicCropEnabled() {
            return false;
        }
    }

    /**
     * Type 2: the title plus the profile text in the second text view.
     */
    static class ProfileViewHolder extends BaseViewHolder {
        private final TextView profileText;

        public ProfileViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            profileText = itemView.findViewById(R.id.induce_subscription_text2);
        }

        @Override
        public void bind(InduceSubscriptionAdapter adapter) {
            super.bind(adapter);
            profileText.setText(adapter.info.profile);
        }
    }

    /**
     * Type 6: one row per multi_media item, followed by a summary text.
     */
    static class MultiLinkViewHolder extends BaseViewHolder {
        private final ViewGroup linkHolder; // 添加文字链接
        private final TextView summaryText; // 描述文字

        public MultiLinkViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            linkHolder = itemView.findViewById(R.id.induce_subscription_link_holder);
            summaryText = itemView.findViewById(R.id.induce_subscription_text2);
        }

        @Override
        public void bind(InduceSubscriptionAdapter adapter) {
            super.bind(adapter);
            // 创建文字链接列表
            int idx = 0;
            for (; idx < adapter.info.multi_media.size(); idx++) {
                Item item = adapter.info.multi_media.get(idx);
                View linkContainer = linkHolder.getChildAt(idx);
                // A child view is inflated only when missing and is kept for later binds; the
                // adapter becomes its click listener once, when it is created.
                if (linkContainer == null) {
                    linkContainer = LayoutInflater.from(titleView.getContext()).inflate(R.layout.detail_end_induce_subscription_link, linkHolder, false);
                    linkHolder.addView(linkContainer);
                    linkContainer.setOnClickListener(adapter);
                }
                linkContainer.setVisibility(View.VISIBLE);
                bindLink(linkContainer, item, adapter);
            }
            for (; idx < linkHolder.getChildCount(); idx++) {
                linkHolder.getChildAt(idx).setVisibility(View.GONE);
            }

            summaryText.setText(adapter.info.summary);
        }

        private void bindLink(View linkContainer, Item item, InduceSubscriptionAdapter adapter) {
            TextView view = linkContainer.findViewById(R.id.induce_subscription_link_text);
            // Three characters that the icon span draws over. They are measured together with the
            // title, so the line count accounts for the icon's space.
            String prefix = "三个字";
            String title = prefix + item.title;
            // Available width: the screen width minus a dp12 margin on each side.
            int maxWidth = DisplayUtils.getScreenWidth()
                    - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp12) * 2;
            TextPaint textPaint = adapter.getTextPaint(view.getTextSize());
            // Measures the prefixed title with the list titles' line-spacing extra, to decide
            // between one line and several.
            StaticLayout layout = new StaticLayout(
                    title, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    Application.getInstance().getResources().getDimension(R.dimen.channel_list_item_title_lineSpacingExtra),
                    true);
            int lineCount = layout.getLineCount();
            // One line picks icon type 0 and several lines type 1. The type becomes the
            // ImageSpan's vertical alignment: bottom for 0, baseline for 1.
            int type = lineCount <= 1 ? 0 : 1; // 使用哪个图标
            // getLineSpacingExtra exists only from API 16, hence the version check. The spacing is
            // changed only when it differs from what the line count needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (lineCount > 1 && view.getLineSpacingExtra() == 0) {
                    view.setLineSpacing(view.getContext().getResources().getDimensionPixelSize(R.dimen.dp5), 1);
                } else if (lineCount <= 1 && view.getLineSpacingExtra() != 0) {
                    view.setLineSpacing(0, 1);
                }
            }
            ImageSpan span = adapter.getIconSpan(view.getContext(), type);
            if (span == null) {
                title = item.title;
            }
            SpannableString spanString = new SpannableString(title);
            // The span covers exactly the prefix characters.
            spanString.setSpan(span, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(spanString);
            // onClick reads this tag to find the clicked item.
            linkContainer.setTag(item);
        }
    }

    /**
     * 自媒体
     */
    static class WeMediaViewHolder extends PicViewHolder {
        /**
         * Uses the we-media head drawable as placeholder, keeps the layout's own picture size and
         * skips memory caching for the image.
         */
        public WeMediaViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        protected Drawable getPlaceholder(Context context) {
            return context.getResources().getDrawable(R.drawable.comment_wemedia_head);
        }

        /**
         * Left empty so the picture keeps the size the layout gives it.
         */
        @Override
        protected void adjustPicSize(View picView) {
        }

        @Override
        protected boolean isPicCropEnabled() {
            return true;
        }
    }

    /**
     * Type 4: a picture narrower than the screen, with a 3:1 ratio.
     */
    static class ImageRatioViewHolder extends PicViewHolder {
        public ImageRatioViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        protected void adjustPicSize(View picView) {
            ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
            //扣除两个边距
            layoutParams.width = (int) ((DisplayUtils.getScreenWidth()
                    - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp12) * 2) * 204 / 336f);
            layoutParams.height = (int) (layoutParams.width / (204f / 68f));
        }
    }

    /**
     * Built once, with the size passed on the first call. Later calls return the same paint and
     * ignore their size, so all link titles are measured at that first size.
     */
    private TextPaint getTextPaint(float size) {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setTextSize(size);
        }
        return textPaint;
    }

    /**
     * Returns the cached span for type 0 or 1 and creates it on first use; other types give null.
     */
    private ImageSpan getIconSpan(Context context, int type) {
        ImageSpan span = null;
        if (type == 1) {
            if (iconSpan1 == null) {
                iconSpan1 = createIconSpan(context, type);
            }
            span = iconSpan1;
        } else if (type == 0) {
            if (iconSpan0 == null) {
                iconSpan0 = createIconSpan(context, type);
            }
            span = iconSpan0;
        }
        return span;
    }

    /**
     * Turns the icon layout into a drawable. It measures the layout at exactly dp26 by dp20 and
     * lays it out, which gives it a size to draw at, then renders it to a bitmap. The bitmap is
     * wrapped in a drawable bounded to its intrinsic size, and the span is aligned by adjustY.
     */
    ImageSpan createIconSpan(Context context, int adjustY) {
        View titleIcon = View.inflate(context, R.layout.detail_end_induce_subscription_link_icon, null);
        titleIcon.measure(
                View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.dp26), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.dp20), View.MeasureSpec.EXACTLY));
        titleIcon.layout(0, 0, titleIcon.getMeasuredWidth(), titleIcon.getMeasuredHeight());
        Bitmap bitmap = DisplayUtils.createBitmapFromView(titleIcon);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new ImageSpan(drawable, adjustY);
    }
}
