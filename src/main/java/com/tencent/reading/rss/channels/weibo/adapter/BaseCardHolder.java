package com.tencent.reading.rss.channels.weibo.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片列表的 ViewHolder，列表和 RecyclerView 两种 adapter 都用它。
 */
public class BaseCardHolder extends RecyclerView.ViewHolder {

    public BaseCardHolder(View itemView) {
        super(itemView);
    }
}
