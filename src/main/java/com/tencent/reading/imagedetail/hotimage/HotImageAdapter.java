/*
 * Fills a RecyclerView of related items in one of two modes, chosen by the GridLayoutManager. With
 * more than one span, every row is the image cell from detail_hot_image_item and is bound here.
 * Otherwise each row takes its view type from ChannelItemTypes and is built and bound by a
 * channel-list binder from a BinderFactory wrapped in CjDecorator. Those binders share a bare
 * ListAdapterBase whose channel, list view, handler and scroll listener are null. setLayoutManager
 * must run before holders are created, and updateDimensions before grid rows bind, because binding
 * reads the stored span count and cell sizes.
 */
package com.tencent.reading.imagedetail.hotimage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.imagedetail.ImageDetailReporter;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderProvider;
import com.tencent.reading.rss.channels.adapters.binder.provider.CjDecorator;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.Map;

public class HotImageAdapter extends BaseRecyclerAdapter<HotImageViewHolder, Item> implements DataAdapter<Item> {
    /**
     * Host adapter passed to every binder. It only links back to this adapter as its DataAdapter.
     */
    protected ListAdapterBase listAdapter;
    protected BinderProvider binderRegistry;
    protected ChannelListAdapter.ItemPositionListener itemBoundListener;
    private RecyclerView recyclerView;
    /**
     * Set only by setLayoutManager. It decides both the view type and the holder form, so it must
     * be set before any holder is created.
     */
    private boolean isGridLayout = false;
    private GridLayoutManager layoutManager;
    private Context context;
    /**
     * Two-column portrait cell size. The alt pair below is the four-column landscape size. All
     * four stay zero until updateDimensions runs.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int altItemWidth = 0;
    private int altItemHeight = 0;
    /**
     * Decoded once, at the size of the first image bound, then shared by every cell.
     */
    private Bitmap placeholderBitmap;
    /** The list style rows are typed for; HotImagesController lays titles out for the same style. */
    private final int itemStyle = 1;

