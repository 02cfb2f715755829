/*
 * Shows the list of share targets in a RecyclerView and sizes the icons from the screen width,
 * using static fields that every adapter instance shares. Each cell uses one of two layouts: the
 * compact layout on tablets or in portrait, and the full-screen layout on phones in landscape.
 * Binding sets sizes and margins for the compact layout. bindIcon then picks a URL image, a
 * bundled image or an icon-font glyph by the item's type code, and applyContentDescription sets
 * the accessibility text. A tap on the icon or on the whole cell passes the bound position to the
 * listener given through setOnItemClickListener.
 */
package com.tencent.reading.share;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.share.item.ShareItem;
import com.tencent.reading.share.item.ShareItemViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.ScaleType;

public class ShareListAdapter extends BaseRecyclerAdapter<ShareItemViewHolder, ShareItem> {

    /**
     * Used for view-type checks, inflation and resource lookups for the whole life of the adapter.
     */
    Context context;
    private int itemLayoutRes = R.layout.view_share_list_item;
    private OnItemClickListener listener;

    /**
     * Computed once with dp2px when the class loads; smallGap is the compact-layout spacing and
     * largeGap is the landscape spacing.
     */
    private static int largeGap = DisplayUtils.dp2px(20);
    private static int smallGap = DisplayUtils.dp2px(15);
    /**
     * Public and static, so the last bind in any adapter sets the value other code reads;
     * onBindItemViewHolder rewrites it on every bind.
     */
    public static int currentGap = smallGap;
    public static int itemGap = DisplayUtils.dp2px(15);
    /**
     * Read once from the application resources when the class loads, so later configuration
     * changes do not update it.
     */
    public static int fullScreenItemWidth = (int)Application.getInstance().getResources().getDimension(R.dimen.view_share_list_full_screen_item_width);

    /**
     * Number of icons the size formula fits across the screen; setItemMargin also uses it to
     * decide whether the last item gets a right margin.
     */
    public static int visibleItemCount = 4;
    // 图标直径
    public static int itemSize = (DisplayUtils.getScreenWidth() - smallGap - itemGap * visibleItemCount) * 2 / 9;

