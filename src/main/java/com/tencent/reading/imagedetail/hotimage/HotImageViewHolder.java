/*
 * Holds one hot-image row in one of two forms, chosen at construction. In the binder-built form,
 * the binder is read back from the root view's tag. In the image-cell form, the child views are
 * looked up by id. The title's size and color are captured from the inflated layout so
 * HotImageAdapter can rescale text and restore the unread color on every bind.
 */
package com.tencent.reading.imagedetail.hotimage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class HotImageViewHolder extends RecyclerView.ViewHolder {
    public View videoFlag;
    public TextView videoTimeView;
    public ChannelSmallTipsView tipsView;
    public View rootView;
    /**
     * Set only in the binder form; null for image cells.
     */
    BinderContract<Item> binder;
    public RelativeLayout imageContainer;
    public ImageLoaderView imageView;
    public TextView titleView;
    public float titleTextSize;
    public int titleColor;
    /**
     * true requires the detail_hot_image_item views to be present, and false requires a root view
     * tagged with its binder.
     */
    public boolean useImageLayout;
    public HotImageViewHolder(View itemView, boolean useImageLayout) {
        super(itemView);
        rootView = itemView;
        this.useImageLayout = useImageLayout;
        if(!this.useImageLayout) {
            binder = (BinderContract<Item>) rootView.getTag();
        } else {
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.hot_image_container);
            imageView = (ImageLoaderView) itemView.findViewById(R.id.list_item_echelonimage);
            titleView = (TextView) itemView.findViewById(R.id.title);
            videoFlag = itemView.findViewById(R.id.video_flag);
            videoTimeView = (TextView)itemView.findViewById(R.id.video_time);
            tipsView = (ChannelSmallTipsView)itemView.findViewById(R.id.tips);
            // Taken once here, before any scaling or recoloring is applied, to serve as the base
            // values.
            titleTextSize = titleView.getTextSize();
            titleColor = titleView.getCurrentTextColor();
        }
    }
    
    public BinderContract<Item> getBinder() {
        return binder;
    }
}
