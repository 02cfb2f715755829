package com.tencent.reading.model.pojo.video;

import com.tencent.reading.model.pojo.BroadCast;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class VideoInfo extends VideoValue implements Serializable {
    private static final long serialVersionUID = 1L;
    public float aspect;
    public boolean available;
    public String bigimg;
    public BroadCast broadCast;
    public String desc;
    public String downloadUrl;
    public String duration;
    public int flush_num;
    public List<VideoFormatSize> formatlist;
    public String height;
    public String insertPos;
    public int isKuaishou;
    public String kuaishouCardDecs;
    public String mVideoFirstFramePic;
    public int playcount;
    public String playUrl;
    public String ref_article_id;
    public int screenType;
    public int useCdnUrl;
    public int showLikeMore;
    public ShowLikeMoreCondition showLikeMoreCondition;
    public boolean vertical;
    public List<VideoFormatSize> videoFormats;
    public String videoSourceType;
    public String width;

    public BroadCast getBroadCast() {
        return this.broadCast;
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(this.desc);
    }

    public String getDuration() {
        return StringUtils.nullToEmpty(this.duration);
    }

    public String getHeight() {
        return StringUtils.nullToEmpty(this.height);
    }

    public String getInsertPos() {
        return StringUtils.nullToEmpty(this.insertPos);
    }

    public int getIsKuaishou() {
        return this.isKuaishou;
    }

    public String getPlayUrl() {
        return StringUtils.nullToEmpty(this.playUrl);
    }

    public int getShowLikeMore() {
        return this.showLikeMore;
    }

    public ShowLikeMoreCondition getShowLikeMoreCondition() {
        if (this.showLikeMoreCondition == null) {
            this.showLikeMoreCondition = new ShowLikeMoreCondition();
        }
        return this.showLikeMoreCondition;
    }

    public List<VideoFormatSize> getVideoFormats() {
        return this.videoFormats;
    }

    public String getVideoSourceType() {
        return StringUtils.nullToEmpty(this.videoSourceType);
    }

    public String getWidth() {
        return StringUtils.nullToEmpty(this.width);
    }

    public boolean isAvailable() {
        return this.available;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    public void setUseCdnUrl(int useCdnUrl) {
        this.useCdnUrl = useCdnUrl;
    }

    public void setVideoFormats(List<VideoFormatSize> videoFormats) {
        this.videoFormats = videoFormats;
    }
}