    private int iconMargin = DisplayUtils.dp2px(3);
    /**
     * A fifth of the icon diameter, used both as the label text size in pixels and as the corner
     * radius below. Example: on a 1080 px screen where dp2px(15) returns 45, itemSize is (1080 -
     * 45 - 45*4) * 2 / 9 = 190, so this is 38.
     */
    public static int iconTextSize = itemSize / 5;
    /**
     * One shared RoundingParams object; updateItemSize changes its radius in place, so everything
     * holding this reference sees the new value.
     */
    public static RoundingParams iconScaleParam = RoundingParams.fromCornerRadius(iconTextSize);
    /**
     * Circle crop with a 1 px border in translucent black, applied to the media icon in both
     * layouts.
     */
    public static RoundingParams shapeParam = new RoundingParams().setRoundAsCircle(true).setBorder(0x20000000, 1.0F);
    /**
     * Decoded once when the class loads and shared as the placeholder for URL-based icons in
     * bindIcon.
     */
    private static final Bitmap defaultHeadBitmap = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.media_center_default_head);

    /**
     * Recomputes the icon diameter, text size and corner radius from the current screen width;
     * views bound earlier keep their old sizes until they are bound again.
     */
    public static void updateItemSize() {
        itemSize = (DisplayUtils.getScreenWidth() - smallGap - itemGap * 4) * 2 / 9;
        iconTextSize = itemSize / 5;
        iconScaleParam.setCornerRadius(iconTextSize);
    }

    /**
     * Left empty, so range-change callbacks from the base adapter do nothing here.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    public ShareListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Ignores position, so all items in one adapter share a type at any moment. The orientation is
     * read on each call, so after a rotation, views bound afterwards get the new type.
     */
    @Override
    public int getItemViewType(int position) {
        if (DeviceUtils.isPad(context)) {
            return 0;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindItemViewHolder(ShareItemViewHolder holder, final int position) {
        // May be null. The check below then skips the icon listener and bindIcon, but margins,
        // padding and the cell click still apply, and applyContentDescription skips the null
        // entry.
        ShareItem item = getItem(position);

        // This is the same value onCreateItemViewHolder received, so the inflated layout matches
        // the branch taken here.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // 图标之间的间距
            currentGap = smallGap;
        } else {
            currentGap = largeGap;
        }

        if (viewType == 0) {
            // 设置图标大小和文字大小，外圆圈大小
            setItemMargin(position, holder.itemView);

            // Square container sized from the static itemSize, so cells follow the latest
            // updateItemSize call.
            holder.container.getLayoutParams().width = itemSize;
            holder.container.getLayoutParams().height = itemSize;

            // COMPLEX_UNIT_PX makes iconTextSize a pixel size, not sp.
            holder.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
            holder.mediaIcon.setActualImageScaleType(ScaleType.CENTER_CROP);
            holder.mediaIcon.setDefaultImageScaleType(ScaleType.CENTER_CROP);
            holder.mediaIcon.setShapeParam(shapeParam);
        } else {
            // The landscape layout keeps the sizes its layout gives it; only the scaling and the
            // circle shape are set.
            holder.mediaIcon.setActualImageScaleType(ScaleType.CENTER_CROP);
            holder.mediaIcon.setDefaultImageScaleType(ScaleType.CENTER_CROP);
            holder.mediaIcon.setShapeParam(shapeParam);
        }

        if (item != null) {
            // The captured position is the one from bind time, so it stays current only while
            // items are rebound after they move.
            holder.icon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onItemClick(position);
                }
            });
            bindIcon(item, holder, viewType);
        }

        // 如果有header时，有内偏移
        if (getHeaderView() != null) {
            // Half of itemGap on each side; with a 45 px gap, integer division gives 22 px left
            // and right.
            holder.itemView.setPadding(itemGap / 2, 0, (itemGap / 2), 0);
        }

        applyContentDescription(position, holder.itemView);
        // The whole cell passes the same position as the icon, so both taps reach the listener the
        // same way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * Adds half of smallGap on the outer edges. The first item always gets it on the left. The
     * last item gets it on the right only when there are more than visibleItemCount items. The
     * margins are assigned, and other positions get zero, so a recycled view is reset.
     */
    private void setItemMargin(int position, View view) {
        if (position == 0) {
            // 第一个item加半个间距的左边距
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = (smallGap / 2);
            lp.rightMargin = 0;
            view.setLayoutParams(lp);
        } else if (position == items.size() - 1 && items.size() > visibleItemCount) {
            // 最后一个Item加半个间距的右边距
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.rightMargin = (smallGap / 2);
            lp.leftMargin = 0;
            view.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            view.setLayoutParams(lp);
        }
    }

    public int getItemCount(int start) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates itemLayoutRes and any other type inflates the full-screen video share
        // layout; both must contain the ids ShareItemViewHolder looks up.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            return new ShareItemViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_fullvideo_share_list, parent, false);
        return new ShareItemViewHolder(itemView);
    }

    private void applyContentDescription(int position, View view) {
        // Returns early on a null view, a negative position, a null list or a null entry; an empty
        // title also leaves the current description unchanged.
        if (view != null && position >= 0 && items != null && items.get(position) != null) {
            ShareItem item = items.get(position);
            if (item != null && !StringUtils.isEmpty(item.getTitle())) {
                // 标题含"微信"、"QQ"或"新浪微博"时，提示文案为"分享到"加标题
                if (item.getTitle().contains("微信") || item.getTitle().contains("QQ") || item.getTitle().contains("新浪微博")) {
                    // Titles naming one of these share targets get a share-to prefix; a title of
                    // QQ, for example, becomes the prefix followed by QQ.
                    view.setContentDescription("分享到" + item.getTitle());
                } else if (item.getTitle().contains("文字大小")) {
                    // The font-size entry uses a fixed string resource instead of its title.
                    view.setContentDescription(context.getResources().getString(R.string.content_description_font_size));
                } else {
                    view.setContentDescription(item.getTitle());
                }
            }
        }
    }

    // 绑定icon资源，icon资源分为矢量文件iconFont和图片，图片显示在mediaIcon上。其余为矢量文件,iconFont支持动态修改颜色
    protected void bindIcon(ShareItem item, ShareItemViewHolder holder, int viewType) {
        // 使用url图片的分享项
        if (item.getType() == 107 || item.getType() == 22 || item.getType() == 135) {
            // These type codes show a network image: the glyph view is hidden and the media view
            // loads item.getUrl(), with defaultHeadBitmap as the placeholder.
            holder.icon.setVisibility(View.GONE);
            if (holder.mediaIcon != null) {
                holder.mediaIcon.setVisibility(View.VISIBLE);
                holder.mediaIcon.setUrl(ImageUrlBuilder.create(item.getUrl(), null, defaultHeadBitmap, -1).build());
            }
        } else if (item.getType() == 4 || item.getType() == 14 ||
                item.getType() == 17 || item.getType() == 8 ||
                item.getType() == 23 || item.getType() == 19 ||
                item.getType() == 5 || item.getType() == 15 ||
                item.getType() == 25 || item.getType() == 26 ||
                item.getType() == 18 || item.getType() == 28) {
            // These type codes show a bundled image: the builder gets an empty URL and the id from
            // getTitleRes, so for these types titleRes holds an image resource and not a string.
            holder.icon.setVisibility(View.GONE);
            if (holder.mediaIcon != null) {
                holder.mediaIcon.setForceSync(true);
                holder.mediaIcon.setVisibility(View.VISIBLE);
                holder.mediaIcon.setUrl(ImageUrlBuilder.create("", null, null, item.getTitleRes()).build());
            }
        } else {
            // 其余的直接为矢量文件
            if (holder.mediaIcon != null) {
                holder.mediaIcon.setVisibility(View.GONE);
            }
            // For every other type, titleRes must be a string resource holding the glyph; the
            // colour comes from the current skin, with a pressed shade from ColorUtils, at a fixed
            // dp30 size.
            holder.icon.setVisibility(View.VISIBLE);
            Resources resources = context.getResources();
            holder.icon.setIconFont(resources.getString(item.getTitleRes()),
                    SkinManager.getInstance().getColor(item.getIconColor()),
                    resources.getDimensionPixelSize(R.dimen.dp30));
            holder.icon.setIconFontPressed(resources.getString(item.getTitleRes()),
                    ColorUtils.getPressedColor(SkinManager.getInstance().getColor(item.getIconColor())),
                    resources.getDimensionPixelSize(R.dimen.dp30));
        }
        // The label colour depends only on the view type and is set again on every bind.
        if (viewType == 1) {
            holder.appName.setTextColor(context.getResources().getColor(R.color.share_icon_default));
        } else {
            holder.appName.setTextColor(context.getResources().getColor(R.color.menu_cancel_text_color));
        }
        // 控制图标是否可用
        holder.icon.setEnabled(item.enabled);
        holder.appName.setText(item.getTitle());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped cell; it must be set before the first tap, since
     * both click handlers call it without a null check.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
