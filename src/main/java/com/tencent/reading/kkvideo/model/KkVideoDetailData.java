package com.tencent.reading.kkvideo.model;

import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;

import java.io.Serializable;
import java.util.ArrayList;

/** The video detail page's data: the video, its recommendations, its media card and ad cards. */
public class KkVideoDetailData implements Serializable {
    private static final long serialVersionUID = 1L;

    public KKVideoInfo kankaninfo;
    public ArrayList<Item> newslist;
    public RssCatListItem card;
    public String relateDebugInfo;
    public VideosEntity.CommodityInfo commodityInfo;
    public VideosEntity.LongVideo longVideo;
    public VideosEntity.LinkAdInfo linkAdInfo;
    public GameInfo gameInfo;

    public static class KKVideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public VideosEntity videoInfo;
        public ArrayList<VideosEntity> recVideos;
    }
}
