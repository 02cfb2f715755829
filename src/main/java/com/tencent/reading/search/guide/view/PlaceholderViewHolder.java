package com.tencent.reading.search.guide.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The placeholder row the search guide shows while neither hot search nor history is on.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
