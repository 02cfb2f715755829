package com.tencent.reading.kkvideo.model;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;

import java.io.Serializable;
import java.util.List;

/** The answer to "more like this": videos to insert after the one watched. */
public class KkVideoLikeMore implements Serializable {
    private static final long serialVersionUID = 1L;

    private Kankaninfo kankaninfo;

    public Kankaninfo getKankaninfo() {
        return kankaninfo;
    }

    public void setKankaninfo(Kankaninfo kankaninfo) {
        this.kankaninfo = kankaninfo;
    }

    public static class Kankaninfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<Item> newslist;
        private List<VideosEntity> videos;
        private RssChangeInfo changeInfo;

        public List<Item> getNewslist() {
            return newslist;
        }

        public void setNewslist(List<Item> newslist) {
            this.newslist = newslist;
        }

        public List<VideosEntity> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosEntity> videos) {
            this.videos = videos;
        }

        public RssChangeInfo getChangeInfo() {
            return changeInfo;
        }

        public void setChangeInfo(RssChangeInfo changeInfo) {
            this.changeInfo = changeInfo;
        }
    }
}
