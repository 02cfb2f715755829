package com.tencent.reading.video.immersive.flimtv.listener;

import com.tencent.reading.model.pojo.Item;

/** A film or TV card was tapped. */
public interface ItemClickListener {
    void onItemClick(Item item, int position);
}
