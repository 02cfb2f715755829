package com.tencent.reading.model.pojo;

import com.tencent.reading.ui.view.player.VideoPlayInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class FmDataInfo implements Serializable, VideoPlayInfo {
    private static final long serialVersionUID = 1L;
    public String fullId;
    public String id;
    public String playState;
    public String playurl;
    public boolean urlReady;

    public String getFullId() {
        return StringUtils.nullToEmpty(this.fullId);
    }

    // The full id carries the album part; the short id is the track alone.
    @Override
    public String getId(boolean full) {
        return StringUtils.nullToEmpty(full ? this.fullId : this.id);
    }

    @Override
    public void setUrlReady(boolean isReady) {
        this.urlReady = isReady;
    }

    @Override
    public boolean isUrlReady() {
        return this.urlReady;
    }

    @Override
    public void setPlayurl(String url) {
        this.playurl = url;
    }

    @Override
    public String getPlayurl() {
        return StringUtils.nullToEmpty(this.playurl);
    }

    @Override
    public void setPlayState(String playState) {
        this.playState = playState;
    }

    @Override
    public String getPlayState() {
        return StringUtils.nullToEmpty(this.playState);
    }
}
