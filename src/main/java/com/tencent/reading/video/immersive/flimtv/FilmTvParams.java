package com.tencent.reading.video.immersive.flimtv;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;

/** What a film and TV play list starts from: its category, the channel it came from, the item. */
public class FilmTvParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryId;
    public String mFromChannelid;
    public Item mItem;
}