    public HotImageAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        initBinderRegistry();
        initAdapter();
    }

    /**
     * More than one span switches every row to the image cell. The manager is kept because
     * onBindItemViewHolder reads its span count as the column count.
     */
    public void setLayoutManager(GridLayoutManager manager) {
        this.layoutManager = manager;
        isGridLayout = layoutManager.getSpanCount() > 1;

    }

    public void setItemBoundListener(ChannelListAdapter.ItemPositionListener listener) {
        itemBoundListener = listener;
    }

    @Override
    public int getItemViewTypeAt(int position) {
        // 9999 marks the image cell. onCreateItemViewHolder tests the same value, so the types
        // returned by resolveViewType must never equal it.
        if(isGridLayout) return 9999;
        // List mode types each row from its item alone, through resolveViewType, not from its
        // position.
        Item item = super.getDataItem(position);
        int itemType = resolveViewType(item);
        return itemType;
    }

    @Override
    public void onBindItemViewHolder(HotImageViewHolder holder, final int position) {
        Item item = super.getDataItem(position);
        // A row with no item or an empty id is left unbound, and the bound listener is not told
        // about it.
        if (item == null || StringUtils.isEmpty(item.getId())) return;
        if(holder.useImageLayout) {
            bindItem(holder, layoutManager.getSpanCount(), position, item);
        } else {
            BinderContract<Item> binder = holder.getBinder();
            binder.bindItem(item, position);
            View view = binder.getItemView();
            // Each bind resets the binder view's height to wrap its content.
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps. The false flag marks a list-mode click,
                    // against true in the grid path.
                    if(!DisplayUtils.isFastClick()) {
                        ImageDetailReporter.reportClick(context, item.getId(), "hot_item", false);
                        openDetail(item, position, context);
                    }
                }
            });
        }
        if(itemBoundListener != null) {
            itemBoundListener.onItemPositionChanged(item, position);
        }
        
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than the image marker goes through the binder registry. If the registry
        // returns null, a plain text binder is used instead.
        if(viewType != 9999) {
            BinderContract<Item> binder = getBinder(viewType);
            if (binder == null) {
                binder = new NewsRssTextBinder(context);
            }
            binder.bindView(null, listAdapter, parent);
            binder.setChannelAdapter(listAdapter);
            view = binder.getItemView();
            // The binder is stored in the tag so that HotImageViewHolder can read it back in its
            // constructor. Without it, list-mode holders get no binder.
            view.setTag(binder);
        } else {
            // The view is inflated with no parent, so its root gets no layout params from the XML.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_hot_image_item, null);
        }
        // The holder form follows isGridLayout. It must agree with the branch taken above, or the
        // holder looks for views the layout lacks.
        return new HotImageViewHolder(view, isGridLayout);
    }

    /**
     * This DataAdapter answer is empty because items are read through getDataItem instead.
     */
    @Override
    public Item getItem(PositionRange range) {
        return null;
    }

    @Override
    public void onRangeChanged(int first, int last) {
    }
    
    /**
     * The first argument reaches ChannelItemTypes as its position parameter, and resolveViewType
     * passes itemStyle there rather than a row index.
     */
    public int getItemLayoutType(int position, Item item) {
        return ChannelItemTypes.getItemType(position, item);
    }
    /**
     * The decorator wraps the factory, so every create call passes through CjDecorator.
     */
    private void initBinderRegistry() {
        binderRegistry = new BinderFactory();
        binderRegistry = new CjDecorator((BinderFactory) binderRegistry);
    }

    private int resolveViewType(Item item) {
        return getItemLayoutType(itemStyle, item);
    }

    private BinderContract<Item> getBinder(final int viewType) {
        return binderRegistry.create(viewType, context);
    }

    private void initAdapter() {
        listAdapter = createAdapter();
        listAdapter.title = "";
        listAdapter.setHandler((Handler) null);
        listAdapter.setAdapter(this);
        listAdapter.setChannel((Channel) null);
        listAdapter.setListView((ListView) null);
        listAdapter.setScrollListener(null);
        listAdapter.channelController = null;

    }

    private ListAdapterBase createAdapter() {
        return new ListAdapterBase();
    }

    /**
     * Example with false as the argument: screen width 1080, height 1920, margin 30, space 20.
     * itemWidth = (1080-60-20)/2 = 500 and altItemWidth = (1920-60-60)/4 = 450. With true the two
     * screen sides are read in the opposite order, and the *_vertical dimens are used.
     */
    public void updateDimensions(boolean isHorizontal) {
        int margin = (int)Application.getInstance().getResources().getDimension(!isHorizontal ? R.dimen.hot_image_margin_horizontal : R.dimen.hot_image_margin_vertical);
        int space = (int)Application.getInstance().getResources().getDimension(!isHorizontal ? R.dimen.hot_image_spac_horizontal : R.dimen.hot_image_spac_vertical);
        if(!isHorizontal) {
            int width = DisplayUtils.getScreenWidth();
            itemWidth = (width - margin * 2 - space) / 2;
            width = DisplayUtils.getScreenHeight();
            altItemWidth = (width - margin * 2 - space * 3) / 4;
        } else {
            int width = DisplayUtils.getScreenHeight();
            itemWidth = (width - margin * 2 - space) / 2;
            width = DisplayUtils.getScreenWidth();
            altItemWidth = (width - margin * 2 - space * 3) / 4;
        }
        // Heights keep a 163:101 width-to-height ratio, truncated. For example, 500*101/163 =
        // 309.8 gives 309, and 450 gives 278.
        itemHeight = (int)(itemWidth * 101 / 163.0f);
        altItemHeight = (int)(altItemWidth * 101 / 163.0f);
    }
    /**
     * Landscape cells use the four-column sizes. The spacing dimen is halved, so two neighbouring
     * cells each give half and together make one full gap, while outer edges get none.
     */
    private void bindItem(HotImageViewHolder holder, int column, int position, final Item item ) {
        int orientation = Application.getInstance().getResources().getConfiguration().orientation;
        boolean isHorizontal = (Configuration.ORIENTATION_LANDSCAPE == orientation ) ? true : false;
        int width = isHorizontal ? altItemWidth : itemWidth;
        int height = isHorizontal ? altItemHeight : itemHeight;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)holder.imageContainer.getLayoutParams();
        int space = (int)(!isHorizontal ?
                Application.getInstance().getResources().getDimension(R.dimen.hot_image_spac_horizontal)
                : Application.getInstance().getResources().getDimension(R.dimen.hot_image_spac_vertical)) / 2;
        // Example: 2 columns, 5 items, so totalRow = ceil(5/2) = 3. Position 3 is column 1, row 1,
        // with top and bottom space, left space, right 0. Position 4 is in the last row, so its
        // bottom margin is 0.
        int currentColumn = position % column;
        int currentRow = position / column;
        int totalRow = (int) Math.ceil(getItemCount() / (double)column);
        if(margins == null) {
            margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        margins.topMargin = currentRow == 0 ? 0 : space;
        margins.bottomMargin = currentRow == (totalRow - 1) ? 0 : space;
        margins.leftMargin = currentColumn == 0 ? 0 : space;
        margins.rightMargin = currentColumn == (column - 1) ? 0 : space;
        holder.imageContainer.setLayoutParams(margins);
        margins = (ViewGroup.MarginLayoutParams)holder.imageView.getLayoutParams();
        margins.width = width;
        margins.height = height;
        holder.imageView.setLayoutParams(margins);
        bindImage(item, holder);
        if(holder.titleView != null) {
            // Scaling starts from the size captured when the holder was made, so rebinding a
            // recycled holder does not compound the scale.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleTextSize * SettingManager.getInstance().getTextScale());
            holder.titleView.setText(new ChannelNameGetter().getName(item));
            // Unread rows restore the layout's own color. Recycled holders may still hold the read
            // color.
            if(!NewsReadPrefs.isRead(item.getId())) {
                holder.titleView.setTextColor(holder.titleColor);
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.video_list_title_color_read));
            }
        }
        bindVideoInfo(item, holder);
        bindImageCount(item, holder);
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!DisplayUtils.isFastClick()) {
                    ImageDetailReporter.reportClick(context, item.getId(), "hot_item", true);
                    openDetail(item, position, context);
                }
            }
        });
    }

    /**
     * The list position is sent one-based, so row 0 is reported as 1.
     */
    private void openDetail(Item item, int position, Context context) {
        Router.buildItemRequest(context, ItemDetailModelMapper.map(item))
                .with("com.tencent.reading.detail.id", item.getId())
                .with("com.tencent_news_detail_chlid", "image_detail_recommends")
                .with("com.tencent.reading.newsdetail", AppConstants.lastValue)
                .with("com.tencent_news_list_item", String.valueOf(position + 1))
                .with("activity_open_from", "hot_images")
                .with("jump_from_activity", "ImageDetailActivity")
                .navigate();
    }

    private void bindImageCount(Item item, HotImageViewHolder holder) {
        // The count is hidden first so a recycled holder drops a stale count. It shows only when
        // picShowType is "19" and there is more than one thumbnail; for example, 4 thumbnails show
        // "4图".
        holder.tipsView.setVisibility(View.GONE);
        if ("19".equals(item.getPicShowType())) {
            int count = ItemTypes.getThumbnailCount(item);
            if (count > 1) {
                holder.tipsView.setTextAndIcon(count + "图", R.string.icon_image);
                holder.tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads only the first thumbnail. With no thumbnails, the URL stays empty. A face entry for
     * that URL in img_face selects face cropping; otherwise golden-selection scaling is used.
     */
    private void bindImage(Item item, HotImageViewHolder holder) {
        if (holder.imageView == null) {
            return;
        }

        String thumbUrl = "";
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            thumbUrl = item.getThumbnails_qqnews()[0];
        }
        if(thumbUrl == null) return;
        ViewGroup.LayoutParams param = holder.imageView.getLayoutParams();
        Map<String, FaceDimen> faceDimenMap = item.getImg_face();
        FaceDimen faceDimen = null;
        if(faceDimenMap.containsKey(thumbUrl)) {
            faceDimen = faceDimenMap.get(thumbUrl);
        }
        if(faceDimen != null) {
            holder.imageView.scaleType(ScaleType.FACE).faceDimen(faceDimen);
        } else {
            holder.imageView.scaleType(ScaleType.GOLDEN_SELECTION);
        }
        // The placeholder is sized from the image view params that bindItem set just before this
        // call.
        holder.imageView.placeholderDrawable(new BitmapDrawable(context.getResources()
                    , getPlaceholderBitmap(param.width, param.height)))
                .transformBounds(context.getResources().getDimension(R.dimen.dp3)
                        , context.getResources().getDimension(R.dimen.dp3), 0, 0)
                .loadUrl(thumbUrl)
                .clearTarget();
    }

    /**
     * Only the first call's size is used for decoding. Later sizes are ignored once the bitmap is
     * cached.
     */
    private Bitmap getPlaceholderBitmap(int width, int height) {
        if (placeholderBitmap == null) {
            placeholderBitmap =  BitmapLoader.decodeResource(R.drawable.default_small_logo, width, height);
        }
        return placeholderBitmap;
    }

    /**
     * Any one of the four flag, video, live-id or article-type tests marks the item as video.
     */
    private boolean isVideoItem(Item item) {
        if (item == null) {
            return false;
        }
        return "3".equals(item.getFlag())
                || "1".equals(item.getHasVideo())
                || (item.getZhibo_vid() != null && item.getZhibo_vid().length() > 0)
                || "110".equals(item.getArticletype())
                ;
    }

    private void bindVideoInfo(Item item, HotImageViewHolder holder) {
        if(holder.videoFlag == null) return;
        if(isVideoItem(item)) {
            holder.videoFlag.setVisibility(View.VISIBLE);
            // The total time is used unless the article type is "101" and the first video entry
            // has a non-empty duration, which then replaces it.
            String time = item.getVideoTotalTime();
            if ("101".equals(item.getArticletype())) {
                PhotoGalleryInfo[] infos = item.getVideolist();
                if(infos != null && infos.length > 0 && infos[0] != null) {
                    VideoInfo info = infos[0].getVideo();
                    if(info != null && !StringUtils.isEmpty(info.getDuration())) {
                        time = info.getDuration();
                    };
                }
            }
            // A zero duration is not shown
            if (time.equals("0") || time.equals("00:00")) {
                time = "";
            }
            if (holder.videoTimeView != null) {
                holder.videoTimeView.setText(time);
                // An empty time hides the time view, and any other value shows it again, since the
                // holder may be reused.
                if ("".equals(time)) {
                    holder.videoTimeView.setVisibility(View.GONE);
                } else {
                    holder.videoTimeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.videoFlag.setVisibility(View.GONE);
        }
    }
}
