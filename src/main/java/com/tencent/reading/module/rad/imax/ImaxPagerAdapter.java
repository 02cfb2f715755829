package com.tencent.reading.module.rad.imax;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.view.RadDetailView;
import com.tencent.reading.ui.componment.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the imax ad page, each one screen high: the media page (the landscape video's
 * cover or the imax image) and the web landing page.
 */
public class ImaxPagerAdapter extends RecyclerView.Adapter<ImaxPagerAdapter.PageHolder> {

    /** One page: its item and type (0 landscape video, 1 imax image, 2 web page). */
    public static class ImaxPageItem {
        public final Item item;
        public final int type;

        public ImaxPageItem(Item item, int type) {
            this.item = item;
            this.type = type;
        }
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }

    private final RecyclerView recyclerView;
    private final ImaxMediaHost host;
    private final List<ImaxPageItem> items = new ArrayList<>();

    public ImaxPagerAdapter(RecyclerView recyclerView, ImaxMediaHost host) {
        this.recyclerView = recyclerView;
        this.host = host;
    }

    public void setItems(List<ImaxPageItem> pages) {
        items.clear();
        if (pages != null) {
            items.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page;
        if (viewType == 2) {
            RadDetailView detailView = new RadDetailView(parent.getContext());
            host.setRadDetailView(detailView);
            page = detailView;
        } else {
            AsyncImageView imageView = new AsyncImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page = imageView;
        }
        int height = recyclerView.getHeight() > 0 ? recyclerView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ImaxPageItem page = items.get(position);
        if (page.type == 2) {
            ((RadDetailView) holder.itemView).loadItem(page.item);
            return;
        }
        String imageUrl = null;
        if (page.type == 0 && page.item.video_channel != null && page.item.video_channel.video != null) {
            imageUrl = page.item.video_channel.video.img;
        } else if (page.item.extraInfo != null && page.item.extraInfo.imaxMaterialInfo != null) {
            imageUrl = page.item.extraInfo.imaxMaterialInfo.imaxImg;
        }
        ((AsyncImageView) holder.itemView).setUrl(imageUrl).load();
    }
}
