/*
 * Process-wide singleton holding one channel id and item pair, which isSame compares against a
 * given pair.
 */
package com.tencent.reading.video.immersive.flimtv;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;

/**
 * 影视HUB播放状态
 *
 */
public class FilmTvPlayState {
    private static final FilmTvPlayState instance = new FilmTvPlayState();

    private String channelId;
    private Item item;

    public static FilmTvPlayState getInstance(){
        return instance;
    }

    private FilmTvPlayState(){
    }

    public void clear(){
        channelId = "";
        item = null;
    }

    public void set(String channelId, Item item){
        this.channelId = channelId;
        this.item = item;
    }

    public boolean isSame(String channelId, Item item){
        // False whenever the given channel id is empty or the item is null, so after clear() no
        // pair matches; items are compared with Item.equals.
        return !TextUtils.isEmpty(channelId) && item != null && TextUtils.equals(channelId, this.channelId) && item.equals(this.item);

    }

    public String getChannelId() {
        return channelId;
    }

    public Item getItem() {
        return item;
    }
}
