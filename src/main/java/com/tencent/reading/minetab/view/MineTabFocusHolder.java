/*
 * RecyclerView holder for one focus item: it looks up the item's text, image and badge views once
 * and forwards every click on the whole item to the listener given at construction.
 */
package com.tencent.reading.minetab.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

public class MineTabFocusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View vipBadgeView;
    public TextView titleText;
    public AsyncImageView imageView;
    private MineTabFocusHolder.ItemClickListener itemClickListener;

    public MineTabFocusHolder(View itemView, MineTabFocusHolder.ItemClickListener itemClickListener) {
        super(itemView);
        titleText = itemView.findViewById(R.id.mine_tab_better_my_focus_item_text);
        imageView = itemView.findViewById(R.id.mine_tab_better_my_focus_item_image);
        vipBadgeView = itemView.findViewById(R.id.mine_tab_better_my_focus_vip);
        this.itemClickListener = itemClickListener;
        // holder 设置点击监听
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only itemView is registered in the constructor, so the view passed on here is always the
        // whole item view, never one of its children.
        itemClickListener.onItemClick(view);
    }


    public interface ItemClickListener {
        public void onItemClick(View view);
    }
}
