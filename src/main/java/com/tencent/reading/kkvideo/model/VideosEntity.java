package com.tencent.reading.kkvideo.model;

import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.model.pojo.VideoFormatSize;

import java.io.Serializable;
import java.util.List;

/**
 * One video of the video server's lists: id, title, cover, duration text, play count and the
 * algorithm info, with the commodity, long video, link ad and game cards a detail page may show.
 */
public class VideosEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imageurl;
    private String timeDesc;
    private int playcount;
    private String alginfo;
    private String chlid;
    private String chlname;
    private String chlicon;
    private boolean hasRecommended;
    /** The server's debug note on why this video was picked (debug builds show it). */
    private String debug;
    /** The sizes of the video's definitions. */
    private List<VideoFormatSize> formatlist;

    public CommodityInfo commodityInfo;
    public LongVideo longVideo;
    public LinkAdInfo linkAdInfo;
    public GameInfo gameInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public String getAlginfo() {
        return alginfo;
    }

    public void setAlginfo(String alginfo) {
        this.alginfo = alginfo;
    }

    public String getChlid() {
        return chlid;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public String getChlname() {
        return chlname;
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public String getChlicon() {
        return chlicon;
    }

    public void setChlicon(String chlicon) {
        this.chlicon = chlicon;
    }

    public boolean isHasRecommended() {
        return hasRecommended;
    }

    public void setHasRecommended(boolean hasRecommended) {
        this.hasRecommended = hasRecommended;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public List<VideoFormatSize> getFormatlist() {
        return formatlist;
    }

    public void setFormatlist(List<VideoFormatSize> formatlist) {
        this.formatlist = formatlist;
    }

    /** A goods card under the video. */
    public static class CommodityInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String goods_id;
        public String name;
        public String icon;
        public String url;
        public String spread_id;
        public String commodity_type;
        public String popuSource;
    }

    /** The full-length video this clip comes from. */
    public static class LongVideo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String subtitle;
        public String icon;
        public String url;
    }

    /** A text link ad under the video. */
    public static class LinkAdInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String icon;
        public String url;
        public String spread_id;
    }
}
