package com.tencent.reading.rss.special.younglist.response;

import java.io.Serializable;
import java.util.List;

/**
 * 青年榜页头的 tab 信息和投票状态。
 */
public class YoungListHeaderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 为 0 时不展示 tab */
    public int show;
    /** 用户投给的选项 id，没投时为 0 */
    public int myVote;
    public List<YoungListHeaderDetail> detail;

    public int getShow() {
        return show;
    }

    public int getMyVote() {
        return myVote;
    }
}
