package com.tencent.reading.kkvideo.model;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A video album: its videos in order, the recommendations and the media card. */
public class KkVideoAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<Item> newslist;
    public RssCatListItem card;
    public KkVideoDetailData.KKVideoInfo kankaninfo;
    private List<KkVideoAlbumItem> videolist;

    public KkVideoDetailData.KKVideoInfo getKkVideoDetailData() {
        return kankaninfo;
    }

    public List<KkVideoAlbumItem> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<KkVideoAlbumItem> videolist) {
        this.videolist = videolist;
    }
}
