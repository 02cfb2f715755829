package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos a video page opened from a list goes on to play, and where it starts.
 */
public class VideoPlayList {

    private static final VideoPlayList INSTANCE = new VideoPlayList();

    private final List<Item> items = new ArrayList<>();
    private int position;

    private VideoPlayList() {
    }

    public static VideoPlayList getInstance() {
        return INSTANCE;
    }

    public synchronized void setList(List<Item> list, int position) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.position = position;
    }
}
