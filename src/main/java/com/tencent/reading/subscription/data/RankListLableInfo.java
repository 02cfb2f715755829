package com.tencent.reading.subscription.data;

import com.tencent.reading.subscription.model.RssMediaCategory;

/**
 * The heading row above a rank list of a media category.
 */
public class RankListLableInfo {

    public String name;
    public RssMediaCategory mediaCategory;

    public RankListLableInfo(String name) {
        this.name = name;
    }

    /**
     * The heading of the list of new media.
     */
    public static RankListLableInfo getNewLabeInfo() {
        return new RankListLableInfo("新晋榜");
    }
}
