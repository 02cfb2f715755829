package com.tencent.reading.ui.view.player;

import java.io.Serializable;

/**
 * 视频播放控制的远程配置：CGI 缓存、网速和缓冲时长，交给播放器
 */
public class VideoPlayControl implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 1 开启 CGI 缓存 */
    public int enableCgiCache;
    /** CGI 缓存时长 */
    public int cgiCacheTime;
    /** 1 使用视频信息服务取播放地址 */
    public int useVideoInfoService;
    public long netSpeed;
    public long bufferTime;

    public boolean isEnableCgiCache() {
        return enableCgiCache == 1;
    }

    public int getCgiCacheTime() {
        return cgiCacheTime;
    }

    /** The raw switch; 1 is on. */
    public int useVideoInfoService() {
        return useVideoInfoService;
    }
}
