package com.tencent.reading.rss.special.younglist.response;

import java.io.Serializable;
import java.util.List;

/**
 * 青年榜媒体列表的回包，intro 是列表头的介绍文字。
 */
public class YoungListMediaResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;
    public int hasMore;
    public String intro;
    public List<YoungListMediaData> data;

    /** 只有 ret 为 0 算成功 */
    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean hasMore() {
        return hasMore == 1;
    }

    public String getIntro() {
        return intro;
    }
}
