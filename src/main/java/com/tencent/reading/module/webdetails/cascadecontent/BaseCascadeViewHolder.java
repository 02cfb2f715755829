package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder for the cards of the cascade (merged) list under a detail page. It remembers the
 * card's position inside its own adapter and its position in the merged list.
 */
public class BaseCascadeViewHolder extends RecyclerView.ViewHolder {

    private int localPosition = RecyclerView.NO_POSITION;
    private int globalPosition = RecyclerView.NO_POSITION;
    private int viewType;

    public BaseCascadeViewHolder(View itemView) {
        super(itemView);
    }

    /** Position of the card inside its own adapter. */
    public void setPosition(int position) {
        this.localPosition = position;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    /** Position of the card in the merged list; set by MergeAdapter before each bind. */
    public void setGlobalPosition(int position) {
        this.globalPosition = position;
    }

    public int getGlobalPosition() {
        return globalPosition;
    }

    /** The view type the holder was created for, as its adapter reports it. */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
