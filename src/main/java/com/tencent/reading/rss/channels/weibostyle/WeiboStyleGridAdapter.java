/*
 * A RecyclerView adapter that shows an item's thumbnails as equal-sized image cells and reports
 * taps with the on-screen bounds of every cell. setItem turns the item's thumbnail URLs into a
 * PicInfo list, swapping in a GIF URL where the item's gif channel provides one. The
 * PicParamsGenerator supplies cell width, height and corner radius. Size is applied at holder
 * creation and again on every bind, so a new config resizes existing cells after a refresh.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.WideGradientTipsView;
import com.tencent.reading.rss.channels.weibo.PicParamsGenerator;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微博样式的多图展示
 */
public class WeiboStyleGridAdapter extends RecyclerView.Adapter<WeiboStyleGridAdapter.ImageViewHolder> {

    /**
     * This list is never null: it starts empty and is replaced by buildPicInfos, which returns an
     * empty list for missing input.
     */
    private List<PicInfo> picInfos = new ArrayList<>();

    private Item item;

    private Context context;

    private PicParamsGenerator sizeConfig;

    private RecyclerView recyclerView;

    private Item previousItem;


    public WeiboStyleGridAdapter(Context context, RecyclerView recyclerView, PicParamsGenerator sizeConfig) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.sizeConfig = sizeConfig;
    }

    /**
     * previousItem is updated even when the rebuild is skipped. If the new item equals the
     * previous one per Item.equals, the list is kept and nothing is refreshed. A null item never
     * matches, so it rebuilds the grid as empty.
     */
    public void setItem(Item item) {
        this.previousItem = this.item;
        this.item = item;
        if (this.item != null && this.item.equals(previousItem)) {
            return;
        }
        picInfos = buildPicInfos(item);
        notifyDataSetChanged();
    }


    /**
     * A null config is ignored and the old one is kept. Otherwise the grid is redrawn so that
     * bindHolder applies the new cell size.
     */
    public void setSizeConfig(PicParamsGenerator config) {
        if (config == null) {
            return;
        }
        sizeConfig = config;
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    private List<PicInfo> buildPicInfos(Item item) {
        List<PicInfo> picInfos = new ArrayList<>();
        if (item == null) {
            return picInfos;
        }
        String[] urls = item.getThumbnails_qqnews();
        if (ArrayUtils.isEmpty(urls)) {
            return picInfos;
        }
        // Empty URLs are skipped, so list positions can differ from thumbnail indices: for ["a",
        // "", "c"], "c" ends up at position 1.
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            if (!TextUtils.isEmpty(url)) {
                String gifUrl = resolveGifUrl(url, item.getGif_channel());
                PicInfo picInfo = new PicInfo();
                // A non-empty GIF URL replaces the thumbnail URL and marks the cell as a GIF,
                // which shows the GIF label on bind.
                if (!TextUtils.isEmpty(gifUrl)) {
                    picInfo.currentUrl = gifUrl;
                    picInfo.isGif = true;
                } else {
                    picInfo.currentUrl = url;
                }
                picInfos.add(picInfo);
            }
        }
        return picInfos;
    }


    /**
     * 获取GIF地址，不是GIF时返回空串
     */
    private String resolveGifUrl(String dataUrl, PhotoGalleryInfo photoGalleryInfo) {
        // Returns an empty string when there is no URL or no gallery info. Otherwise it returns
        // whatever getGifUrl gives for this URL.
        if (TextUtils.isEmpty(dataUrl) || photoGalleryInfo == null) {
            return "";
        }
        return photoGalleryInfo.getGifUrl(dataUrl);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    /**
     * The int that RecyclerView passes here is the view type. This adapter never overrides
     * getItemViewType, so the value is not used.
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup holder, int position) {
        return createHolder(holder, position);
    }


    /**
     * Cell size is applied here, when the holder is created, and again in bindHolder, using the
     * config set at that moment.
     */
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(getItemLayoutId(), parent, false);
        ImageViewHolder holder = new ImageViewHolder(contentView);
        applyItemSize(holder.rootView, sizeConfig);
        return holder;
    }

    public void bindHolder(ImageViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        final PicInfo picInfo = picInfos.get(position);
        applyItemSize(holder.rootView, sizeConfig);
        holder.imageView.loadUrl(picInfo.getUrl()).clearTarget();
        holder.tipsView.setVisibility(picInfo.isGif ? View.VISIBLE : View.GONE);
        holder.rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onGalleryItemClick(v, getPhotoPositions(), position, picInfo.getUrl());
                }
            }
        });
    }


    /**
     * Views without layout params get new RecyclerView.LayoutParams, and existing params are
     * resized in place. setLayoutParams is called in both cases so that a new layout is requested.
     */
    private void applyItemSize(View item, PicParamsGenerator config) {
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int w = config.getItemWidth();
        int h = config.getItemHeight();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        item.setLayoutParams(lp);
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.size(picInfos);
    }


    /**
     * currentUrl stores the raw URL. getUrl normalizes it on each read, and the same normalized
     * URL both loads the image and goes to the click listener.
     */
    class PicInfo implements Serializable {
        public String currentUrl;
        public boolean isGif;
        private static final long serialVersionUID = -8147622389997522886L;

        public String getUrl() {
            return StringUtils.normalizeUrl(currentUrl);
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageLoaderView imageView;
        public View rootView;
        public WideGradientTipsView tipsView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The corner radius defaults to ChannelListStyle.cornerRadius and is taken from
            // sizeConfig when one was given. The same value rounds the image thumbnail and is
            // passed as the last two radius arguments of the GIF label.
            float radius = ChannelListStyle.cornerRadius;
            if (sizeConfig != null) {
                radius = sizeConfig.getCornerRadius();
            }
            imageView = (ImageLoaderView) itemView.findViewById(R.id.singleimg);
            imageView.placeholderDrawable(DefaultLogoProvider.createLogoImage(1))
                        .scaleType(ScaleType.GOLDEN_SELECTION).thumbnail(radius);
            tipsView = (WideGradientTipsView) itemView.findViewById(R.id.tipsview);
            tipsView.setTipsTextSize(R.dimen.dp12);
            int paddingHor = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp4);
            tipsView.setRadius(0, 0, radius, radius);
            tipsView.setTips("GIF", Color.WHITE, paddingHor);
        }

    }

    /**
     * 动作
     */
    public ChannelFunctionBinder.GalleryClickListener imageClickListener;

    /**
     * Both the public field and this setter assign the listener. While it is null, taps on cells
     * do nothing.
     */
    public void setImageClickListener(ChannelFunctionBinder.GalleryClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private ArrayList<GalleryPhotoPositon> getPhotoPositions() {
        ArrayList<GalleryPhotoPositon> positions = collectPhotoPositions();
        return positions;
    }

    /**
     * Adds one entry per picture by reading the RecyclerView child at the same index. A missing
     * child yields a GalleryPhotoPositon with default fields, so the list length always equals the
     * picture count.
     */
    public ArrayList<GalleryPhotoPositon> collectPhotoPositions() {
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.size(picInfos); i++) {
            positions.add(this.toPhotoPosition(recyclerView.getChildAt(i)));
        }
        return positions;
    }

    /**
     * The position is the view's top-left corner in window coordinates, together with its current
     * width and height. It uses the same GOLDEN_SELECTION scale type as the cells.
     */
    private GalleryPhotoPositon toPhotoPosition(View view) {
        GalleryPhotoPositon gpp = new GalleryPhotoPositon();
        if (view != null) {
            int[] locationInWindow = new int[2];
            view.getLocationInWindow(locationInWindow);
            gpp.posX = locationInWindow[0];
            gpp.posY = locationInWindow[1];
            gpp.width = view.getWidth();
            gpp.height = view.getHeight();
            gpp.setScaleType(ScaleType.GOLDEN_SELECTION);
        }
        return gpp;
    }

    /**
     * Subclasses can override this to inflate a different cell layout. That layout must still
     * contain the singleimg and tipsview ids that ImageViewHolder looks up.
     */
    protected int getItemLayoutId() {
        return R.layout.weibo_style_image_card;
    }

}
