/*
 * Feeds a two-column grid of expert videos from the adapter's item list, with each cell's image
 * sized from the video's own width and height. The list edits and lookups work on the inherited
 * items, and callers redraw through notifyDataChanged. Binding sets the title, sizes the image
 * box, starts the image load with a placeholder of the same size and shows the play count. It then
 * wires the row click to the click listener and reports the item to the bind listener. Each row
 * uses the same view type.
 */
package com.tencent.reading.mediacenter.expertvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.List;

public class ExpertVideoAdapter extends BaseRecyclerAdapter<ExpertVideoViewHolder, Item> {
    /**
     * Gap between the two columns, in pixels, converted from 2 dp once when the class loads.
     */
    private static final int ITEM_GAP = DisplayUtils.dipToPx(2);
    private Context context;
    /**
     * When set, it is told of each item whose row binds with usable video data.
     */
    private OnItemBindListener playListener;
    private PullRefreshRecyclerView recyclerView;
    private OnItemClickListener clickListener;

    /**
     * Redraws the whole list, which callers need to do after the add, clear and remove methods
     * below.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The data item at a data position, or null out of range. */
    public Item getItemByPosition(int position) {
        return getDataItem(position);
    }

    public List<Item> getDataList() {
        return getData();
    }

    /** The number of videos, headers and footers not counted. */
    public int getDataCount() {
        return getCount();
    }

    /**
     * The list edits below leave the redraw to the caller, through notifyDataChanged.
     */
    public void addDataToHead(List<Item> data) {
        if (data != null) {
            // Inserting at index 0 puts the whole batch before the current items and keeps the
            // batch's own order.
            items.addAll(0, data);
        }
    }

    public void addDataToTail(List<Item> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void clearData() {
        items.clear();
    }

    /** A position outside the list is ignored. */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    /**
     * The video in the list with the same id as item, or null when there is none.
     */
    public Item getMatchingItem(Item item) {
        if (item == null) {
            return null;
        }
        // Linear scan where the first match wins; because TextUtils.equals treats two nulls as
        // equal, an item with a null id matches the first video that also has a null id.
        for (Item video : getData()) {
            if (video != null && TextUtils.equals(video.getId(), item.getId())) {
                return video;
            }
        }
        return null;
    }

    public ExpertVideoAdapter(Context context, PullRefreshRecyclerView recyclerView, String channelID) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindItemViewHolder(ExpertVideoViewHolder holder, final int position) {
        VideoInfo videoInfo;
        // Items without a video channel or video info are not bound at all.
        Item item = getItem(position);
        if (item != null && item.getVideo_channel() != null && (videoInfo = item.getVideo_channel().getVideo()) != null) {
            holder.title.setText(item.getTitle());
            String img = videoInfo.getImg();
            int width = 0;
            int height = 0;
            // A parse failure leaves that dimension at 0, which the check below treats as unknown
            // size.
            try {
                width = StringUtils.toInt(videoInfo.getWidth());
                height = StringUtils.toInt(videoInfo.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no usable size the method returns after setting only the title, so the image,
            // play count and click handler are not set.
            if (width == 0 || height == 0) {
                return;
            }
            // two columns share the screen width
            int maxWidth = (DisplayUtils.getScreenWidth() - ITEM_GAP) / 2;
            // Keeps the video's aspect ratio in the column width; for example, 1080 px screen and
            // a 6 px gap give (1080 - 6) / 2 = 537, and a 640x360 video gives 537 / 640 * 360 =
            // 302.06, cut to 302.
            int maxHeight = (int) ((float) maxWidth / width * height);
            setImageSize(maxWidth, maxHeight, holder, position);
            // Replaces the FIT_XY type set when the holder was created, for this bound row only.
            holder.image.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The placeholder uses the same computed box, so the cell already has its final height
            // before the image arrives.
            ImageUrlBuilder builder = ImageUrlBuilder.forUrl(img, null, BitmapLoader.createPlaceholder(R.drawable.default_small_logo, R.color.rss_head_divider_color, maxWidth, maxHeight), -1);
            holder.image.setUrl(builder.build());
            bindPlayCount(holder, item);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ExpertVideoAdapter.this.clickListener != null) {
                        // Reports the position captured when this row was bound, not one looked up
                        // at click time.
                        ExpertVideoAdapter.this.clickListener.onItemClick(view, position);
                    }
                }
            });
            if (this.playListener != null && getItem(position) != null) {
                this.playListener.onItemBind(getItem(position));
            }
            holder.root.setTag("");
        }
    }

    private void bindPlayCount(ExpertVideoViewHolder holder, Item item) {
        // If no video is available, the play count area keeps whatever visibility it already had.
        if (item.isVideoAvaliable()) {
            int playCount = item.video_channel.video.playcount;
            // INVISIBLE rather than GONE keeps the area's space in the layout, so cells with and
            // without counts line up.
            if (playCount <= 0) {
                holder.playCountArea.setVisibility(View.INVISIBLE);
                return;
            }
            holder.playCountArea.setVisibility(View.VISIBLE);
            holder.playCount.setText(StringUtils.formatCount(playCount));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ExpertVideoViewHolder holder = new ExpertVideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.media_expert_video_item_layout, parent, false));
        holder.image.setDefaultImageScaleType(ScaleType.FIT_XY);
        // Passes the view type, which is always 0 because getItemViewTypeAt returns 0.
        holder.setPosition(viewType);
        return holder;
    }

    private void setImageSize(int width, int height, ExpertVideoViewHolder holder, int position) {
        // A zero width or height leaves the current layout params as they are.
        if (width == 0 || height == 0) {
            return;
        }
        // The cast needs the image to sit inside a RelativeLayout; any other parent params would
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        holder.image.setLayoutParams(params);
    }

    @Override
    public int getItemViewTypeAt(int position) {
        return 0;
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
    }

    public interface OnItemBindListener {
        void onItemBind(Item item);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
