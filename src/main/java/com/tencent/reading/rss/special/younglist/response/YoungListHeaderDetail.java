package com.tencent.reading.rss.special.younglist.response;

import java.io.Serializable;

/**
 * 青年榜页头的一个 tab（也是一个投票选项）。
 */
public class YoungListHeaderDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String type;
    public String name;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
