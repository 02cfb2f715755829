package com.tencent.reading.model.pojo.video;

import java.io.Serializable;

public class SmallVideoAutoPlayNextControl implements Serializable {
    private static final long serialVersionUID = 1L;
    public int daily_timeline;
    public int kb_video_news;
    public int kb_video_ugcvideos;
    public int kb_video_xiaoshipin;


}
