/*
 * Supplies a single 8 dp coloured gap row to a merged list, shown only when the current item's
 * article type is "600"; any other item, or no item, yields zero rows, and the row has no data to
 * bind.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;

public class SpacerAdapter extends BaseRecyclerAdapter<SpacerViewHolder, Item> {
    private Item item;

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Clears the base list and the item, so getItemCount drops to 0.
     */
    public void clearItem() {
        clearItems();
        this.item = null;
    }

    @Override
    public void onBindItemViewHolder(SpacerViewHolder spacerViewHolder, int i) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = new View(viewGroup.getContext());
        view.setBackgroundColor(-591878);
        // The spacer fills the width of the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp(8)));
        return new SpacerViewHolder(view);
    }

    @Override
    public int getItemViewTypeAt(int i) {
        return 0;
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
    }

    @Override
    public int getItemCount() {
        Item item = this.item;
        // A null item or any other article type gives 0 rows.
        return (item == null || !"600".equals(item.getArticletype())) ? 0 : 1;
    }
}
